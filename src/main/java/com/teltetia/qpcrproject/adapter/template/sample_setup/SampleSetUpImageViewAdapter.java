/*
 * Shows one tile per BlockSetUpInfo taken from the base class data, and labels the last tile ALL.
 * Each bind sets the tile's colour circle, its number and sample name, and a nested vertical list
 * of that item's targets. It also colours the background blue or grey from the selected flag. The
 * holder keeps the bound position and item, so a tap on the circle button hands them, with the
 * button, to the onImageItemClickListener if one is set.
 */
package com.teltetia.qpcrproject.adapter.template.sample_setup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.util.UIUtil;

public class SampleSetUpImageViewAdapter extends BaseRecyclerViewAdapter<BlockSetUpInfo> {

    private Context mContext;
    /**
     * Optional; onClick checks it for null before calling.
     */
    private onImageItemClickListener mOnImageItemClickListener;

    public SampleSetUpImageViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_sample_setup_image_view_item, parent, false);

        return new SampleSetUpImageViewHolder(view);
    }

    private class SampleSetUpImageViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private TextView tv_name;
        private TextView tv_sample;
        private RecyclerView mRecyclerView;
        private ImageButton mImageButton;
        private View mView;

        /**
         * Set in bindData together with blockSetUpInfo, so both describe the last bind and are
         * what onClick reports.
         */
        private int position;
        private BlockSetUpInfo blockSetUpInfo;

        public SampleSetUpImageViewHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.rl_view);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sample = itemView.findViewById(R.id.tv_sample);
            mRecyclerView = itemView.findViewById(R.id.rv_target);
            mImageButton = itemView.findViewById(R.id.ib_diagnostic);

            // Only the circle button is wired to this holder's onClick; taps elsewhere on the tile
            // do not reach it.
            mImageButton.setOnClickListener(this);
        }

        @Override
        protected View getView() {
            // Returns the rl_view root, which bindData also colours by the selected flag.
            return mView;
        }

        @Override
        public void onClick(View v) {
            if (mOnImageItemClickListener != null) {
                mOnImageItemClickListener.onImageItemClick(mImageButton, position, blockSetUpInfo);
            }
        }
    }

    /**
     * Values are read at getAbsoluteAdapterPosition rather than the position argument. Colour 0
     * gives the plain circle drawable, and any other colour tints it through UIUtil.drawColor,
     * except on the last tile, which then keeps the background its button already had. Labels
     * count from 1, so in a list of five the tile at position 0 reads 1 and the one at position 4
     * reads ALL.
     */
    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        if (getItemData(holder.getAbsoluteAdapterPosition()).getColor() == 0) {
            ((SampleSetUpImageViewHolder) holder).mImageButton.setBackground(mContext.getDrawable(R.drawable.button_circle_center_unpre));
        } else if (holder.getAbsoluteAdapterPosition() != getDs().size() - 1) {
            ((SampleSetUpImageViewHolder) holder).mImageButton.setBackground(UIUtil.drawColor(mContext.getDrawable(R.drawable.button_circle_center_unpre),
                    getItemData(holder.getAbsoluteAdapterPosition()).getColor()));
        }
        // The last item is the "ALL" entry, with no sample name and no targets of its own (a
        // holder recycled from a well shows that well's until they are cleared)
        if (holder.getAbsoluteAdapterPosition() == getDs().size() - 1) {
            ((SampleSetUpImageViewHolder) holder).tv_name.setText("ALL");
            ((SampleSetUpImageViewHolder) holder).tv_sample.setText("");
            ((SampleSetUpImageViewHolder) holder).mRecyclerView.setAdapter(null);
        } else {
            ((SampleSetUpImageViewHolder) holder).tv_name.setText("" + (holder.getAbsoluteAdapterPosition() + 1));
            ((SampleSetUpImageViewHolder) holder).tv_sample.setText(getItemData(holder.getAbsoluteAdapterPosition()).getSample_name());

            // A new layout manager and target adapter are made on every bind, so the nested list
            // is rebuilt from getTargetSetUpInfos each time the tile is bound.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            SampleSetUp1ImageTargetAdapter mTargetAdapter = new SampleSetUp1ImageTargetAdapter(mContext);
            mTargetAdapter.setData(getItemData(holder.getAbsoluteAdapterPosition()).getTargetSetUpInfos());

            ((SampleSetUpImageViewHolder) holder).mRecyclerView.setLayoutManager(layoutManager);
            ((SampleSetUpImageViewHolder) holder).mRecyclerView.setAdapter(mTargetAdapter);
        }
        ((SampleSetUpImageViewHolder) holder).position = holder.getAbsoluteAdapterPosition();
        ((SampleSetUpImageViewHolder) holder).blockSetUpInfo = getItemData(holder.getAbsoluteAdapterPosition());

        // Selected tiles get plain blue; all others get the dialog_gray colour resource.
        if (getItemData(holder.getAbsoluteAdapterPosition()).getSelected()) {
            ((SampleSetUpImageViewHolder) holder).mView.setBackgroundColor(Color.BLUE);
        } else {
            ((SampleSetUpImageViewHolder) holder).mView.setBackgroundColor(mContext.getColor(R.color.dialog_gray));
        }

    }

    /**
     * Replaces any earlier listener; passing null turns the click callback off.
     */
    public void setOnImageItemClickListener(onImageItemClickListener mOnImageItemClickListener) {
        this.mOnImageItemClickListener = mOnImageItemClickListener;
    }

    /**
     * The view is the tile's circle button, and position and blockSetUpInfo come from the holder's
     * last bind.
     */
    public interface onImageItemClickListener {
        void onImageItemClick(View view, int position, BlockSetUpInfo blockSetUpInfo);
    }

}
