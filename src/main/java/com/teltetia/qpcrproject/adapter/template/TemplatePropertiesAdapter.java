/*
 * Shows a template's properties as an editable list: rows 0 to 2 are free-text fields and rows 3
 * to 7 are spinners, each tied to a fixed string array loaded from resources. Every edit or
 * selection is written straight back into the matching TemplatePropertiesBean in mPropertiesBeans
 * as a string. Spinner rows store the chosen index, e.g. "2". The OnItemListener then gets the
 * changed row and the whole list. The list given to setPropertiesBeans must hold the same rows, in
 * the same order, as the base adapter's data, since binding reads from both.
 */
package com.teltetia.qpcrproject.adapter.template;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.bean.template.TemplatePropertiesBean;
import com.teltetia.qpcrproject.ui.SpinnerAdapter;
import com.teltetia.qpcrproject.util.UIUtil;

import java.util.List;

public class TemplatePropertiesAdapter extends BaseRecyclerViewAdapter<TemplatePropertiesBean> {

    private Context mContext;
    /**
     * The list that edits are written into. The getter and setter hand over this same reference,
     * so the caller and the adapter work on one list.
     */
    private List<TemplatePropertiesBean> mPropertiesBeans;
    private String[] instrument;
    private String[] experiment;
    private String[] run;
    private String[] temperature;
    private String[] block;
    /**
     * One adapter per spinner row, built once and reused on every bind of that row, so the order
     * of items in each resource array defines the index that gets stored.
     */
    public SpinnerAdapter instrumentAdapter, experimentAdapter, runModeAdapter, temperatureAdapter, blockAdapter;
    private OnItemListener mOnItemListener;

    public List<TemplatePropertiesBean> getPropertiesBeans() {
        return mPropertiesBeans;
    }

    public void setPropertiesBeans(List<TemplatePropertiesBean> propertiesBeans) {
        mPropertiesBeans = propertiesBeans;
    }

    /**
     * Loads the five option arrays and wraps each one in a SpinnerAdapter using the platform's
     * simple spinner item layout.
     */
    public TemplatePropertiesAdapter(Context context) {
        mContext = context;
        instrument = context.getResources().getStringArray(R.array.properties_instrument_type);
        experiment = mContext.getResources().getStringArray(R.array.properties_experiment_type);
        run = mContext.getResources().getStringArray(R.array.properties_run_mode);
        temperature = mContext.getResources().getStringArray(R.array.properties_temperature_type);
        block = mContext.getResources().getStringArray(R.array.properties_block_type);
        instrumentAdapter = new SpinnerAdapter(mContext,
                android.R.layout.simple_spinner_item, instrument);
        experimentAdapter = new SpinnerAdapter(mContext,
                android.R.layout.simple_spinner_item, experiment);

        runModeAdapter = new SpinnerAdapter(mContext,
                android.R.layout.simple_spinner_item, run);

        temperatureAdapter = new SpinnerAdapter(mContext,
                android.R.layout.simple_spinner_item, temperature);

        blockAdapter = new SpinnerAdapter(mContext,
                android.R.layout.simple_spinner_item, block);
    }


