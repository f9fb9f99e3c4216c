package com.teltetia.qpcrproject.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.teltetia.qpcrproject.R;

/**
 * Colour choice for targets and samples: a grid of opaque swatches. Tapping one reports its
 * colour to the listener; the caller dismisses the dialog.
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Swatches, row by row. All are opaque and none is 0, which means "no colour" for a well.
     */
    static final int[] COLORS = {
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
            0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047, 0xFF7CB342, 0xFFC0CA33,
            0xFFFDD835, 0xFFFFB300, 0xFFFB8C00, 0xFFF4511E, 0xFF6D4C41, 0xFF757575,
            0xFFEF9A9A, 0xFFCE93D8, 0xFF90CAF9, 0xFF80CBC4, 0xFFA5D6A7, 0xFF212121,
    };

    private static final int COLUMNS = 6;

    public ColorPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context mContext;
        private OnSelectedListener mOnSelectedListener;

        public Builder(Context ctx) {
            mContext = ctx;
        }

        public void setOnSelectedListener(OnSelectedListener l) {
            mOnSelectedListener = l;
        }

        /**
         * The dialog keeps the listener set at this moment, so a later setOnSelectedListener on
         * the same builder does not change it.
         */
        public ColorPickerDialog create() {
            final ColorPickerDialog dialog = new ColorPickerDialog(mContext);
            final OnSelectedListener listener = mOnSelectedListener;
            View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_color_picker, null);
            LinearLayout rows = root.findViewById(R.id.ll_color_rows);
            int size = (int) (56 * mContext.getResources().getDisplayMetrics().density);
            int margin = (int) (4 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout row = null;
            for (int i = 0; i < COLORS.length; i++) {
                if (i % COLUMNS == 0) {
                    row = new LinearLayout(mContext);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    rows.addView(row);
                }
                final int color = COLORS[i];
                View swatch = new View(mContext);
                swatch.setBackgroundColor(color);
                swatch.setTag(color);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(margin, margin, margin, margin);
                row.addView(swatch, lp);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.Selected(dialog, color);
                        }
                    }
                });
            }
            dialog.setContentView(root);
            return dialog;
        }

        public interface OnSelectedListener {
            void Selected(Dialog dialog, int color);
        }
    }
}
