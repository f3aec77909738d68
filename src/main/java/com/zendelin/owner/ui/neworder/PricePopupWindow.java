/*
 * Collects three estimated prices in a full-screen popup, keeps a running total in a label as they
 * are typed, and hands all four values, each rounded to two decimals, to a callback on confirm.
 * init inflates the layout and caches the three price fields, the total label and the buttons.
 * setOnClickConfirm shows the popup and attaches the watchers and click handlers. Each of the
 * three watchers reads all three fields, not just the one that changed, so the total follows
 * whichever field is edited. The confirm handler checks each field in order and reports the first
 * empty one with its own toast.
 */
package com.zendelin.owner.ui.neworder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.math.BigDecimal;

public class PricePopupWindow extends PopupWindow {
    private Context ctx;
    private View vView;
    private EditText etFuture;
    private EditText etSea;
    private EditText etBack;
    private TextView tvTotalPrice;
    private TextView tvConfirm;
    private OnClick onClickListener;

    public PricePopupWindow(Context context) {
        this(context, null);
    }

    public PricePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PricePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Uses the same window setup as the other input popups: full screen, a transparent background,
     * focusable for text entry, and panned rather than resized when the keyboard opens.
     */
    private void init(Context context) {
        ctx = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_price, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        vView = view.findViewById(R.id.v_view);
        etFuture = view.findViewById(R.id.et_future);
        etSea = view.findViewById(R.id.et_sea);
        etBack = view.findViewById(R.id.et_back);
        tvTotalPrice = view.findViewById(R.id.tv_total_price);
        tvConfirm = view.findViewById(R.id.tv_confirm);

    }

    public void setOnClickConfirm(View view, OnClick confirm) {
        onClickListener = confirm;
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        vView.setOnClickListener(v -> dismiss());
        etFuture.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every keystroke. The total updates only once all three fields hold
                // something other than blank or a lone dot, because a lone dot, as left partway
                // through typing a decimal, would not parse. Until then the label keeps its
                // previous text.
                String strFuture = etFuture.getText().toString().trim();
                String strSea = etSea.getText().toString().trim();
                String strBack = etBack.getText().toString().trim();
                if (!TextUtils.isEmpty(strFuture) && !TextUtils.isEmpty(strSea) && !TextUtils.isEmpty(strBack)
                        && !".".equals(strFuture) && !".".equals(strSea) && !".".equals(strBack)) {
                    // The double sum goes through String.valueOf into BigDecimal so it can be
                    // rounded half-up to two places. For example, 100.5 + 20 + 0.25 gives 120.75,
                    // shown as ¥120.75, and 1 + 2 + 3 gives 6.0, shown as ¥6.00.
                    double rd = Double.parseDouble(strFuture) + Double.parseDouble(strSea)
                            + Double.parseDouble(strBack);
                    String total = String.valueOf(rd);
                    BigDecimal bigDecimal = new BigDecimal(total);
                    tvTotalPrice.setText("¥" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This repeats the check and sum of the first watcher, so any change to that logic
                // must be made in all three watchers.
                String strFuture = etFuture.getText().toString().trim();
                String strSea = etSea.getText().toString().trim();
                String strBack = etBack.getText().toString().trim();
                if (!TextUtils.isEmpty(strFuture) && !TextUtils.isEmpty(strSea) && !TextUtils.isEmpty(strBack)
                        && !".".equals(strFuture) && !".".equals(strSea) && !".".equals(strBack)) {
                    double rd = Double.parseDouble(strFuture) + Double.parseDouble(strSea)
                            + Double.parseDouble(strBack);
                    String total = String.valueOf(rd);
                    BigDecimal bigDecimal = new BigDecimal(total);
                    tvTotalPrice.setText("¥" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is identical to the other two watchers, so the label shows the same total
                // whichever field changed last.
                String strFuture = etFuture.getText().toString().trim();
                String strSea = etSea.getText().toString().trim();
                String strBack = etBack.getText().toString().trim();
                if (!TextUtils.isEmpty(strFuture) && !TextUtils.isEmpty(strSea) && !TextUtils.isEmpty(strBack)
                        && !".".equals(strFuture) && !".".equals(strSea) && !".".equals(strBack)) {
                    double rd = Double.parseDouble(strFuture) + Double.parseDouble(strSea)
                            + Double.parseDouble(strBack);
                    String total = String.valueOf(rd);
                    BigDecimal bigDecimal = new BigDecimal(total);
                    tvTotalPrice.setText("¥" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvConfirm.setOnClickListener(v -> {
            // The checks run in field order, so when several fields are empty only the first one's
            // toast appears. Blank and a lone dot both count as empty here.
            String strFuture = etFuture.getText().toString().trim();
            String strSea = etSea.getText().toString().trim();
            String strBack = etBack.getText().toString().trim();
            if (TextUtils.isEmpty(strFuture) || ".".equals(strFuture)) {
                Toast.makeText(ctx, "前程预估价格不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(strSea) || ".".equals(strSea)) {
                Toast.makeText(ctx, "海运预估价格不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(strBack) || ".".equals(strBack)) {
                Toast.makeText(ctx, "后程预估价格不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            if (onClickListener != null) {
                // Each field is rounded from its exact string form, so 12.345 becomes 12.35 and 7
                // becomes 7.00. The total is rebuilt from the double sum, as in the watchers,
                // rather than by adding these rounded values.
                BigDecimal futurePrice = new BigDecimal(strFuture);
                BigDecimal seaPrice = new BigDecimal(strSea);
                BigDecimal backPrice = new BigDecimal(strBack);
                double rd = Double.parseDouble(strFuture) + Double.parseDouble(strSea) + Double.parseDouble(strBack);
                String total = String.valueOf(rd);
                BigDecimal bigDecimal = new BigDecimal(total);
                onClickListener.onClick(futurePrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                        seaPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                        backPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                        bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                // Dismissal happens only inside the listener check, so with no listener the popup
                // stays open after a valid confirm.
                dismiss();
            }

        });
    }

    public interface OnClick {
        /**
         * The values arrive as plain decimal strings with two fractional digits and no currency
         * sign, unlike the text shown in the total label.
         */
        void onClick(String future, String sea, String back, String total);
    }
}
