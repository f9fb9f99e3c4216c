/*
 * Edits thermal control values held in StepperMotorBean rows. Each row has a name, an editable
 * field, a button label and a confirm image button. A TextWatcher per holder copies every change
 * in the field into the item at the cached position, including the change caused by bindData's own
 * setText. The confirm button reports the position and that item, with its current data, to the
 * adapter listener.
 */
package com.teltetia.qpcrproject.adapter.diagnostic;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.bean.StepperMotorBean;

public class ThermalControlAdapter extends BaseRecyclerViewAdapter<StepperMotorBean> {

    private Context mContext;

    public ThermalControlAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_thermal_control_text_item, parent, false);
        return new DiagnosticTestHolder(view);
    }

    /**
     * The button label is fixed to "SETUP" for every row; the name and the field text come from
     * the item, the text after the position so that the watcher writes it back into the same item.
     * The position is cached for the watcher and the click handler.
     */
    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position) {
        ((DiagnosticTestHolder) holder).tv_name.setText(getItemData(holder.getAbsoluteAdapterPosition()).getName());
        ((DiagnosticTestHolder) holder).tv_btn_name.setText("SETUP");
        ((DiagnosticTestHolder) holder).position = holder.getAbsoluteAdapterPosition();
        ((DiagnosticTestHolder) holder).mEditText.setText(getItemData(holder.getAbsoluteAdapterPosition()).getData());
    }

    /**
     * The listeners are added once in the constructor and follow the position field as bindData
     * updates it when the holder is reused.
     */
    private class DiagnosticTestHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private View mView;
        private int position;

        private TextView tv_name;
        /**
         * This is the label shown with the confirm button; bindData rewrites it on every bind.
         */
        private TextView tv_btn_name;
        private EditText mEditText;
        private ImageButton mImageButton;


        public DiagnosticTestHolder(View itemView) {
            super(itemView);
            this.mView = itemView.findViewById(R.id.rl_view);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_btn_name = itemView.findViewById(R.id.tv_btn_name);
            mEditText = itemView.findViewById(R.id.et_data);
            mImageButton = itemView.findViewById(R.id.ib_confirm);

            mImageButton.setOnClickListener(this);
            // Only afterTextChanged acts; it runs for typing and for programmatic setText alike.
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The full text replaces the item's data as a string, so clearing the field
                    // stores "". If position still pointed at a holder's previous row during a
                    // rebind, that old row's data would be overwritten with the new row's text.
                    getItemData(position).setData(s.toString());
                }
            });
        }

        @Override
        protected View getView() {
            return mView;
        }

        @Override
        public void onClick(View v) {
            // The item is read again here, so the listener receives the data as last written by
            // the watcher.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItemData(position));
            }
        }
    }
}
