/*
 * Lists run records by name, date and experiment type, with a checkbox per row whose checked state
 * lives in mBooleanList. The caller supplies that list, and the holders write into it when a
 * checkbox changes or a row's text is tapped. getBooleanList returns the same list object, so the
 * caller can read which rows are selected. The isVisibly flag shows or hides the checkboxes when
 * rows are bound, and a row tap also calls the registered OnClickListener.
 */
package com.teltetia.qpcrproject.adapter.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;

import java.util.List;

public class RunRecordAdapter extends BaseRecyclerViewAdapter<TemplatePropertiesInfo> {

    private Context mContext;
    private String[] types;
    private boolean isVisibly = false;
    /**
     * Index i holds the checked state of item i. bindData reads it and the holders write to it, so
     * it must be set and at least as long as the data before any row binds.
     */
    private List<Boolean> mBooleanList;
    private OnClickListener mOnClickListener;

    public RunRecordAdapter(Context context) {
        this.mContext = context;
        this.types = context.getResources().getStringArray(R.array.properties_experiment_type);
    }

    /**
     * Only stores the flag. Visibility changes on rows bound afterwards.
     */
    public void setVisibly(boolean visibly) {
        isVisibly = visibly;
    }

    public List<Boolean> getBooleanList() {
        return mBooleanList;
    }

    /**
     * Stores the reference, not a copy, so checkbox changes are visible to whoever passed the list
     * in.
     */
    public void setBooleanList(List<Boolean> booleanList) {
        this.mBooleanList = booleanList;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_run_record_item, parent, false);
        return new RunRecordHolder(view);
    }

    /**
     * The holder's position is assigned before setChecked is called. When setChecked fires the
     * change listener, the listener then writes to this row's index, and it writes back the value
     * just read from mBooleanList.
     */
    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        ((RunRecordHolder) holder).tv_name.setText(getItemData(holder.getAbsoluteAdapterPosition()).getExperiment_name());
        ((RunRecordHolder) holder).tv_time.setText(getItemData(holder.getAbsoluteAdapterPosition()).getDate());
        ((RunRecordHolder) holder).tv_type.setText(types[getItemData(holder.getAbsoluteAdapterPosition()).getExperiment_type()]);
        ((RunRecordHolder) holder).mPropertiesInfo = getItemData(holder.getAbsoluteAdapterPosition());
        ((RunRecordHolder) holder).position = holder.getAbsoluteAdapterPosition();
        // Hiding the checkbox only changes its visibility. Its checked state is still bound from
        // mBooleanList.
        if (isVisibly) {
            ((RunRecordHolder) holder).mCheckBox.setVisibility(View.VISIBLE);
        } else {
            ((RunRecordHolder) holder).mCheckBox.setVisibility(View.GONE);
        }
        ((RunRecordHolder) holder).mCheckBox.setChecked(mBooleanList.get(position));

    }

    private class RunRecordHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private TextView tv_name, tv_type, tv_time;
        private View ll_view;
        private TemplatePropertiesInfo mPropertiesInfo;
        private int position;
        private CheckBox mCheckBox;

        public RunRecordHolder(View itemView) {
            super(itemView);
            ll_view = itemView.findViewById(R.id.ll_view);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            mCheckBox = itemView.findViewById(R.id.checkbox);

            // Fires for user taps and for programmatic setChecked calls that change the state,
            // keeping mBooleanList in step with the box.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mBooleanList.set(position, isChecked);
                }
            });
            tv_name.setOnClickListener(this);
            tv_type.setOnClickListener(this);
            tv_time.setOnClickListener(this);

        }

        @Override
        protected View getView() {
            return ll_view;
        }

        /**
         * Tapping name, type or time toggles the checkbox, but only when a listener is registered.
         * Example: a checked box becomes unchecked, index position in mBooleanList becomes false,
         * then the callback gets the position and item.
         */
        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                boolean ischeck = mCheckBox.isChecked();
                if (ischeck) {
                    ischeck = false;
                } else {
                    ischeck = true;
                }
                mCheckBox.setChecked(ischeck);
                mBooleanList.set(position, ischeck);
                mOnClickListener.onClick(position, mPropertiesInfo);
            }

        }
    }

    public interface OnClickListener {
        void onClick(int position, TemplatePropertiesInfo mPropertiesInfo);

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
