/*
 * Displays a full-screen, centred popup asking the user to confirm bank details for certification:
 * a name, a corporate account number and the bank name. setData fills the three fields, opens the
 * window and installs the OnClickAction callback. Either button then reports the user's choice and
 * closes the popup.
 */
package com.zendelin.owner.ui.mine.personalinfo.certification.info;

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

public class CertificationInfoPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnClickAction onClick;

    private TextView tvName, tvAccount, tvBank, tvNegative, tvPositive;

    public CertificationInfoPopupWindow(Context context) {
        this(context, null);
    }

    public CertificationInfoPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CertificationInfoPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_certification_info, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());

        tvName = view.findViewById(R.id.tvName);
        tvAccount = view.findViewById(R.id.tvAccount);
        tvBank = view.findViewById(R.id.tvBank);

        tvNegative = view.findViewById(R.id.tv_negative);
        tvPositive = view.findViewById(R.id.tv_positive);

        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The window is dismissed after either button, even when no callback has been set.
            case R.id.tv_negative:
                if (onClick != null) {
                    // The two flags are always opposites: cancel gives (true, false) and confirm
                    // gives (false, true).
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

    public void setData(String name, String account, String bankName, View view, OnClickAction onClickAction) {
        tvName.setText(name);
        // Account and bank values are prefixed with fixed labels. Java string concatenation turns
        // null into "null", so a null account shows the label followed by "null".
        tvAccount.setText("对公账号：" + account);
        tvBank.setText("开户银行：" + bankName);
        showAtLocation(view, Gravity.CENTER, 0, 0);
        // The callback is stored only after the window opens, and it replaces any earlier one.
        onClick = onClickAction;
    }

    public interface OnClickAction {

        void onClickAction(boolean isCancel, boolean isConfirm);
    }
}
