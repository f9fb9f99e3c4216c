/*
 * Lists name and value pairs from StepperMotorBean items, each row ending in a confirm image
 * button. bindData copies the name and data into the row and caches the position. Pressing the
 * button passes that position and the item currently at it to the adapter's listener. No watcher
 * copies text back into the item, unlike StepperMotorAdapter.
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
import com.teltetia.qpcrproject.bean.StepperMotorBean;

public class AdcTextAdapter extends BaseRecyclerViewAdapter<StepperMotorBean> {

    private Context mContext;

    public AdcTextAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_adc_text_item, parent, false);
        return new DiagnosticTestHolder(view);
    }

    /**
     * The position cached here is the one the click handler later uses to look up the item again.
     */
    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position) {
        ((DiagnosticTestHolder) holder).tv_name.setText(getItemData(holder.getAbsoluteAdapterPosition()).getName());
        ((DiagnosticTestHolder) holder).mEditText.setText(getItemData(holder.getAbsoluteAdapterPosition()).getData());
        ((DiagnosticTestHolder) holder).position = holder.getAbsoluteAdapterPosition();
    }

    private class DiagnosticTestHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private View mView;
        private int position;

        private TextView tv_name;
        /**
         * This is declared as a TextView even though it is found by the et_data id; anything typed
         * into it is never written back to the item.
         */
        private TextView mEditText;
        private ImageButton mImageButton;


        public DiagnosticTestHolder(View itemView) {
            super(itemView);
            this.mView = itemView.findViewById(R.id.rl_view);
            tv_name = itemView.findViewById(R.id.tv_name);
            mEditText = itemView.findViewById(R.id.et_data);
            mImageButton = itemView.findViewById(R.id.ib_confirm);

            // Only the confirm button gets a click handler; mView is returned from getView but is
            // never made clickable.
            mImageButton.setOnClickListener(this);
        }

        @Override
        protected View getView() {
            return mView;
        }

        @Override
        public void onClick(View v) {
            // The item is fetched at click time, so it reflects whatever the list holds at the
            // cached position now, not necessarily the object that was bound.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItemData(position));
            }
        }
    }
}
