/*
 * Shows a full-screen popup that asks for one text value and passes the trimmed text to a caller's
 * callback. Every constructor ends in init, which inflates the layout and caches its views.
 * setOnClickConfirm then fills in the prompt, hint and current text, shows the popup at the bottom
 * of the window holding the given view, and wires the dismiss area and the confirm button. Blank
 * input is rejected with a toast, and the popup stays open.
 */
package com.zendelin.owner.ui.neworder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zendelin.owner.R;

public class NumPopupWindow extends PopupWindow {

    private Context ctx;
    private View vView;
    private TextView tvTip;
    private EditText etNum;
    private TextView tvConfirm;
    private OnClick onClickListener;


    public NumPopupWindow(Context context) {
        this(context, null);
    }

    public NumPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The popup covers the full width and height and has a transparent background. It is focusable
     * so the EditText can take input, and ADJUST_PAN shifts the window so the field stays visible
     * above the soft keyboard.
     */
    private void init(Context context) {
        ctx = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_num, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        vView = view.findViewById(R.id.v_view);
        etNum = view.findViewById(R.id.et_num);
        tvTip = view.findViewById(R.id.tv_tip);
        tvConfirm = view.findViewById(R.id.tv_confirm);
    }

    public void setOnClickConfirm(String tip, String hint, String content, View view, OnClick confirm) {
        onClickListener = confirm;
        tvTip.setText(tip);
        etNum.setHint(hint);
        etNum.setText(content);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        vView.setOnClickListener(v -> dismiss());
        // Confirm trims the text first, so input of only spaces counts as empty. The popup closes
        // only after a listener has received the value.
        tvConfirm.setOnClickListener(v -> {
            String strNum = etNum.getText().toString().trim();
            if (TextUtils.isEmpty(strNum)) {
                Toast.makeText(ctx,"内容不能为空",Toast.LENGTH_LONG).show();
                return;
            }
            if(onClickListener!=null){
                onClickListener.onClick(strNum);
                dismiss();
            }

        });
    }

    public interface OnClick {
        void onClick(String num);
    }
}
