/*
 * Shows a full-screen, centred two-button dialog whose title and button captions come from the
 * caller. setData opens the window, stores the OnClickAction callback and then writes the three
 * texts. Either button reports through the callback with a pair of opposite flags and always
 * dismisses the popup. setPositiveTextColor can restyle the confirm button before or after the
 * popup is shown.
 */
package com.zendelin.owner.ui.mine.setup.account;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendelin.owner.R;

public class WeChatPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnClickAction onClick;

    private TextView mTvTitle, tvNegative, tvPositive;

    public WeChatPopupWindow(Context context) {
        this(context, null);
    }

    public WeChatPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeChatPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_we_chat, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());

        // The title and both buttons are kept as fields because setData and setPositiveTextColor
        // change them after inflation.
        mTvTitle = view.findViewById(R.id.tv_title);

        tvNegative = view.findViewById(R.id.tv_negative);
        tvPositive = view.findViewById(R.id.tv_positive);

        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_negative:
                if (onClick != null) {
                    // Cancel reports (true, false) and confirm reports (false, true). Dismissal
                    // follows in both cases, whether or not a callback exists.
                    onClick.onClickAction(true, false);
                }
                dismiss();
                break;
            case R.id.tv_positive:
                if (onClick != null) {
                    onClick.onClickAction(false, true);
                }
                dismiss();
                break;
            default:
                dismiss();
        }
    }

    /**
     * Takes a resolved ARGB color value, not a color resource id; a resource id passed here would
     * be read as a color.
     */
    public void setPositiveTextColor(int color) {
        tvPositive.setTextColor(color);
    }

    public void setData(String title, String negative, String positive, View view, OnClickAction onClickAction) {
        showAtLocation(view, Gravity.CENTER, 0, 0);
        this.onClick = onClickAction;

        // The texts are set after the window is shown, replacing whatever the layout held.
        // TextView shows a null argument as empty text.
        mTvTitle.setText(title);

        tvNegative.setText(negative);
        tvPositive.setText(positive);
    }

    public interface OnClickAction {
        void onClickAction(boolean isCancel, boolean isConfirm);
    }
}
