/*
 * Wraps one WeChat SDK API object in static state and passes SDK responses and errors on to
 * registered observers. init must run first: it stores the app id and secret, creates the API and
 * registers the app, and any call that uses wxApi before it would throw NullPointerException.
 * sendReq forwards a request only when WeChat is installed and otherwise reports an error to each
 * observer; resp hands an SDK response to every observer.
 */
package com.zendelin.owner.ui.wechat;

import android.content.Intent;

import com.zendelin.owner.OwnerApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WeChatController {

    private static IWXAPI wxApi;
    private static WeChatController weChatControllerInstance = new WeChatController();
    public static String id;
    public static String appSecret;

    public static String getAppSecret() {
        return appSecret;
    }

    public static WeChatController init(String APP_ID, String appSecret) {
        WeChatController.appSecret = appSecret;
        wxApi = WXAPIFactory.createWXAPI(OwnerApplication.context, APP_ID, true);
        id = APP_ID;
        wxApi.registerApp(APP_ID);
        return weChatControllerInstance;
    }

    /**
     * This is a plain list, so an observer registered twice gets each callback twice, and remove
     * drops only one occurrence.
     */
    private static List<WXObserver> WXObservers = new ArrayList<>();

    public static void handleIntent(Intent data, IWXAPIEventHandler adapter) {
        wxApi.handleIntent(data, adapter);
    }

    public static void sendReq(BaseReq req) {
        //首先判断用户是否安装微信
        if (wxApi.isWXAppInstalled()) {
            wxApi.sendReq(req);
        } else {
            for (WXObserver observer : WXObservers) {
                try {
                    // Each observer is called in its own try block so one that throws does not
                    // stop the rest; the error code here is always -1.
                    observer.error(-1, "未安装微信~无法使用微信相关功能");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void sendResp(BaseResp resp) {
        wxApi.sendResp(resp);
    }

    public static void resp(BaseResp resp) {
        for (WXObserver observer : WXObservers) {
            try {
                observer.resp(resp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void registerWXObserver(WXObserver observer) {
        WXObservers.add(observer);
    }

    public static void unRegisterWXObserver(WXObserver observer) {
        WXObservers.remove(observer);
    }

    public static String getId() {
        return id;
    }

    public interface WXObserver {
        void resp(BaseResp resp);

        void error(int code, String msg);
    }
}
