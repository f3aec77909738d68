/*
 * Shows a centered, full-screen confirmation popup with two buttons and reports which one was
 * tapped. init inflates the layout and registers this object as the click listener of both
 * buttons, so one onClick method handles them. setData shows the popup, fills in the title and
 * button labels, and stores the callback. Every tap closes the popup, whether or not a callback is
 * set.
 */
package com.zendelin.owner.ui.order.confirm.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendelin.owner.R;
import com.zendelin.owner.util.aop.AopOnClickFilter;

public class ConfirmPopupWindow extends PopupWindow implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView tvNegative;
    private TextView tvPositive;

    public ConfirmPopupWindow(Context context) {
        this(context, null);
    }

    public ConfirmPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_confirm_order, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        mTvTitle = view.findViewById(R.id.tv_title);
        tvNegative = view.findViewById(R.id.tv_negative);
        tvPositive = view.findViewById(R.id.tv_positive);
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
    }

    /**
     * This can be called before or after setData, because the button view is already found in
     * init.
     */
    public void setPositiveTextColor(int color) {
        tvPositive.setTextColor(color);
    }

    /**
     * The callback is set by setData and stays null until then, in which case the buttons only
     * dismiss the popup.
     */
    private OnClickAction onClick;

    /**
     * The callback is replaced on each call, and passing null leaves the buttons only closing the
     * popup.
     */
    public void setData(String title, String negative,
                        String positive, View parent, OnClickAction onClickAction) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        onClick = onClickAction;
        mTvTitle.setText(title);
        tvNegative.setText(negative);
        tvPositive.setText(positive);
    }

    // Repeated clicks within the filter interval are dropped by the ClickFilter aspect
    @AopOnClickFilter
    @Override
    public void onClick(View v) {
        // Exactly one flag is true: the negative button reports (true, false) and the positive
        // button reports (false, true). Any other view id closes the popup without calling back.
        switch (v.getId()) {
            case R.id.tv_negative:
                if (onClick != null) {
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
                break;
        }
    }

    public interface OnClickAction {
        void onClickAction(boolean negative, boolean positive);
    }

}
