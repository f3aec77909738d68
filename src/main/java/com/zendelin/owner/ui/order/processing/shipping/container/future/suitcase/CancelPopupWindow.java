/*
 * A full-screen, focusable popup that shows a tip message centred over a parent view and closes
 * when its close text is tapped. The three constructors chain to init, which inflates the layout
 * and binds the two text views; setData then shows the popup and fills in the tip.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.future.suitcase;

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

public class CancelPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView tvClose;
    private TextView tvTip;


    /**
     * Only the close view registers this listener, and both branches dismiss, so any click routed
     * here closes the popup.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            dismiss();
        }else {
            dismiss();
        }
    }



    public CancelPopupWindow(Context context) {
        this(context, null);
    }

    public CancelPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CancelPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_cancel, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A ColorDrawable built with no color is transparent, so the full-screen content is drawn
        // over the parent without a backdrop.
        setBackgroundDrawable(new ColorDrawable());
        tvTip = view.findViewById(R.id.tv_tip);
        tvClose = view.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
    }


    public void setData(View parent, String tip) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        tvTip.setText(tip);
    }


}
