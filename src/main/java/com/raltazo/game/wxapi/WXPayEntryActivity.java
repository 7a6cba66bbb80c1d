/*
 * Receives the WeChat SDK's payment callback. onCreate and onNewIntent both hand the launching
 * intent to the IWXAPI, which calls back into onResp. onResp turns the response code into a
 * string, posts it on the default EventBus as a CODE_PAYMENT_RESULT event, and then closes the
 * activity.
 */
package com.raltazo.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltazo.entity.event.EventCode;
import com.raltazo.game.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	public static final String ACTION ="com.raltazo.game.wxapi.intent.action.WXPayEntryActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity can be reused, so the new intent is stored first; later getIntent calls
		// then return this intent rather than the first one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int code = resp.errCode;
		
		EventCode eventCode = new EventCode("CODE_PAYMENT_RESULT");
	   	// The result is |code| + 1 as a string, so 0 becomes "1", -1 becomes "2" and -2 becomes
	   	// "3".
	   	eventCode.setExtParams(String.valueOf(Math.abs(code) + 1));
		EventBus.getDefault().post(eventCode);// 发送消息通知支付结果
		
		finish();
	}
}
