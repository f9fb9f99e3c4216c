/*
 * Shows saved templates as clickable rows of name, date and experiment type, with the type label
 * able to be hidden. bindData copies one TemplatePropertiesInfo into each row and stores that item
 * and its position on the holder. The holder's text views then report that pair to the single
 * OnClickListener registered through setOnClickListener. The isVisibility flag is read on every
 * bind, so it controls every row bound after it is set.
 */
package com.teltetia.qpcrproject.adapter.load_template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;

/**
 * <pre>
 *     desc   : 加载模板
 * </pre>
 */

public class LoadTemplateTextAdapter extends BaseRecyclerViewAdapter<TemplatePropertiesInfo> {

    private Context mContext;
    /**
     * When false, bindData sets the type label to GONE, so rows show only name and date.
     */
    private boolean isVisibility = false;
    private OnClickListener mOnClickListener;
    private String[] types;

    public LoadTemplateTextAdapter(Context context) {
        this.mContext = context;
        // Loaded once. An item's experiment type is used directly as an index into this array, so
        // it must lie between 0 and its length minus one or binding throws.
        types = context.getResources().getStringArray(R.array.properties_experiment_type);
    }


    /**
     * Only stores the flag. Rows already on screen keep their old visibility until they are bound
     * again.
     */
    public void setVisibility(boolean visibility) {
        this.isVisibility = visibility;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_load_template_text_item, parent, false);
        LoadTemplateTextHolder holder = new LoadTemplateTextHolder(view);
        return holder;
    }

    /**
     * Every value is read through getAbsoluteAdapterPosition rather than the position argument.
     * The bound item and position are saved on the holder so later clicks report this row's data.
     */
    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        ((LoadTemplateTextHolder) holder).tv_name.setText(getItemData(holder.getAbsoluteAdapterPosition()).getExperiment_name());
        ((LoadTemplateTextHolder) holder).tv_time.setText(getItemData(holder.getAbsoluteAdapterPosition()).getDate());
        ((LoadTemplateTextHolder) holder).tv_type.setText(types[getItemData(holder.getAbsoluteAdapterPosition()).getExperiment_type()]);
        if (!isVisibility) {
            ((LoadTemplateTextHolder) holder).tv_type.setVisibility(View.GONE);
        } else {
            ((LoadTemplateTextHolder) holder).tv_type.setVisibility(View.VISIBLE);
        }
        ((LoadTemplateTextHolder) holder).mPropertiesInfo = getItemData(holder.getAbsoluteAdapterPosition());
        ((LoadTemplateTextHolder) holder).position = holder.getAbsoluteAdapterPosition();
    }


    /**
     * The row views and the click listeners are created once per holder, and the holder is reused
     * for other items. The listeners therefore read position and mPropertiesInfo when the click
     * happens, not when they were attached.
     */
    private class LoadTemplateTextHolder extends BaseRecyclerViewHolder {
        private TextView tv_name, tv_type, tv_time;
        private View ll_view;
        private TemplatePropertiesInfo mPropertiesInfo;
        private int position;

        public LoadTemplateTextHolder(View itemView) {
            super(itemView);
            ll_view = itemView.findViewById(R.id.ll_view);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            // Name, time and type each forward the same call, so a tap anywhere on the text
            // reports the same row.
            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(position, mPropertiesInfo);
                    }
                }
            });
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(position, mPropertiesInfo);
                    }
                }
            });
            tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(position, mPropertiesInfo);
                    }
                }
            });
        }

        /**
         * Hands the row's ll_view container to the base holder.
         */
        @Override
        protected View getView() {
            return ll_view;
        }
    }


    /**
     * Receives the adapter position and the template item of the tapped row.
     */
    public interface OnClickListener {
        void onClick(int position, TemplatePropertiesInfo mPropertiesInfo);

    }

    /**
     * Replaces any earlier listener. Passing null makes taps do nothing, because every handler
     * checks for null first.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

}
