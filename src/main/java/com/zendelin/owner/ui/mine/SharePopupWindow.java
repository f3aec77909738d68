/*
 * Full-screen, focusable share popup built from popup_share, with WeChat, friends, QQ and cancel
 * entries. setData shows it centred over the anchor's window and stores the callback, while show
 * only displays it. Each share tap reports an index through OnClick and then dismisses the popup.
 * Cancel, or any other view id, only dismisses it.
 */
package com.zendelin.owner.ui.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zendelin.owner.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    public SharePopupWindow(Context context) {
        this(context, null);
    }

    public SharePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * May be null until setData or setOnClick assigns it. Share taps check for null before
     * reporting.
     */
    private OnClick onClick;

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        view.findViewById(R.id.tv_we_chat).setOnClickListener(this);
        view.findViewById(R.id.tv_friends).setOnClickListener(this);
        view.findViewById(R.id.tv_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setData(View anchorView, OnClick onClick) {
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        this.onClick = onClick;
    }

    /**
     * Shows the popup without changing the callback, so it relies on an earlier setOnClick for
     * share taps to do anything.
     */
    public void show(View anchorView) {
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    // Repeated clicks are filtered by the ClickFilter aspect woven around this method.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_we_chat:
                // Indices are 0 for WeChat, 1 for friends and 2 for QQ. Without a callback these
                // taps leave the popup open, because dismiss sits inside the null check.
                if (onClick != null) {
                    onClick.onClickWeChatOrFriends(0);
                    dismiss();
                }
                break;
            case R.id.tv_friends:
                if (onClick != null) {
                    onClick.onClickWeChatOrFriends(1);
                    dismiss();
                }
                break;
            case R.id.tv_qq:
                if (onClick != null) {
                    onClick.onClickWeChatOrFriends(2);
                    dismiss();
                }
                break;
            default:
                dismiss();
                break;
        }
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick {
        void onClickWeChatOrFriends(int index);
    }
}
