/*
 * Lets the user edit the data values of StepperMotorBean rows, each showing a name, an editable
 * field and a confirm button. One TextWatcher per holder writes every change in the field back
 * into the item at the holder's cached position, so the list data follows what is typed. The
 * confirm button then passes that position and the item, edited value included, to the adapter
 * listener. The watcher also fires when bindData sets the text.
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

public class StepperMotorAdapter extends BaseRecyclerViewAdapter<StepperMotorBean> {

    private Context mContext;

    public StepperMotorAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_stepper_motor_item, parent, false);
        return new DiagnosticTestHolder(view);
    }

    /**
     * The name and the field text are set from the item, the text after the position so that the
     * watcher writes it back into the same item. The cached position is what the text watcher and
     * the click handler both use.
     */
    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position) {
        ((DiagnosticTestHolder) holder).tv_name.setText(getItemData(holder.getAbsoluteAdapterPosition()).getName());
        ((DiagnosticTestHolder) holder).position = holder.getAbsoluteAdapterPosition();
        ((DiagnosticTestHolder) holder).mEditText.setText(getItemData(holder.getAbsoluteAdapterPosition()).getData());
    }

    /**
     * The watcher and click listener are registered only in the constructor, so a recycled holder
     * keeps exactly one of each. Both read the position field at the moment they run.
     */
    private class DiagnosticTestHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private View mView;
        /**
         * This is 0 until the first bind; it is read by both the watcher and the click handler.
         */
        private int position;

        private TextView tv_name;
        private EditText mEditText;
        private ImageButton mImageButton;


        public DiagnosticTestHolder(View itemView) {
            super(itemView);
            this.mView = itemView.findViewById(R.id.rl_view);
            tv_name = itemView.findViewById(R.id.tv_name);
            mEditText = itemView.findViewById(R.id.et_data);
            mImageButton = itemView.findViewById(R.id.ib_confirm);

            mImageButton.setOnClickListener(this);

            // Only afterTextChanged does any work; the other two callbacks are empty.
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This stores the whole current text as a string, so an empty field stores "".
                    // For example, a holder recycled from row 2 to row 5 gets position 5 before
                    // setText runs, so item 5 receives its own value back and item 2 is left
                    // untouched.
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
            // The item is looked up at click time, so its data already holds the latest text
            // copied in by the watcher.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItemData(position));
            }
        }
    }
}
