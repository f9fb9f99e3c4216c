package com.teltetia.qpcrproject.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;

/**
 * Choice of the kind of stage to add: "Hold Stage" (chosen at first), "PCR Stage" or "Melt Stage".
 * The buttons only call their listeners; the listener decides whether to dismiss.
 */
public class StageChooseDialog extends Dialog {

    public StageChooseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context mContext;
        private int mTitle;
        private int mBackText, mConfirmText;
        private DialogInterface.OnClickListener mBackListener, mConfirmListener;
        private String index_data = "Hold Stage";

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int resId) {
            mTitle = resId;
            return this;
        }

        /**
         * The OK button.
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
         * The chosen stage name, compared by the callers with "Hold Stage", "PCR Stage" and
         * "Melt Stage".
         */
        public String getIndex_data() {
            return index_data;
        }

        public Dialog create() {
            final StageChooseDialog dialog = new StageChooseDialog(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_stage_choose, null);
            if (mTitle != 0) {
                ((TextView) root.findViewById(R.id.tv_dialog_title)).setText(mTitle);
            }
            RadioGroup group = root.findViewById(R.id.rg_stage);
            index_data = "Hold Stage";
            group.check(R.id.rb_hold_stage);
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    if (checkedId == R.id.rb_pcr_stage) {
                        index_data = "PCR Stage";
                    } else if (checkedId == R.id.rb_melt_stage) {
                        index_data = "Melt Stage";
                    } else {
                        index_data = "Hold Stage";
                    }
                }
            });
            bindButton(root.findViewById(R.id.btn_dialog_back), mBackText, mBackListener, dialog, DialogInterface.BUTTON_POSITIVE);
            bindButton(root.findViewById(R.id.btn_dialog_confirm), mConfirmText, mConfirmListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            return dialog;
        }
    }

    /**
     * Shows the button with its text and routes its click to the listener; without a text it is
     * hidden. Shared by the dialogs of this package that have OK / cancel buttons.
     */
    static void bindButton(View view, int textRes, final DialogInterface.OnClickListener listener,
                           final Dialog dialog, final int which) {
        Button button = (Button) view;
        if (textRes == 0) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }
}
