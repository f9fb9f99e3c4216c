/*
 * Shows one button per template, labelled with its experiment type, and draws the button at
 * click_index with the selected background. bindData picks the background and label, then stores
 * the row's position and item on the holder so a tap on the button can report them. This adapter
 * only reads click_index and never changes it on a tap, so the highlight moves only when the
 * caller calls setClick_index and the rows are bound again.
 */
package com.teltetia.qpcrproject.adapter.load_template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;

/**
 * <pre>
 *     desc   : 加载模板
 * </pre>
 */

public class LoadTemplateTypeAdapter extends BaseRecyclerViewAdapter<TemplatePropertiesInfo> {

    private Context mContext;
    private OnClickListener mOnClickListener;
    /**
     * Starts at -1, which no adapter position can equal, so no button is highlighted until a
     * caller sets an index.
     */
    private int click_index = -1;

    private String[] experiment_type;

    public LoadTemplateTypeAdapter(Context context) {
        this.mContext = context;
        experiment_type = context.getResources().getStringArray(R.array.properties_experiment_type);
    }


    public int getClick_index() {
        return click_index;
    }

    /**
     * Only stores the index. The old and new rows change background only when they are bound
     * again.
     */
    public void setClick_index(int click_index) {
        this.click_index = click_index;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_load_template_type_item, parent, false);
        LoadTemplateTypeHolder holder = new LoadTemplateTypeHolder(view);
        return holder;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {

        // Example: with click_index 2, the row at position 2 gets the pressed drawable and
        // positions 0, 1 and 3 get the unpressed one.
        if (holder.getAbsoluteAdapterPosition() == click_index) {
            ((LoadTemplateTypeHolder) holder).btn_type.setBackground(mContext.getDrawable(R.drawable.text_rectangular_center_pre));
        } else {
            ((LoadTemplateTypeHolder) holder).btn_type.setBackground(mContext.getDrawable(R.drawable.text_rectangular_center_unpre));
        }
        // The item's experiment type indexes the string array loaded in the constructor, so an
        // out-of-range value throws here.
        String type = experiment_type[getItemData(holder.getAbsoluteAdapterPosition()).getExperiment_type()];
        ((LoadTemplateTypeHolder) holder).btn_type.setText(type);
        ((LoadTemplateTypeHolder) holder).position = holder.getAbsoluteAdapterPosition();
        ((LoadTemplateTypeHolder) holder).mPropertiesInfo = getItemData(holder.getAbsoluteAdapterPosition());

    }


    private class LoadTemplateTypeHolder extends BaseRecyclerViewHolder {
        private Button btn_type;
        private View ll_view;
        private TemplatePropertiesInfo mPropertiesInfo;
        private int position;


        public LoadTemplateTypeHolder(View itemView) {
            super(itemView);
            ll_view = itemView.findViewById(R.id.ll_view);
            btn_type = itemView.findViewById(R.id.btn_type);
            // Reports the position and item saved during the latest bind, because this one
            // listener stays attached while the holder is reused.
            btn_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(position, mPropertiesInfo);
                    }
                }
            });
        }

        @Override
        protected View getView() {
            return null;
        }
    }

    public interface OnClickListener {
        void onClick(int position, TemplatePropertiesInfo mPropertiesInfo);

    }

    /**
     * Replaces any earlier listener. Passing null disables the callback.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
