/*
 * Shows a list of TargetSetUpInfo records, one inflated row per item, with the target name on a
 * label filled with the record's color and an image background chosen by the record's task code.
 * createItem inflates the row, and the holder looks up its views once. bindData then reads the
 * record through getItemData at the holder's absolute adapter position and writes it into those
 * cached views.
 */
package com.teltetia.qpcrproject.adapter.template.sample_setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;

public class SampleSetUp1ImageTargetAdapter extends BaseRecyclerViewAdapter<TargetSetUpInfo> {

    /**
     * Used both to inflate rows and to load the task drawables.
     */
    private Context mContext;

    public SampleSetUp1ImageTargetAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent only supplies layout params here and
        // RecyclerView attaches the row itself.
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_sample_setup1_image_target_item, parent, false);
        SampleSetUp1ImageTargetHolder holder = new SampleSetUp1ImageTargetHolder(root);

        return holder;
    }

    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position) {

        ((SampleSetUp1ImageTargetHolder) holder).tv_target.setBackgroundColor(getItemData(holder.getAbsoluteAdapterPosition()).getColor());

        ((SampleSetUp1ImageTargetHolder) holder).tv_target.setText(getItemData(holder.getAbsoluteAdapterPosition()).getTarget_name());
        // Task codes 0, 1 and 2 each pick one drawable; any other value matches no case, so this
        // call sets no image background.
        switch (getItemData(holder.getAbsoluteAdapterPosition()).getTask()) {
            case 0:
                ((SampleSetUp1ImageTargetHolder) holder).mImageView.setBackground(mContext.getDrawable(R.drawable.plateu));
                break;
            case 1:
                ((SampleSetUp1ImageTargetHolder) holder).mImageView.setBackground(mContext.getDrawable(R.drawable.plates));
                break;
            case 2:
                ((SampleSetUp1ImageTargetHolder) holder).mImageView.setBackground(mContext.getDrawable(R.drawable.platen));
                break;
        }

        ((SampleSetUp1ImageTargetHolder) holder).position = holder.getAbsoluteAdapterPosition();
    }

    /**
     * Finds the row's views by id once, so each bind reuses them instead of searching the layout
     * again.
     */
    private class SampleSetUp1ImageTargetHolder extends BaseRecyclerViewHolder {
        private int position;
        private View ll_view;
        private ImageView mImageView;
        private TextView tv_target;

        public SampleSetUp1ImageTargetHolder(View itemView) {
            super(itemView);
            ll_view = itemView.findViewById(R.id.ll_view);
            mImageView = itemView.findViewById(R.id.imageView);
            tv_target = itemView.findViewById(R.id.tv_target);

        }

        @Override
        protected View getView() {
            return null;
        }
    }

}
