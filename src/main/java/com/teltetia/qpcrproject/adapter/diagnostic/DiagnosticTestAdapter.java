/*
 * Shows a list of plain strings, each as a label beside a diagnostic image button. bindData writes
 * the string into the label and caches the position. A button press reports that position together
 * with the label's current text to the adapter listener.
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

public class DiagnosticTestAdapter extends BaseRecyclerViewAdapter<String> {

    private Context mContext;

    public DiagnosticTestAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_diagnostic_test_button_item, parent, false);
        return new DiagnosticTestHolder(view);
    }

    /**
     * The position comes from getAbsoluteAdapterPosition, not the argument, and is stored only for
     * the click handler.
     */
    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position) {
        ((DiagnosticTestHolder) holder).tv_name.setText(getItemData(holder.getAbsoluteAdapterPosition()));
        ((DiagnosticTestHolder) holder).position = holder.getAbsoluteAdapterPosition();
    }

    private class DiagnosticTestHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private View mView;
        private int position;

        private TextView tv_name;
        private ImageButton mImageButton;


        /**
         * The listener goes on mImageButton alone, so taps elsewhere in the row do nothing.
         */
        public DiagnosticTestHolder(final View itemView) {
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
                // The label's text is sent instead of the list entry, so the value is whatever
                // string was last bound to this holder.
                mOnItemClickListener.onItemClick(position, tv_name.getText().toString());
            }
        }
    }
}
