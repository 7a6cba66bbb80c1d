/*
 * Each intent, the first in onCreate and later ones in onNewIntent, goes to the WeChat SDK, which
 * calls back onReq or onResp here; an intent the SDK does not take ends the activity at once. Both
 * callbacks finish this screen, so it never stays open.
 */
package com.raltazo.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltazo.activity.user.LoginActivity;
import com.raltazo.activity.wallet.WithDrawActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat SDK delivers the answer to a SendAuth request here. A granted code goes back, as the
 * "KEY_CODE" extra, to the screen that asked: WithDrawActivity for state "withDraw", else
 * LoginActivity. Then this closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            if (!TextUtils.isEmpty(auth.code)) {
                // state is the string the asking screen put in its SendAuth request; any other
                // value, null included, goes to LoginActivity.
                Class<?> target = "withDraw".equals(auth.state) ? WithDrawActivity.class : LoginActivity.class;
                Intent intent = new Intent(this, target);
                // CLEAR_TOP with SINGLE_TOP returns to an existing instance of the target, which
                // gets the code in onNewIntent instead of a new screen being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("KEY_CODE", auth.code);
                startActivity(intent);
            }
        }
        finish();
    }
}
