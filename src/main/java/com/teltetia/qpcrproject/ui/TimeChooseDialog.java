/*
 * Builds the hold-time dialog. The Builder copies a step's hour, minute and seconds into its own
 * TemperatureStageInfo, and create() shows three pickers set from that copy.
 * getTemperatureStageInfo() writes the picker values into the copy and returns it, so the caller's
 * step changes only when the OK listener applies the result.
 */
package com.teltetia.qpcrproject.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;

/**
 * Hold time of a step: hour, minute and second pickers. It edits a copy, so cancel leaves the
 * step as it was; the OK listener reads the choice from getTemperatureStageInfo().
 */
public class TimeChooseDialog extends Dialog {

    public TimeChooseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context mContext;
        private int mBackText, mConfirmText;
        private DialogInterface.OnClickListener mBackListener, mConfirmListener;
        /**
         * The builder owns this object, and getTemperatureStageInfo returns this same instance on
         * every call.
         */
        private final TemperatureStageInfo mInfo = new TemperatureStageInfo();
        private NumberPicker npHour, npMinute, npSecond;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Takes the step's hour, minute and seconds as the starting values.
         */
        public Builder setTemperatureStageInfo(TemperatureStageInfo info) {
            // Only the three time fields are copied, and the other fields of mInfo keep their
            // defaults.
            mInfo.setTemperatureTime_hour(info.getTemperatureTime_hour());
            mInfo.setTemperatureTime_min(info.getTemperatureTime_min());
            mInfo.setTemperatureTime_seconds(info.getTemperatureTime_seconds());
            return this;
        }

        /**
         * The chosen time (only hour, minute and seconds are meaningful).
         */
        public TemperatureStageInfo getTemperatureStageInfo() {
            // The pickers exist only after create(). Before then, the values given to
            // setTemperatureStageInfo come back unchanged.
            if (npHour != null) {
                mInfo.setTemperatureTime_hour(npHour.getValue());
                mInfo.setTemperatureTime_min(npMinute.getValue());
                mInfo.setTemperatureTime_seconds(npSecond.getValue());
            }
            return mInfo;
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

        public Dialog create() {
            TimeChooseDialog dialog = new TimeChooseDialog(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_time_choose, null);
            // Hours range over 0..23, and minutes and seconds over 0..59.
            npHour = picker(root, R.id.np_hour, 23, mInfo.getTemperatureTime_hour());
            npMinute = picker(root, R.id.np_minute, 59, mInfo.getTemperatureTime_min());
            npSecond = picker(root, R.id.np_second, 59, mInfo.getTemperatureTime_seconds());
            // A button whose text id is 0 is hidden. Neither button dismisses by itself, so each
            // listener must close the dialog.
            StageChooseDialog.bindButton(root.findViewById(R.id.btn_dialog_back), mBackText, mBackListener, dialog, DialogInterface.BUTTON_POSITIVE);
            StageChooseDialog.bindButton(root.findViewById(R.id.btn_dialog_confirm), mConfirmText, mConfirmListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            return dialog;
        }

        private NumberPicker picker(View root, int id, int max, int value) {
            NumberPicker picker = root.findViewById(id);
            picker.setMinValue(0);
            picker.setMaxValue(max);
            // Stored values outside the range are clamped, so -1 shows as 0 and 75 minutes shows
            // as 59. The clamped value is what OK reads back.
            picker.setValue(Math.max(0, Math.min(max, value)));
            // This keeps focus off the picker's inner text field, so the value is chosen by
            // scrolling and the soft keyboard does not open.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            return picker;
        }
    }
}
