/*
 * Purchase screen for the current book: it fetches the book's details and price, shows them,
 * starts payments and lists past orders. onViewCreated wires the views, tabs and three pay buttons
 * and sends a signed book detail request. onServerResponse then branches on callType: 5 fills the
 * price and content rows, 6 or 8 opens a WeChat pay request, 7 builds the order history list, and
 * 10 or 11 starts an Alipay flow on a new thread. Shared state lives in MainApp.session and in
 * MainApp.settings.tradeNo, which both payment branches overwrite with the new order id.
 */
package com.quaderel.gzyytbx.columns;

import app.text.StringHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabSwitchListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.list.adapter.MultiTypeAdapter;
import app.stats.BeforeMainDialog;
import app.countdown.ClickListeners;
import app.pay.AlipayHandler;
import app.task.DispatchRunnable;

public class goBuy extends HostFragment {
	public Button wxPayButton, aliPayButton, codePayButton;
	public TextView bookDetailView, oldPriceView;
	public TableLayout tableContent;
	/**
	 * Formatted struck-through price label; it stays empty until a callType 5 response fills it,
	 * and onResume shows it again when the book is not purchased.
	 */
	public String priceText;
	/**
	 * Price in cents from response slot 2 (default 9999); priceView shows this figure as the
	 * amount to pay.
	 */
	public int originalPrice;
	public ScrollView scrollView;
	public ListView orderList;
	
