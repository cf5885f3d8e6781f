package app.login.dialog;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

/**
 * Receives the outcome of a WeChat QR login attempt.
 */
public interface LoginCallback {
	/**
	 * 登录结果回调
	 * 
	 * @param errCode 微信授权的错误码。
	 * @param result  返回的内容。
	 */
	void onLoginResult(OAuthErrCode errCode, String result);
}
