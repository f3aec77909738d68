// Stand-in for UMeng's share SDK (not served by any registry): WeChat sign-in answers the profile that a run or
// a test put in `profile` (keys openid, unionid, name, screen_name, profile_image_url, gender, province, city),
// or onCancel when none was put.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    public static Map<String, String> profile;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (profile != null) {
            listener.onComplete(platform, 0, profile);
        } else {
            listener.onCancel(platform, 0);
        }
    }

    /**
     * Empty here; UMeng's hands the result on to the waiting listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
