/*
 * Shows string entries as labels, each next to an image button inflated from the thermal control
 * button layout. bindData sets the label and caches the position on the holder. A button press
 * sends that position and the label's current text to the adapter's listener, if one is set.
 */
package com.teltetia.qpcrproject.adapter.diagnostic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;

public class ThermalControlBtnAdapter extends BaseRecyclerViewAdapter<String> {

    private Context mContext;

    public ThermalControlBtnAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_thermal_control_btn_item, parent, false);
        return new ThermalControlBtnHolder(view);
    }

    /**
     * The position is taken from getAbsoluteAdapterPosition rather than the argument and is kept
     * only for the click report.
     */
    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position) {
        ((ThermalControlBtnHolder) holder).tv_name.setText(getItemData(holder.getAbsoluteAdapterPosition()));
        ((ThermalControlBtnHolder) holder).position = holder.getAbsoluteAdapterPosition();
    }

    private class ThermalControlBtnHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private View mView;
        private int position;

        private TextView tv_name;
        private ImageButton mImageButton;


        /**
         * The click handler is attached to mImageButton only; mView is merely returned from
         * getView.
         */
        public ThermalControlBtnHolder(final View itemView) {
            super(itemView);
            this.mView = itemView.findViewById(R.id.rl_view);
            tv_name = itemView.findViewById(R.id.tv_name);
            mImageButton = itemView.findViewById(R.id.ib_diagnostic);

            mImageButton.setOnClickListener(this);
        }

        @Override
        protected View getView() {
            return mView;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The text comes from the label, not from the list, so it is exactly the string
                // bound most recently to this holder.
                mOnItemClickListener.onItemClick(position, tv_name.getText().toString());
            }
        }
    }
}
