/*
 * Builds a two-button question dialog. The Builder collects string resource ids and listeners,
 * then create() inflates the layout, fills the title and message, and wires both buttons. Each
 * unset id stays 0, and that part keeps the layout's own text.
 */
package com.teltetia.qpcrproject.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;

/**
 * A question with two buttons. As elsewhere in this project the "back" button carries the action
 * (e.g. OK) and the "confirm" button carries cancel; each listener receives the dialog.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * These are resource ids, and 0 means not set.
         */
        private int mTitle, mMessage, mBackText, mConfirmText;
        private DialogInterface.OnClickListener mBackListener, mConfirmListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int message) {
            mMessage = message;
            return this;
        }

        public Builder setBackButton(int text, DialogInterface.OnClickListener listener) {
            mBackText = text;
            mBackListener = listener;
            return this;
        }

        public Builder setConfirmButton(int text, DialogInterface.OnClickListener listener) {
            mConfirmText = text;
            mConfirmListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_box, null);
            setText(root.findViewById(R.id.tv_confirm_title), mTitle);
            setText(root.findViewById(R.id.tv_confirm_message), mMessage);
            // The back button reports BUTTON_POSITIVE to its listener and the confirm button
            // reports BUTTON_NEGATIVE.
            bind(root.findViewById(R.id.btn_confirm_back), mBackText, mBackListener, dialog, DialogInterface.BUTTON_POSITIVE);
            bind(root.findViewById(R.id.btn_confirm_confirm), mConfirmText, mConfirmListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            return dialog;
        }

        /**
         * An id of 0 is skipped because TextView.setText(int) would throw
         * Resources.NotFoundException for it.
         */
        private void setText(TextView view, int res) {
            if (res != 0) {
                view.setText(res);
            }
        }

        /**
         * The listener and the dialog are captured at create() time, so later builder calls do not
         * change this dialog.
         */
        private void bind(Button button, int text, final DialogInterface.OnClickListener listener,
                          final Dialog dialog, final int which) {
            setText(button, text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless the listener dismisses it.
                    // Without one, a click just closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
