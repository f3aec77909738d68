/*
 * Shows a full-screen popup with one free-text remarks field and gives the trimmed text to a
 * callback when confirm is tapped. init inflates the layout and caches the views.
 * setOnClickConfirm stores the callback, shows the popup at the bottom of the window holding the
 * given view, and wires the dismiss area and the confirm button.
 */
package com.zendelin.owner.ui.neworder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendelin.owner.R;

public class RemarksPopupWindow extends PopupWindow {
    private Context ctx;
    private View vView;
    private EditText etRemarks;
    private TextView tvConfirm;
    private OnClick onClickListener;


    public RemarksPopupWindow(Context context) {
        this(context, null);
    }

    public RemarksPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemarksPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ctx = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_remarks, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        vView = view.findViewById(R.id.v_view);
        etRemarks = view.findViewById(R.id.et_remarks);
        tvConfirm = view.findViewById(R.id.tv_confirm);
    }

    /**
     * The popup does not appear until this is called. Each call replaces the stored listener and
     * both click handlers.
     */
    public void setOnClickConfirm(View view, OnClick confirm) {
        onClickListener = confirm;
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        vView.setOnClickListener(v -> dismiss());
        // No emptiness check is made here. An empty or all-space entry is passed on as an empty
        // string, and the popup closes only if a listener is set.
        tvConfirm.setOnClickListener(v -> {
            String strRemarks = etRemarks.getText().toString().trim();
            if(onClickListener!=null){
                onClickListener.onClick(strRemarks);
                dismiss();
            }

        });
    }

    public interface OnClick {
        void onClick(String remarks);
    }
}
