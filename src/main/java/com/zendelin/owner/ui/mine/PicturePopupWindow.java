/*
 * Bottom-anchored popup, built on razerdp's BasePopupWindow, that offers camera, album and cancel
 * choices from popup_picture. toShow sets the slide-in and slide-out animations, a dimmed
 * background and the placement, then shows the popup against the anchor. Taps report a numeric
 * choice through OnClick. The callback is stored either by setData, which also shows the popup, or
 * by setOnClick, which does not.
 */
package com.zendelin.owner.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.zendelin.owner.R;

import razerdp.basepopup.BasePopupWindow;

public class PicturePopupWindow extends BasePopupWindow implements View.OnClickListener {

    private OnClick onClick;

    public PicturePopupWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_picture);
    }

    @Override
    public void onViewCreated(View contentView) {
        contentView.findViewById(R.id.tv_camera).setOnClickListener(this);
        contentView.findViewById(R.id.tv_album).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void toShow(View anchorView) {
        // Offsets are fractions of the popup's own height. Showing slides from one full height
        // below (fromY 1) up to its resting place (toY 0), and dismissing reverses that path.
        Animation show = createTranslateAnimation(0, 0, 1, 0);
        Animation dismiss = createTranslateAnimation(0, 0, 0, 1);
        // The popup is placed relative to the anchor passed to showPopupWindow, on its BOTTOM
        // side.
        setPopupGravity(GravityMode.RELATIVE_TO_ANCHOR, Gravity.BOTTOM);
        setShowAnimation(show);
        setDismissAnimation(dismiss);
        // Uses an ARGB colour: black with alpha 0x60, which is 96 out of 255, roughly 38% opacity.
        setBackground(new ColorDrawable(Color.parseColor("#60000000")));
        showPopupWindow(anchorView);
    }

    private Animation createTranslateAnimation(float fx, float tx, float fy, float ty) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fx,
                Animation.RELATIVE_TO_SELF, tx,
                Animation.RELATIVE_TO_SELF, fy,
                Animation.RELATIVE_TO_SELF, ty);
        // Both slides last 100 ms and slow down towards the end.
        translateAnimation.setDuration(100);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        return translateAnimation;
    }

    // Repeated clicks are filtered by the ClickFilter aspect woven around this method.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:
                // Camera reports index 0 and album reports index 1. If no callback is set, these
                // taps do nothing and the popup stays open; only cancel, or any other id,
                // dismisses it without a callback.
                if (onClick != null) {
                    onClick.onClickAlbumOrCamera(0);
                    dismiss();
                }
                break;
            case R.id.tv_album:
                if (onClick != null) {
                    onClick.onClickAlbumOrCamera(1);
                    dismiss();
                }
                break;
            default:
                dismiss();
                break;
        }
    }

    public void setData(View anchorView, OnClick clickAction) {
        toShow(anchorView);
        this.onClick = clickAction;
    }

    /**
     * Sets the callback without showing the popup, for use before a separate call to toShow.
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick {
        void onClickAlbumOrCamera(int index);
    }
}