	/**
	 * Kept in a field so the AlipayHandler made for callType 10 or 11 stays referenced after
	 * onServerResponse returns.
	 */
	public AlipayHandler pendingRequest;
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is returned unattached (attachToRoot false) because the fragment framework adds
        // it to the container itself.
        title = "GoBuy";
        return inflater.inflate(R.layout.fragment_gobuy, container, false);
    }
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Dismissing the popup here stops a waiting window from outliving the view; setting it to
		// null lets the callType 7 branch skip a second dismiss.
		if(popupWindow != null){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Runs after onViewCreated and again on every return to the screen, so any change in
		// MainApp.session.purchased shows up here.
		if(MainApp.session.purchased) {
			// Clearing STRIKE_THRU_TEXT_FLAG undoes the strike-through set in onViewCreated,
			// because the label now shows a purchased notice instead of a price.
			oldPriceView.setPaintFlags(oldPriceView.getPaintFlags()&(~Paint.STRIKE_THRU_TEXT_FLAG));
			oldPriceView.setText("本书您已购买");
			wxPayButton.setVisibility(View.INVISIBLE);
			aliPayButton.setVisibility(View.INVISIBLE);
			codePayButton.setVisibility(View.VISIBLE);
			codePayButton.setText("打分支持");
		}else {
			oldPriceView.getPaint().setFlags(oldPriceView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
			// priceText is empty until the detail response arrives, so on the first resume this
			// label is blank.
			oldPriceView.setText(priceText);
			wxPayButton.setVisibility(View.VISIBLE);
			aliPayButton.setVisibility(View.VISIBLE);
			codePayButton.setVisibility(View.VISIBLE);
			codePayButton.setText("扫码支付");
		}
		// View.post runs each ImageDownloadTask on the UI thread once the button is attached;
		// indices 0, 1 and 2 pair with the WeChat, Alipay and code-pay buttons.
		wxPayButton.post(new com.quaderel.gzyytbx.columns.ImageDownloadTask(this, 0));
		aliPayButton.post(new com.quaderel.gzyytbx.columns.ImageDownloadTask(this, 1));
		codePayButton.post(new com.quaderel.gzyytbx.columns.ImageDownloadTask(this, 2));
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mainActivity.setBarTitles(MainApp.session.bookName, "激活使用");
		
		HttpRequestTask task = new HttpRequestTask(mainActivity);
		// funcid 5 matches the callType 5 branch of onServerResponse, which uses bookDetailView,
		// tableContent and oldPriceView, all assigned further down this method.
		HashMap<String, String> params = StringHelper.singletonMap("funcid", String.valueOf(5));
		params.put("bookid", String.valueOf(MainApp.session.bookId));
		task.signRequest(params);
		task.mode = 1;
		task.url = "https://api.example/v3/bookdata/bookdetail";
		task.executeOnExecutor(HttpRequestTask.cachedExecutor);
		
		tableContent = (TableLayout)rootView.findViewById(R.id.tbContentlist);
		bookDetailView = (TextView)rootView.findViewById(R.id.tvBookDetail);
		scrollView = (ScrollView)rootView.findViewById(R.id.svBuy);
		orderList = (ListView)rootView.findViewById(R.id.lvOrderlist);
		orderList.setVisibility(View.GONE);
		
		TabLayout tabLayout = (TabLayout)rootView.findViewById(R.id.tbLayout);
		TabLayout.Tab buyOrder = tabLayout.getTabAt(0);
		TabLayout.Tab orderQuery = tabLayout.getTabAt(1);
		// getTabAt returns null for an index the layout lacks, so each label is set only when that
		// tab exists.
		if(buyOrder != null) {
			buyOrder.setText("付费购买");
		}
		if(orderQuery != null) {
			orderQuery.setText("历史订单");
		}
		tabLayout.addOnTabSelectedListener(new TabSwitchListener(
                2,
                goBuy.this
        ));
		TabLayout.Tab tab = tabLayout.getTabAt(0);
		if(tab != null)
            tab.select();
		
		// An empty bookImage skips the cover; a missing or unreadable file makes decodeFile return
		// null, which leaves the ImageView with no image.
		if(MainApp.session.bookImage.length() > 0) {
			String src = MainApp.filesDirPath + "/app/" + MainApp.session.bookImage;
			Bitmap bm = BitmapFactory.decodeFile(src);
			ImageView coverFace = (ImageView)rootView.findViewById(R.id.ivBookface);
			coverFace.setImageBitmap(bm);
		}
		
		((TextView)rootView.findViewById(R.id.tvBuybook)).setText(MainApp.session.bookName);
		((TextView)rootView.findViewById(R.id.tvBuybooksub)).setText(MainApp.session.bookVolume);
		
		priceText = "";
		oldPriceView = (TextView)rootView.findViewById(R.id.tvOldprice);
		// Strike-through is on by default; onResume and the callType 5 branch clear it once the
		// book is known to be purchased.
		oldPriceView.getPaint().setFlags(oldPriceView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
		wxPayButton = (Button)rootView.findViewById(R.id.btWXBuy);
		aliPayButton = (Button)rootView.findViewById(R.id.btAliBuy);
		codePayButton = (Button)rootView.findViewById(R.id.btCodePay);
		
		wxPayButton.setText("微信支付");
		wxPayButton.setOnClickListener(new BuyClickListener(goBuy.this));
		
		aliPayButton.setText("支付宝支付");
		aliPayButton.setOnClickListener(new AliPayClickListener(goBuy.this));
		
		codePayButton.setText("扫码支付");
		codePayButton.setOnClickListener(new CodePayClickListener(goBuy.this));
		
	}

	@Override
	public final void onServerResponse(int callType, String callResult, JSONArray values, String headers) {
		String line;
		if(callType == 5) {//获取书本新的信息类型
			if(values != null) {
				// A null values array sends the user home with an error toast, and a slot 0 of 0
				// shows a dialog and goes home; any other value means the detail slots are
				// present.
				int type = values.optInt(0, 0);
				if(type == 0) {
					new BeforeMainDialog(mainActivity).showDialog();
					//退回到首页
					mainActivity.navController.navigate(R.id.id_home);
				}else {
					//加载各信息
					int bookPrice = values.optInt(1, 9999);
					// Prices arrive as integer cents; a missing price falls back to 9999 (shown as
					// 99.99) and a missing buyPrice to -1.
					originalPrice = values.optInt(2, 9999);
					String bookDetail = values.optString(3, "");
					String bookContent = values.optString(4, "");
					int buyPrice = values.optInt(5,-1);
					String buyDate = values.optString(6,"");
					String validDate = values.optString(7,"");
					
					// bookDetail holds server HTML, so Html.fromHtml turns its tags into styled
					// text instead of showing them literally.
					bookDetailView.setText(Html.fromHtml(bookDetail));
							
					String[] strArray = null;

					if(bookPrice >= 100) {//100分以上
						priceText = String.valueOf(bookPrice);
						// Inserts a point before the last two digits: 1234 becomes "12" + "." +
						// "34", which gives 12.34.
						priceText = priceText.substring(0,priceText.length()-2)+"."+priceText.substring(priceText.length()-2);//补两位小数
						priceText = "原价："+priceText;
					}else {
						// Adding 100 forces three digits so the last two are the cents: 5 becomes
						// 105, kept as "05", which gives 0.05.
						priceText = String.valueOf(100+bookPrice);
						priceText = "原价：0."+priceText.substring(priceText.length()-2);//补两位小数
					}
					
					final TextView priceView = (TextView)rootView.findViewById(R.id.tvNewprice);
					// When the book is purchased, priceView is hidden and the table lists the
					// amount paid, purchase time and validity instead of the content lines.
					if(MainApp.session.purchased) {//已购买
						oldPriceView.setPaintFlags(oldPriceView.getPaintFlags()&(~Paint.STRIKE_THRU_TEXT_FLAG));
						oldPriceView.setText("本书您已购买");
						priceView.setVisibility(View.INVISIBLE);
						
						String buyDetail;
						// Uses the same cents formatting as priceText; a negative buyPrice, such
						// as the -1 default, shows as 0.00.
						if(buyPrice >= 100) {//100分以上
							buyDetail = String.valueOf(buyPrice);
							buyDetail = "￥"+buyDetail.substring(0,buyDetail.length()-2)+"."+buyDetail.substring(buyDetail.length()-2);//补两位小数
						}else if(buyPrice >= 0) {
							buyDetail = String.valueOf(100+buyPrice);
							buyDetail = "￥0."+buyDetail.substring(buyDetail.length()-2);//补两位小数
						}else {
							buyDetail = "￥0.00";
						}
						
						strArray = new String[]{StringHelper.concat("支付金额：", buyDetail),
								StringHelper.concat("支付时间：", buyDate),
								StringHelper.concat("有效日期：", validDate)};
					}else {
						// The example 1000 against 900 shows the old price because 1000 > 950;
						// 1000 against 960 hides it because 1000 is not above 1010.
						if(bookPrice > originalPrice+50) {//原价高出50分以上时显示原价
							oldPriceView.getPaint().setFlags(oldPriceView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
							oldPriceView.setText(priceText);
							oldPriceView.setVisibility(View.VISIBLE);
						}else {//不显示原价
							oldPriceView.setVisibility(View.GONE);
						}
						
						priceView.setVisibility(View.VISIBLE);
						// Example: 880 gives ￥8.80, and 50 becomes 150, which gives ￥0.50.
						if(originalPrice >= 100) {//100分以上
							String price = String.valueOf(originalPrice);
							price = "￥"+price.substring(0,price.length()-2)+"."+price.substring(price.length()-2);//补两位小数
							priceView.setText(price);
						}else {
							String price = String.valueOf(100+originalPrice);
							price = "￥0."+price.substring(price.length()-2);//补两位小数
							priceView.setText(price);
						}
						
						// Content lines are split only on CRLF, so text separated by a bare
						// newline stays in one row.
						strArray = bookContent.split("\r\n");
					}
					int length = strArray.length;
					for(int i=0;i<length;i++) {
						line = strArray[i];
						// Empty strings, such as those from two CRLFs in a row, produce no row.
						if(line.length() > 0) {
							TableRow row = new TableRow(mainActivity);
							TextView contentView = new TextView(mainActivity);
							contentView.setLineSpacing(0, 1.2f);
							contentView.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 
									getResources().getDimensionPixelSize(R.dimen.App_size_dp8), 0, 
									getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
							contentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
							
							contentView.setText(line);
							contentView.setTextColor(getResources().getColor(R.color.colorAndroidText));
							
							Drawable indicator = getResources().getDrawable(R.drawable.ic_icon_indicator);
							// setCompoundDrawables draws the drawable using the bounds it already
							// has, so this forces a 28dp square whatever the icon's own size.
							indicator.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp28), 
									getResources().getDimensionPixelSize(R.dimen.App_size_dp28));
							contentView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
							contentView.setCompoundDrawables(indicator, null, null, null);
							
							row.addView(contentView);
							tableContent.addView(row);
						}
					}
				}
			}else{//出错则退回主页面
			    Toast.makeText(mainActivity.getApplicationContext(), "获取书本信息出错。", Toast.LENGTH_LONG).show();
			    mainActivity.navController.navigate(R.id.id_home);
			}
		}else if(callType==6 || callType==8) {//调用微信支付
			int errcode = values.optInt(0, -1);
			String errmsg = values.optString(1, "");
			// Unless slot 0 is 0 and slot 1 is "success", this branch does nothing and shows no
			// message.
			if(errcode == 0 && errmsg.equals("success")) {//下单成功
				MainApp.settings.tradeNo = values.optString(2, "");//保存订单id
				JSONObject wx_result = values.optJSONObject(3);
				if(wx_result != null){
					// return_code and result_code default to SUCCESS when absent, so a wx_result
					// without them still goes on to the pay request.
					String return_code = wx_result.optString("return_code", "SUCCESS");//SUCCESS或FAIL此字段是通信标识，非交易标识，交易是否成功需要查看result_code来判断
					if(return_code.equals("SUCCESS")) {//成功，查看交易情况
						String result_code = wx_result.optString("result_code", "SUCCESS");
						if(result_code.equals("SUCCESS")) {
							String appId = wx_result.optString("appid");
							String nonceStr = wx_result.optString("noncestr");
							String packages = wx_result.optString("package");
							String partnerId = wx_result.optString("partnerid");
							String prepayId = wx_result.optString("prepayid");
							String timeStamp = wx_result.optString("timestamp");
							String signVal = wx_result.optString("sign");
							
							// 将该app注册到微信
					        IWXAPI api = WXAPIFactory.createWXAPI(mainActivity, appId);
					        api.registerApp(appId);
					        // When isWeChatReady returns false, no request is sent and no message
					        // is shown.
					        if(BitmapUtils.isWeChatReady(api)) {//微信正常
								final PayReq payReq = new PayReq();
								payReq.appId = appId;
							    payReq.nonceStr = nonceStr;
							    payReq.packageValue = packages;
							    payReq.partnerId = partnerId;
							    payReq.prepayId = prepayId;
							    payReq.timeStamp = timeStamp;
							    // The sign is copied from the response like every other field;
							    // nothing is signed on the device.
							    payReq.sign = signVal;
							    api.sendReq(payReq);
					        }
						}else {//失败生成错误信息，具体见服务器返回wx_result
							final String errdoc = wx_result.optString("err_code_des", "微信支付失败。");
							Toast.makeText(mainActivity, errdoc, Toast.LENGTH_LONG).show();
						}
					}else {//通信错误，生成错误信息，服务器返回wx_result
						final String errdoc = wx_result.optString("return_msg", "微信支付调用返回错误。");
						Toast.makeText(mainActivity, errdoc, Toast.LENGTH_LONG).show();
					}
				}
			}
		}else if(callType == 7) {//历史订单
			// Each element of values is itself an array for one past order; a non-array element
			// throws, and the catch below drops the whole list.
			try {
				ArrayList<ListItemStrings> datas = new ArrayList<ListItemStrings>();
				if(values != null) {
					for(int i=0;i<values.length();i++) {
						JSONArray records = values.getJSONArray(i);
						String head_title = records.optString(0, "");
						String subtitle = records.optString(1, "");
						String subtitle2 = records.optString(2, "");
						String item_label = records.optString(3, "");
						String p1 = records.optString(4, "");
						String p2 = records.optString(5, "");
						records.optInt(6, -1);
						records.optInt(7, 0);
						int payMode = records.optInt(8, 0);
						int payBook = records.optInt(9, 0);
						String payDate = records.optString(10, "");
						
						String facePath = MainApp.filesDirPath+"/book"+payBook+"/face/";
						File target = new File(facePath);
						// An order is listed only if the book's face folder exists or can be
						// created; a failed mkdirs silently leaves that order out.
						if(target.exists() || target.mkdirs()) {
							ListItemStrings item = new ListItemStrings();
							item.summary = head_title + " " + subtitle;
							item.subtitle = subtitle2;
							item.label = item_label;
							item.title = p1;
							item.note = p2;
							// Example mappings: 0 is WeChat, 1 Alipay, 2 WeChat scan, 3 Alipay
							// scan, 99 made by support, 101 verification code; any other value is
							// unknown.
							if(payMode == 0) {
								item.extra = "微信支付";
							}else if(payMode == 1) {
								item.extra = "支付宝支付";
							}else if(payMode == 2) {
								item.extra = "微信扫码";
							}else if(payMode == 3) {
								item.extra = "支付宝扫码";
							}else if(payMode == 99) {
								item.extra = "客服手动生成";
							}else if(payMode == 101) {
								item.extra = "验证码";
							}else {
								item.extra = "未知";
							}
							item.index = payBook;
							item.hint = payDate;
							
							datas.add(item);
						}
					}
				}
				//有订单时显示列表
				if(datas.size() > 0) {
					//适配器
					FragmentActivity activity = getActivity();
					// Adapter view type 1. Item clicks go to ClickListeners with code 14.
					MultiTypeAdapter adapter = new MultiTypeAdapter(1);
					adapter.items = datas;
					adapter.inflater = LayoutInflater.from(activity);
					orderList.setAdapter(adapter);
					orderList.setOnItemClickListener(new ClickListeners(this, 14));
				}else {
					Toast.makeText(mainActivity, "您没有任何历史订单。", Toast.LENGTH_LONG).show();
				}
			}catch(Exception e) {
				// The exception only prints its trace, and execution still reaches the dismissal
				// below, so the waiting popup closes on failure too.
				e.printStackTrace();
			}
			//关闭等待
			if(popupWindow != null){
				popupWindow.dismiss();
				popupWindow = null;
			}
		}else if(callType==10 || callType==11) {//调用支付宝支付
			// Each callType 10 or 11 response replaces pendingRequest, even when the order string
			// reports a failure.
			pendingRequest = new AlipayHandler(this);
			String orderId = values.optString(0, "");
			// Slot 1 defaults to "FAIL", so a missing order string counts as a failed order and no
			// payment starts.
			String alipayInfo = values.optString(1, "FAIL"); 
			if(!alipayInfo.equals("FAIL")) {
				MainApp.settings.tradeNo = orderId;
				// The order string goes to DispatchRunnable with code 9, which runs on a new
				// Thread instead of the thread calling onServerResponse.
				Runnable runnable = new DispatchRunnable(this, alipayInfo, 9);
				Thread thread = new Thread(runnable);
				thread.start();
			}
		}
	}

}
