package com.teltetia.qpcrproject.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;

/**
 * Modal "waiting for the instrument" dialog: a spinner and a message. One shared instance until
 * clearInstance() drops it.
 */
public class WaitingDialog extends Dialog {

    private static WaitingDialog mInstance;

    private final TextView mTvMessage;

    public WaitingDialog(Context context) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.dialog_waiting);
        mTvMessage = findViewById(R.id.tv_waiting_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static synchronized WaitingDialog getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WaitingDialog(context);
        }
        return mInstance;
    }

    /**
     * Drops the shared instance, so the next getInstance builds a new dialog.
     */
    public void clearInstance() {
        synchronized (WaitingDialog.class) {
            mInstance = null;
        }
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }
}
