// Stand-in for UMeng's share SDK (not served by any registry): an image from a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
