/*
 * Activity that takes part in the WeChat open SDK callback flow. On creation it hands its launch
 * intent to WeChatController.handleIntent, with itself as the event handler. Incoming requests are
 * logged and the activity closes. Responses are logged, forwarded to WeChatController.resp, and
 * the activity then closes.
 */
package com.zendelin.owner.ui.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zendelin.owner.ui.wechat.WeChatController;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class BaseWxActivity extends Activity implements IWXAPIEventHandler {

    String TAG = "WXEntryActivity";

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, baseReq.toString());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatController.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            Log.e(TAG, baseResp.toString());
            WeChatController.resp(baseResp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs whether or not forwarding threw, because the catch above swallows any
        // exception. So the activity always closes after a response.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
