/*
 * ImageView.load extensions built on Glide. One loads a URL with optional rounded corners, and the
 * other two load a URL or a resource id with RequestOptions that the caller builds.
 */
package com.zendelin.owner.extension

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zendelin.owner.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

// ImageView扩展
fun ImageView.load(
    url: String,
    round: Float = 0f,
    cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
) {
    // Only an exact 0f skips both the transformation and the placeholder.
    if (round == 0f) {
        Glide.with(context).load(url).into(this)
    } else {
        // The radius is converted from dp to px with a margin of 0. For example, round = 8f rounds
        // the chosen corners, all by default, by dp2px(8f) pixels.
        val requestOptions =
            RequestOptions.bitmapTransform(
                RoundedCornersTransformation(
                    dp2px(round),
                    0,
                    cornerType
                )
            ).placeholder(
                R.drawable.shape_album_loading_bg
            )
        Glide.with(context).load(url).apply(requestOptions).into(this)
    }
}

fun ImageView.load(url: String, options: (RequestOptions.() -> RequestOptions)) {
    // The lambda runs on a fresh RequestOptions and its return value is applied, so it must return
    // the configured options, for example { circleCrop() }.
    Glide.with(context).load(url).apply(RequestOptions().options()).into(this)
}

fun ImageView.load(resId: Int, options: (RequestOptions.() -> RequestOptions)) {
    Glide.with(context).load(resId).apply(RequestOptions().options()).into(this)
}
