package com.teltetia.qpcrproject.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner of plain strings whose items are the array's own strings (callers parse them), with an
 * optional text size (sp) and padding (px) applied to the closed view and the drop-down rows.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    private int mTextSize = -1;
    private int mPadding = -1;

    public SpinnerAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void setTextSize(int sp) {
        mTextSize = sp;
    }

    public void setPadding(int px) {
        mPadding = px;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return style(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return style(super.getDropDownView(position, convertView, parent));
    }

    private View style(View view) {
        TextView text = view.findViewById(android.R.id.text1);
        if (text != null) {
            if (mTextSize > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            }
            if (mPadding >= 0) {
                text.setPadding(mPadding, mPadding, mPadding, mPadding);
            }
        }
        return view;
    }
}
