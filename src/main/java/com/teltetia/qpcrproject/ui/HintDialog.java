/*
 * Builds a one-button message dialog. The Builder stores the title, message and button text as
 * strings; the int overloads resolve a resource through the builder's context when called.
 * create() inflates the layout and puts the three texts into it.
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
 * A message with a title and one button. The button's listener receives the dialog, so the caller
 * decides whether it closes.
 */
public class HintDialog extends Dialog {

    public HintDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * These empty defaults mean create() shows empty text, never null, for anything that was
         * not set.
         */
        private String mTitle = "";
        private String mMessage = "";
        private String mBackText = "";
        private DialogInterface.OnClickListener mBackListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int title) {
            // The string is resolved at once, so a later change of locale does not alter a builder
            // that is already filled.
            mTitle = mContext.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setBackButton(int text, DialogInterface.OnClickListener listener) {
            return setBackButton(mContext.getString(text), listener);
        }

        public Builder setBackButton(String text, DialogInterface.OnClickListener listener) {
            mBackText = text;
            mBackListener = listener;
            return this;
        }

        public HintDialog create() {
            final HintDialog dialog = new HintDialog(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_hint_box, null);
            ((TextView) root.findViewById(R.id.tv_hint_title)).setText(mTitle);
            ((TextView) root.findViewById(R.id.tv_hint_message)).setText(mMessage);
            Button back = root.findViewById(R.id.btn_hint_back);
            back.setText(mBackText);
            // The click handler reads mBackListener from the builder when the click happens. A
            // setBackButton call after create() therefore still changes what this dialog's button
            // does.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBackListener != null) {
                        mBackListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        // With no listener, the button simply closes the dialog.
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(root);
            return dialog;
        }
    }
}