    @Override
    protected BaseRecyclerViewHolder createItem(final ViewGroup parent, int viewType) {
        // ADAPTER_TYPE5: spinner row, anything else: edit row
        if (viewType != UIUtil.ADAPTER_TYPE5) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_properties_edit_item, parent, false);
            TemplatePropertiesEditHolder holder = new TemplatePropertiesEditHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_properties_spinner_item, parent, false);
            TemplatePropertiesSpinnerHolder holder = new TemplatePropertiesSpinnerHolder(view);
            return holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first three rows are text fields, the rest are spinners
        if (position <= 2) {
            // Returned for rows 0, 1 and 2. createItem treats any value other than ADAPTER_TYPE5 as an
            // edit row.
            return UIUtil.ADAPTER_TYPE4;
        } else {
            return UIUtil.ADAPTER_TYPE5;
        }

    }

    /**
     * Routes by holder class, which createItem chose from getItemViewType, so rows 0 to 2 reach
     * bindEdit and the rest reach bindSpinner.
     */
    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {
        if (holder instanceof TemplatePropertiesEditHolder) {
            bindEdit((TemplatePropertiesEditHolder) holder, position);
        } else if (holder instanceof TemplatePropertiesSpinnerHolder) {
            bindSpinner((TemplatePropertiesSpinnerHolder) holder, position);
        }
    }


    private void bindSpinner(TemplatePropertiesSpinnerHolder holder, int position) {
        // The label comes from the base adapter's data while the value below comes from
        // mPropertiesBeans, so the two lists must line up.
        holder.tv_name.setText(getItemData(holder.getAbsoluteAdapterPosition()).getProperties_name());
        // The selection listener reads this field, so it has to be set before setSelection below
        // can fire that listener.
        holder.position = holder.getAbsoluteAdapterPosition();
        String string_index = mPropertiesBeans.get(holder.getAbsoluteAdapterPosition()).getProperties_data();
        // An empty value becomes index 0 in both the bean and the spinner, so the stored data
        // matches what is shown.
        if (TextUtils.isEmpty(string_index)) {
            string_index = "0";
            mPropertiesBeans.get(holder.getAbsoluteAdapterPosition()).setProperties_data("0");
        }

        // The row position picks the option list; for example, row 4 gets the experiment types.
        // Positions outside 3 to 7 set no adapter here.
        switch (holder.getAbsoluteAdapterPosition()) {
            case 3:
                holder.sp_data.setAdapter(instrumentAdapter);
                break;
            case 4:
                holder.sp_data.setAdapter(experimentAdapter);
                break;
            case 5:
                holder.sp_data.setAdapter(runModeAdapter);
                break;
            case 6:
                holder.sp_data.setAdapter(temperatureAdapter);
                break;
            case 7:
                holder.sp_data.setAdapter(blockAdapter);
                break;
        }

        // The stored value must be a decimal index string, or parseInt throws. Selecting can fire
        // onItemSelected, which writes the index back and notifies the listener.
        holder.sp_data.setSelection(Integer.parseInt(string_index));
    }

    private void bindEdit(final TemplatePropertiesEditHolder holder, int position) {
        holder.et_data.setText(mPropertiesBeans.get(holder.getAbsoluteAdapterPosition()).getProperties_data());
        holder.tv_name.setText(mPropertiesBeans.get(holder.getAbsoluteAdapterPosition()).getProperties_name());
        holder.position = holder.getAbsoluteAdapterPosition();
        // Drop the watcher left over from a previous bind of this recycled view
        if (holder.et_data.getTag(R.id.et_data) instanceof TextWatcher) {
            holder.et_data.removeTextChangedListener(
                    (TextWatcher) holder.et_data.getTag(R.id.et_data));
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The row is looked up when the text changes, not at bind time, so the edit lands
                // on the row this view shows now. The bean is changed in place and set back at the
                // same index.
                TemplatePropertiesBean infos = mPropertiesBeans.get(holder.getAbsoluteAdapterPosition());
                infos.setProperties_data(editable.toString());
                mPropertiesBeans.set(holder.getAbsoluteAdapterPosition(), infos);
                if (mOnItemListener != null) {
                    mOnItemListener.notifyData(holder.getAbsoluteAdapterPosition(), mPropertiesBeans);
                }
            }
        };
        holder.et_data.addTextChangedListener(textWatcher);
        // Keeping the watcher in the view's tag lets the next bind of this recycled view find it
        // and remove it.
        holder.et_data.setTag(R.id.et_data, textWatcher);
    }

    /**
     * Called after each text edit or spinner selection, with the changed row and the already
     * updated full list.
     */
    public interface OnItemListener {
        void notifyData(int position, List<TemplatePropertiesBean> propertiesBeans);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    /**
     * Holder for rows 0 to 2: a label and an EditText holding the row's string value.
     */
    private class TemplatePropertiesEditHolder extends BaseRecyclerViewHolder {

        private View mView;
        private TextView tv_name;
        private EditText et_data;
        private int position;

        public TemplatePropertiesEditHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.ll_edit);
            tv_name = itemView.findViewById(R.id.tv_name);
            et_data = itemView.findViewById(R.id.et_data);
        }

        @Override
        protected View getView() {
            return mView;
        }
    }

    /**
     * Holder for spinner rows. Its selection listener is attached once here and reads position,
     * which bindSpinner updates on each reuse.
     */
    private class TemplatePropertiesSpinnerHolder extends BaseRecyclerViewHolder {

        private View mView;
        private TextView tv_name;
        private Spinner sp_data;
        private int position;

        public TemplatePropertiesSpinnerHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.ll_edit);
            tv_name = itemView.findViewById(R.id.tv_name);
            sp_data = itemView.findViewById(R.id.sp_data);
            sp_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Stores the selected index as text; for example, the third entry becomes "2",
                    // which bindSpinner later parses back.
                    TemplatePropertiesBean infos = mPropertiesBeans.get(position);
                    infos.setProperties_data(sp_data.getSelectedItemPosition()+"");
                    mPropertiesBeans.set(position, infos);
                    if (mOnItemListener != null) {
                        mOnItemListener.notifyData(position, mPropertiesBeans);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        @Override
        protected View getView() {
            return mView;
        }
    }
}
