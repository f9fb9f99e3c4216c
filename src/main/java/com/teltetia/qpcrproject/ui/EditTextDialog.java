/*
 * Builds the machine-number input dialog. create() inflates the layout, keeps the EditText in the
 * builder and prefills it from JudgeUtils.getMachineNo(). A listener can read the typed text later
 * through getInput_data(). Both buttons are wired through StageChooseDialog.bindButton.
 */
package com.teltetia.qpcrproject.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.util.JudgeUtils;

/**
 * Input of the machine number: a digit field prefilled with the current number, cancel and save.
 * The save listener reads the text from getInput_data().
 */
public class EditTextDialog extends Dialog {

    public EditTextDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static Builder getInstance(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private int mBackText, mConfirmText;
        private DialogInterface.OnClickListener mBackListener, mConfirmListener;
        /**
         * create() sets this field, and each create() replaces it, so getInput_data reads the
         * field of the most recently built dialog.
         */
        private EditText mEditText;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The save / OK button.
         */
        public Builder setBackButton(int textRes, DialogInterface.OnClickListener listener) {
            mBackText = textRes;
            mBackListener = listener;
            return this;
        }

        /**
         * The cancel button.
         */
        public Builder setConfirmButton(int textRes, DialogInterface.OnClickListener listener) {
            mConfirmText = textRes;
            mConfirmListener = listener;
            return this;
        }

        /**
         * The text in the field now ("" before create()).
         */
        public String getInput_data() {
            return mEditText == null ? "" : mEditText.getText().toString();
        }

        public Dialog create() {
            EditTextDialog dialog = new EditTextDialog(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_text, null);
            mEditText = root.findViewById(R.id.et_dialog_input);
            // When there is no machine number, the field keeps the layout's default text.
            if (JudgeUtils.getMachineNo() != null) {
                mEditText.setText(JudgeUtils.getMachineNo());
            }
            // bindButton hides a button whose text id is 0. A click only calls the listener and
            // never dismisses on its own, so the save and cancel listeners must close the dialog
            // themselves.
            StageChooseDialog.bindButton(root.findViewById(R.id.btn_dialog_back), mBackText, mBackListener, dialog, DialogInterface.BUTTON_POSITIVE);
            StageChooseDialog.bindButton(root.findViewById(R.id.btn_dialog_confirm), mConfirmText, mConfirmListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
