/*
 * Lists pairs of label and value taken from UserBean items, with no click handling. Each row puts
 * getUser into tv_name and getPassword into tv_data. The adapter keeps no other state beyond the
 * Context it uses to inflate rows.
 */
package com.teltetia.qpcrproject.adapter.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.bean.UserBean;

/**
 * 仪器相关
 */

public class AboutInstrumentAdapter extends BaseRecyclerViewAdapter<UserBean> {

    private Context mContext;

    public AboutInstrumentAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_about_instrument_item, parent, false);
        return new AboutInstrumentHolder(view);

    }

    /**
     * Both text views are filled from the item at the holder's absolute adapter position.
     */
    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        ((AboutInstrumentHolder) holder).tv_name.setText(getItemData(holder.getAbsoluteAdapterPosition()).getUser());
        ((AboutInstrumentHolder) holder).tv_data.setText(getItemData(holder.getAbsoluteAdapterPosition()).getPassword());
    }

    private class AboutInstrumentHolder extends BaseRecyclerViewHolder {
        private TextView tv_name, tv_data;
        private View ll_view;


        public AboutInstrumentHolder(View itemView) {
            super(itemView);
            ll_view = itemView.findViewById(R.id.ll_view);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_data = itemView.findViewById(R.id.tv_data);
        }

        /**
         * Hands the row's ll_view container to the base holder.
         */
        @Override
        protected View getView() {
            return ll_view;
        }
    }
}
