/*
 * Lists editable sample rows (color button, name and note fields, checkbox, delete button) backed
 * by mSetUpInfos, not the base adapter's data, so setSetUpInfos must supply a list before any row
 * is bound. bindData copies each record into its row and attaches fresh TextWatchers that write
 * typed name and note text back into the record at the holder's current position. Button taps and
 * checkbox toggles use the holder's position field, set on each bind, and are reported to the
 * OnClickListener registered through setOnClickListener.
 */
package com.teltetia.qpcrproject.adapter.template.sample_setup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;

import java.util.List;

public class SampleSetUp1SampleAdapter extends BaseRecyclerViewAdapter<SampleSetUpInfo> {

    private Context mContext;
    private OnClickListener mOnClickListener;
    /**
     * Stored as passed, so typed text and checkbox toggles change the records in the caller's own
     * list.
     */
    private List<SampleSetUpInfo> mSetUpInfos;

    public List<SampleSetUpInfo> getSetUpInfos() {
        return mSetUpInfos;
    }

    public void setSetUpInfos(List<SampleSetUpInfo> setUpInfos) {
        this.mSetUpInfos = setUpInfos;
    }

    public SampleSetUp1SampleAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_sample_setup1_sample_data_item, parent, false);
        SampleSetUp1SampleHolder holder = new SampleSetUp1SampleHolder(root);

        return holder;
    }

    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position) {
        ((SampleSetUp1SampleHolder) holder).ib_color.setBackgroundColor(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getColor());

        ((SampleSetUp1SampleHolder) holder).et_name.setText(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getSample_name());
        ((SampleSetUp1SampleHolder) holder).position = holder.getAbsoluteAdapterPosition();
        ((SampleSetUp1SampleHolder) holder).et_note.setText(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getNote());
        ((SampleSetUp1SampleHolder) holder).checkbox.setChecked(mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).getSelected());

        // The previous watcher is kept in the field's tag under R.id.et_name; removing it before
        // adding a new one leaves one watcher per field, where each rebind would otherwise stack
        // another.
        if (((SampleSetUp1SampleHolder) holder).et_name.getTag(R.id.et_name) instanceof TextWatcher) {
            ((SampleSetUp1SampleHolder) holder).et_name.removeTextChangedListener((TextWatcher) ((SampleSetUp1SampleHolder) holder).et_name.getTag(R.id.et_name));
        }
        TextWatcher mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read when the text changes, not when bound, so the edit goes to
                // the record the row shows at that moment.
                mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).setSample_name(s.toString());
            }
        };
        ((SampleSetUp1SampleHolder) holder).et_name.addTextChangedListener(mWatcher);
        ((SampleSetUp1SampleHolder) holder).et_name.setTag(R.id.et_name, mWatcher);

        // Same scheme as the name field, with the watcher kept under the R.id.et_note tag key.
        if (((SampleSetUp1SampleHolder) holder).et_note.getTag(R.id.et_note) instanceof TextWatcher) {
            ((SampleSetUp1SampleHolder) holder).et_note.removeTextChangedListener((TextWatcher) ((SampleSetUp1SampleHolder) holder).et_note.getTag(R.id.et_note));
        }
        TextWatcher mWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the note text the same way the name watcher stores the sample name.
                mSetUpInfos.get(holder.getAbsoluteAdapterPosition()).setNote(s.toString());
            }
        };
        ((SampleSetUp1SampleHolder) holder).et_note.addTextChangedListener(mWatcher2);
        ((SampleSetUp1SampleHolder) holder).et_note.setTag(R.id.et_note, mWatcher2);

    }


    /**
     * Click listeners are wired once here and read the position field that bindData refreshes, so
     * they follow the row as it is recycled.
     */
    private class SampleSetUp1SampleHolder extends BaseRecyclerViewHolder {
        private int position;
        private View ll_view;
        private CheckBox checkbox;
        private ImageButton ib_color, ib_delete;
        private EditText et_name;
        private EditText et_note;

        public SampleSetUp1SampleHolder(View itemView) {
            super(itemView);
            ll_view = itemView.findViewById(R.id.ll_view);
            checkbox = itemView.findViewById(R.id.checkbox);
            ib_color = itemView.findViewById(R.id.ib_color);
            ib_delete = itemView.findViewById(R.id.ib_delete);

            et_name = itemView.findViewById(R.id.et_name);
            et_note = itemView.findViewById(R.id.et_note);

            ib_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        // Reports the position recorded at the last bind; nothing happens if no
                        // listener is set.
                        mOnClickListener.onColor(position);
                    }
                }
            });
            ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        // Like the color button, passes the position from the last bind to the
                        // listener.
                        mOnClickListener.onDelete(position);
                    }
                }
            });
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the record's own selected flag instead of reading the checkbox
                    // state; for a record with selected false, b becomes true, the record is set
                    // to true, and onChecked receives true, the position and that record.
                    SampleSetUpInfo info = mSetUpInfos.get(position);
                    boolean b = !info.getSelected();
                    info.setSelected(b);
                    mSetUpInfos.set(position, info);
                    // The record is updated even when no listener is registered; only the callback
                    // is skipped.
                    if (mOnClickListener != null) {
                        mOnClickListener.onChecked(b, position, info);
                    }
                }
            });
        }

        @Override
        protected View getView() {
            return null;
        }
    }

    /**
     * May be null, in which case the color and delete taps do nothing and checkbox taps only
     * toggle the record.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * One callback per row action, each given the row position; onChecked also receives the new
     * selected value and the changed record.
     */
    public interface OnClickListener {
        void onColor(int position);

        void onChecked(boolean b, int position, SampleSetUpInfo info);

        void onDelete(int position);
    }
}
