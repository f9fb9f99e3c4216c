/*
 * A number pad that builds itself in the constructor as a 5×3 grid of buttons, one per KEYS label.
 * Every click goes to onKey, which edits the mContent buffer and reports the result to the
 * ICallBack. The buffer outlives each callback: only DEL and C shorten it, and OK and ESC leave it
 * as it is.
 */
package com.teltetia.qpcrproject.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * On-screen number pad: digits and a decimal point build up the text, then delete, clear, cancel
 * and ensure report it to the ICallBack set with setonClick.
 */
public class NumKeyboardView extends LinearLayout {

    /**
     * The rows run from top to bottom. The labels are also the cases in onKey, so renaming a key
     * means changing both places.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {".", "0", "DEL"},
            {"C", "ESC", "OK"}};

    /**
     * The text typed so far. Only C empties it.
     */
    private final StringBuilder mContent = new StringBuilder();

    /**
     * This may be null, and then keys still edit mContent but report nothing.
     */
    private ICallBack mCallBack;

    public NumKeyboardView(Context context) {
        this(context, null);
    }

    public NumKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                // Width 0 with weight 1 splits each row into three equal columns.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setonClick(ICallBack callBack) {
        mCallBack = callBack;
    }

    private void onKey(String key) {
        switch (key) {
            case "DEL":
                // DEL on empty text still calls onDelete, with "".
                if (mContent.length() > 0) {
                    mContent.deleteCharAt(mContent.length() - 1);
                }
                if (mCallBack != null) mCallBack.onDelete(mContent.toString());
                break;
            case "C":
                mContent.setLength(0);
                // onClear takes no text because the buffer is always empty at this point.
                if (mCallBack != null) mCallBack.onClear();
                break;
            case "ESC":
                if (mCallBack != null) mCallBack.onCancel(mContent.toString());
                break;
            case "OK":
                if (mCallBack != null) mCallBack.onEnsure(mContent.toString());
                break;
            default:
                // Only one decimal point is taken.
                if (!(key.equals(".") && mContent.indexOf(".") >= 0)) {
                    mContent.append(key);
                }
                // A rejected second point still reports the unchanged text: "1.5" followed by "."
                // reports "1.5".
                if (mCallBack != null) mCallBack.onClickButton(mContent.toString());
                break;
        }
    }

    public interface ICallBack {
        void onClickButton(String content);

        void onEnsure(String content);

        void onDelete(String content);

        void onClear();

        void onCancel(String content);
    }
}
