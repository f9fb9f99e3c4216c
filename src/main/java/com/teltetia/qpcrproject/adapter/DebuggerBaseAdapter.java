/*
 * Adapter base that keeps loosely grouped public state for debugger screens: a spacing integer,
 * focus, check and received flags, a record string, a count, and a listener interface for motor,
 * text, toggle and save callbacks. Its own createItem returns null and bindData does nothing, so
 * it creates and binds no rows itself.
 */
package com.teltetia.qpcrproject.adapter;

import android.content.Context;
import android.view.ViewGroup;

public class DebuggerBaseAdapter<T> extends BaseRecyclerViewAdapter<T> {

    public int count;

    public void setTextItem(String text, boolean highLight) {
        isFocus = highLight;
        // The text is parsed as a double and truncated toward zero, so "2.7" gives 2 and "-1.5"
        // gives -1. A null or non-numeric string throws and leaves space unchanged, but isFocus
        // has already been set by then.
        space = (int) Double.parseDouble(text);
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public Context mContext;

    /**
     * These are the defaults until a setter runs: space 1, location 5, record "0", and both flags
     * false; location has no setter in this class.
     */
    public int space = 1;
    public boolean isFocus = false;
    public int location = 5;
    public boolean isReceived = false;
    public boolean isCheck = false;

    public String record = "0";

    public OnItemClickListener onItemClickListener;

    public void setOnItemListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {

    }

    /**
     * Nothing in this class invokes these callbacks; onItemClickListener stays null until
     * setOnItemListener is called.
     */
    public interface OnItemClickListener {
        /**
         * 点击
         */
        void setOnClick(int motor, int position, int start);

        void setOnEditTextLeftOrRight(int position, String text);

        void setTextOnClick(int motor, int position, int start);

        void setToggleButtonOnClick(boolean isChecked);

        void setSave();
    }

    /**
     * Despite its name this is a setter with no return value, alongside the public isReceived
     * field.
     */
    public void isReceived(boolean isReceived) {
        this.isReceived = isReceived;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
