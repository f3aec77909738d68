// Stand-in for Android-PickerView (not served by any registry): a dialog holding a "取消"/"确定" bar over a row
// of NumberPickers (the wheels); "确定" hands the chosen values to the listener and closes it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class BasePickerView {
    private final Dialog dialog;
    private final LinearLayout container;
    private final LinearLayout wheels;
    protected View clickView;

    BasePickerView(Context context) {
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(submit);
        wheels = new LinearLayout(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(bar);
        container.addView(wheels);
        dialog = new Dialog(context);
        dialog.setContentView(container);
    }

    NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public abstract void returnData();

    /**
     * The library returns null here unless the picker was built with isDialog(true); this stub
     * always has a Dialog.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
