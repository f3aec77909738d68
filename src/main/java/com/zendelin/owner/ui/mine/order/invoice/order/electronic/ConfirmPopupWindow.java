/*
 * Shows a full-screen, centred popup summarising an invoice request: the invoice kind, the header
 * name, an optional taxpayer number, and either a postal address or an email. setData fills the
 * fields, opens the window and installs the OnClick callback in one step. show can reopen the
 * popup without changing its text. The close icon reports false and the confirm button reports
 * true, and each then dismisses the window.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendelin.owner.R;

public class ConfirmPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Callback for the close and confirm buttons. While it is null, those two buttons do nothing
     * and the window stays open.
     */
    private OnClick onClick;

    private LinearLayout llNum;

    private TextView tvCompanyName, tvTaxNum, tvAddress, tvInvoiceType,tvTip;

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

    /**
     * The layout is inflated without a parent, so the width and height set below decide its size.
     * Both match the parent, so the popup covers the screen.
     */
    private void init(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_confirm, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A transparent background, together with focusability, lets the back key close the
        // window.
        setBackgroundDrawable(new ColorDrawable());

        tvInvoiceType = view.findViewById(R.id.tvInvoiceType);
        tvCompanyName = view.findViewById(R.id.tvCompanyName);
        llNum = view.findViewById(R.id.llNum);
        tvTaxNum = view.findViewById(R.id.tvTaxNum);
        tvTip = view.findViewById(R.id.tvTip);
        tvAddress = view.findViewById(R.id.tvAddress);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (onClick != null) {
                    onClick.onClickCloseOrConfirm(false);
                    dismiss();
                }
                break;
            case R.id.tv_confirm:
                if (onClick != null) {
                    onClick.onClickCloseOrConfirm(true);
                    dismiss();
                }
                break;
            default:
                dismiss();
        }
    }

    /**
     * @param invoice_type       0 纸质发票  1电子发票
     * @param invoice_taxer_type 1 显示纳税人识别号  2不显示纳税人识别号
     * @param invoice_header     抬头名称
     * @param company_tax_num    纳税人识别号
     * @param invoice_email      邮箱
     * @param recipient_address  收件地址
     */
    public void setData(int invoice_type, int invoice_taxer_type,
                        String invoice_header, String company_tax_num,
                        String invoice_email, String recipient_address,
                        View parent, OnClick onClick) {
        // One text view shows the recipient address for paper invoices (type 0) and the email for
        // electronic ones (type 1). For any other type, the kind, tip and address keep their
        // earlier text.
        if (invoice_type == 0) {
            tvInvoiceType.setText("纸质发票");
            tvTip.setText("收件地址");
            tvAddress.setText(recipient_address);
        } else if (invoice_type == 1) {
            tvInvoiceType.setText("电子发票");
            tvTip.setText("电子邮件");
            tvAddress.setText(invoice_email);
        }
        tvCompanyName.setText(invoice_header);
        // Type 1 shows and fills the number row, and type 2 hides it and clears the number. Any
        // other value leaves the row as an earlier call set it.
        if (invoice_taxer_type == 1) {
            llNum.setVisibility(View.VISIBLE);
            tvTaxNum.setText(company_tax_num);
        } else if (invoice_taxer_type == 2) {
            llNum.setVisibility(View.GONE);
            tvTaxNum.setText("");
        }
        showAtLocation(parent, Gravity.CENTER, 0, 0);

        // Replaces any earlier listener, so the latest setData call decides who receives the next
        // press.
        this.onClick = onClick;
    }

    /**
     * Reopens the popup with the text and callback left by the last setData or setOnClick.
     */
    public void show(View v) {
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick {
        void onClickCloseOrConfirm(boolean isConfirm);
    }

}
