package com.teltetia.qpcrproject.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;

/**
 * Modal dialog for a transfer in steps: a horizontal bar (0 to 100) and a message. One shared instance until clearInstance() drops it.
 */
public class WaitingDialogWithProgress extends Dialog {

    private static WaitingDialogWithProgress mInstance;

    private final TextView mTvMessage;

    private final ProgressBar mPbProgress;

    public WaitingDialogWithProgress(Context context) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.dialog_waiting_progress);
        mTvMessage = findViewById(R.id.tv_waiting_message);
        mPbProgress = findViewById(R.id.pb_waiting_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static synchronized WaitingDialogWithProgress getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WaitingDialogWithProgress(context);
        }
        return mInstance;
    }

    /**
     * Drops the shared instance, so the next getInstance builds a new dialog.
     */
    public void clearInstance() {
        synchronized (WaitingDialogWithProgress.class) {
            mInstance = null;
        }
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    /**
     * @param percent 0 to 100 (the bar's maximum is 100)
     */
    public void setProgress(int percent) {
        mPbProgress.setProgress(percent);
    }
}
