// Stand-in for the Alipay SDK's listener of its web view's title-bar buttons, under the name that
// the app's ButtonClickListener gives it; the stand-in container com.alipay.sdk.m.c0.d implements it.
package app.pay;

public interface DialogButtonHandler {
}
