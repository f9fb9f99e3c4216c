package com.teltetia.qpcrproject.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;

/**
 * Modal busy dialog: a spinner and a message. It cannot be cancelled by the user; the code that
 * shows it dismisses it.
 */
public class ProgressDialog extends Dialog {

    private static ProgressDialog mInstance;

    private final Context mOwner;

    private final TextView mTvMessage;

    public ProgressDialog(Context context) {
        super(context, R.style.progress_dialog);
        mOwner = context;
        setContentView(R.layout.dialog_waiting);
        mTvMessage = findViewById(R.id.tv_waiting_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The shared dialog for this context. A different context gets a new dialog, so a dialog made
     * for a closed screen is never shown again.
     */
    public static synchronized ProgressDialog getInstance(Context context) {
        if (mInstance == null || mInstance.mOwner != context) {
            mInstance = new ProgressDialog(context);
        }
        return mInstance;
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }
}
