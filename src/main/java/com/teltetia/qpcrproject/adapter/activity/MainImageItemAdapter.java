/*
 * Shows menu entries, each an image with a caption, taken from MainImageItem data. createItem
 * inflates one row per holder, and the holder attaches its click handler to the main_ll_image
 * container. bindData caches the bound position and item object on the holder, and a click hands
 * both to the adapter's item click listener when one is set.
 */
package com.teltetia.qpcrproject.adapter.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.bean.activity.MainImageItem;

public class MainImageItemAdapter extends BaseRecyclerViewAdapter<MainImageItem> {

    private Context mContext;

    public MainImageItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_main_activity_image, parent, false);
        return new MainImageItemHolder(view);
    }

    /**
     * The position comes from getAbsoluteAdapterPosition rather than the position argument. The
     * item object itself is stored, so a later click reports the item captured at bind time even
     * if the list changes before the next rebind. The image is applied as the button's background
     * resource from image_id.
     */
    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position) {
        ((MainImageItemHolder) holder).position = holder.getAbsoluteAdapterPosition();
        ((MainImageItemHolder) holder).mImageItem = getItemData(holder.getAbsoluteAdapterPosition());

        ((MainImageItemHolder) holder).tv_item_name.setText(getItemData(holder.getAbsoluteAdapterPosition()).getItem_name());
        ((MainImageItemHolder) holder).iv_item_image.setBackgroundResource(getItemData(holder.getAbsoluteAdapterPosition()).getImage_id());

    }

    /**
     * Only the main_ll_image view gets the click handler, so taps on parts of the row outside it
     * do nothing.
     */
    public class MainImageItemHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private View mView;

        private TextView tv_item_name;
        private ImageButton iv_item_image;

        /**
         * Both fields keep their defaults (0 and null) until the first bindData call fills them.
         */
        private int position;

        private MainImageItem mImageItem;


        public MainImageItemHolder(View itemView) {
            super(itemView);
            this.mView = itemView.findViewById(R.id.main_ll_image);
            tv_item_name = itemView.findViewById(R.id.main_text_menu_item);
            iv_item_image = itemView.findViewById(R.id.main_image_menu_item);
            mView.setOnClickListener(this);
        }

        @Override
        protected View getView() {
            return mView;
        }

        @Override
        public void onClick(View v) {
            // With no listener registered, clicks are silently ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, mImageItem);
            }
        }
    }
}
