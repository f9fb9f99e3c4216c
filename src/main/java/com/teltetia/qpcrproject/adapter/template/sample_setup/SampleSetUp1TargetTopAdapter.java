/*
 * Supplies rows from the item_sample_setup1_target_top_item layout for a list typed on
 * TargetSetUpInfo; the holder only looks up ll_view and bindData sets nothing, so every row looks
 * the same whatever its entry holds.
 */
package com.teltetia.qpcrproject.adapter.template.sample_setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;

public class SampleSetUp1TargetTopAdapter extends BaseRecyclerViewAdapter<TargetSetUpInfo> {


    private Context mContext;

    public SampleSetUp1TargetTopAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_sample_setup1_target_top_item, parent, false);

        return new SampleSetUp1TargetTopHolder(view);
    }

    private class SampleSetUp1TargetTopHolder extends BaseRecyclerViewHolder {
        private View ll_view;

        public SampleSetUp1TargetTopHolder(View itemView) {
            super(itemView);
            ll_view = itemView.findViewById(R.id.ll_view);
        }

        @Override
        protected View getView() {
            return null;
        }
    }

    /**
     * Empty on purpose for this adapter: no entry field is read and no view is changed, so a
     * recycled row needs no reset.
     */
    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
    }

}
