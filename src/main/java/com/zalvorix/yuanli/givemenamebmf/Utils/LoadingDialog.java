package com.zalvorix.yuanli.givemenamebmf.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * Date picking dialog. The confirm button sends the picked solar date to the handler as a Message
 * with what 0 and the ints "year", "month" (1 to 12) and "day" in its data, then dismisses.
 */
public class LoadingDialog extends Dialog {
    private final Handler handler;
    private DatePicker datePicker;

    public LoadingDialog(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    /**
     * Puts the picker in the dialog the first time; later calls keep the date last picked.
     */
    public void refresh() {
        if (datePicker != null) {
            return;
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(getContext());
        layout.addView(datePicker);
        Button sure = new Button(getContext());
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("year", datePicker.getYear());
                data.putInt("month", datePicker.getMonth() + 1);
                data.putInt("day", datePicker.getDayOfMonth());
                Message msg = handler.obtainMessage(0);
                msg.setData(data);
                handler.sendMessage(msg);
                dismiss();
            }
        });
        layout.addView(sure);
        setContentView(layout);
    }

    public void loadData() {
        refresh();
    }

    public void startLoading() {
        refresh();
    }
}
