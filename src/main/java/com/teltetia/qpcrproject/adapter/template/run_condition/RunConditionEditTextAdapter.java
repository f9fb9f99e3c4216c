/*
 * Shows each temperature stage as an editable list row with the end temperature, melt rate, a hold
 * time formatted as hours:minutes:seconds, and a camera toggle. Typing in the temperature or rate
 * fields writes the parsed value straight into the stage objects held by the adapter. A new end
 * temperature is also copied into the next stage's start temperature, which keeps consecutive
 * stages joined. After each edit, the listener's notifyDataSetChanged receives the position and
 * the whole list. The camera toggle flips the stage's flag and rebinds every row, and taps on the
 * time label are only forwarded to the listener. Each text watcher is stored as a tag on its
 * field, so a recycled row removes the watcher from its previous bind before adding a new one;
 * without this, one keystroke would update several stages.
 */
package com.teltetia.qpcrproject.adapter.template.run_condition;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;
import com.teltetia.qpcrproject.util.NumberUtils;

import java.util.List;

public class RunConditionEditTextAdapter extends BaseRecyclerViewAdapter<TemperatureStageInfo> {

    private Context mContext;
    public OnRunConditionEditTextHolderClickListener mOnRunConditionEditTextHolderClickListener;
    /**
     * When this is false, bindData disables the temperature, time and rate fields. The camera
     * button stays enabled.
     */
    private boolean isEnableClick=true;

    public RunConditionEditTextAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public void setEnableClick(boolean isEnableClick) {
        this.isEnableClick = isEnableClick;
    }
    private class RunConditionEditTextHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        /**
         * The position cached at bind time, used by the click handlers as the index into getDs().
         */
        private int position;
        private TemperatureStageInfo mChartBean;

        private ImageButton ib_open;
        private EditText et_tem;
        private TextView et_time;
        private EditText et_rate;
        private View mView;
        private LinearLayout ll_rate;

        public RunConditionEditTextHolder(View itemView) {
            super(itemView);
            mView=itemView.findViewById(R.id.ll_view);
            ib_open = itemView.findViewById(R.id.ib_open_or_not);
            et_tem = itemView.findViewById(R.id.et_tem);
            et_time = itemView.findViewById(R.id.et_time);
            et_rate = itemView.findViewById(R.id.et_rate);
            ll_rate=itemView.findViewById(R.id.ll_rate);

            ib_open.setOnClickListener(this);

            et_time.setOnClickListener(this);

        }

        @Override
        protected View getView() {
            return mView;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_open_or_not:
                    // The toggle only acts when a listener is registered. Without one, the flag is
                    // never flipped.
                    if (mOnRunConditionEditTextHolderClickListener != null) {
                        if (mChartBean.isCameraSwitch()) {
                            ib_open.setBackground(mContext.getDrawable(R.drawable.camera_leave));
                        } else {
                            ib_open.setBackground(mContext.getDrawable(R.drawable.camera_enter));
                        }
                        // The flag is flipped after the icon is chosen from its old value. The
                        // rebind from notifyDataSetChanged then redraws the icon from the new
                        // value in bindData.
                        mChartBean.setCameraSwitch(!mChartBean.isCameraSwitch());
                        getDs().set(position,mChartBean);
                        mOnRunConditionEditTextHolderClickListener.onOpenOrNot(position,getDs());

                        // Rebinds every row, so icons and watchers are refreshed from the updated
                        // list.
                        notifyDataSetChanged();
                    }
                    break;
                // The time is shown in a TextView and is not typed in. Editing it is left to the
                // listener's onTime.
                case R.id.et_time:
                    if (mOnRunConditionEditTextHolderClickListener != null) {
                        mOnRunConditionEditTextHolderClickListener.onTime(position,getDs());
                    }
                    break;
            }
        }


    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_run_condition_edittext_item, parent, false);
        RunConditionEditTextHolder holder = new RunConditionEditTextHolder(view);
        return holder;
    }

    /**
     * The position argument p is not used. Every lookup goes through the holder's absolute adapter
     * position instead.
     */
    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int p) {
        ((RunConditionEditTextHolder) holder).position = holder.getAbsoluteAdapterPosition();
        ((RunConditionEditTextHolder) holder).mChartBean = getItemData(holder.getAbsoluteAdapterPosition());
        ((RunConditionEditTextHolder) holder).et_tem.setText(getItemData(holder.getAbsoluteAdapterPosition()).getTemperature_end() + "");

        ((RunConditionEditTextHolder) holder).et_rate.setText(getItemData(holder.getAbsoluteAdapterPosition()).getMelt_rate() + "");
        ((RunConditionEditTextHolder) holder).et_time.setText(NumberUtils.dataLong(getItemData(holder.getAbsoluteAdapterPosition()).getTemperatureTime_hour()) + ":"
                + NumberUtils.dataLong(getItemData(holder.getAbsoluteAdapterPosition()).getTemperatureTime_min()) + ":"
                + NumberUtils.dataLong(getItemData(holder.getAbsoluteAdapterPosition()).getTemperatureTime_seconds()));

        // A stage with the camera on shows camera_leave, and one with it off shows camera_enter.
        if (getItemData(holder.getAbsoluteAdapterPosition()).isCameraSwitch()) {
            ((RunConditionEditTextHolder) holder).ib_open.setBackground(mContext.getDrawable(R.drawable.camera_leave));
        } else {
            ((RunConditionEditTextHolder) holder).ib_open.setBackground(mContext.getDrawable(R.drawable.camera_enter));
        }

        // The rate field appears only for a melt-rate stage. It is hidden otherwise, because a
        // recycled row may have shown it.
        if (getItemData(holder.getAbsoluteAdapterPosition()).isIs_melt_rate()) {
            ((RunConditionEditTextHolder)holder).ll_rate.setVisibility(View.VISIBLE);

        }else {
            ((RunConditionEditTextHolder)holder).ll_rate.setVisibility(View.GONE);

        }


        // A disabled time label no longer receives clicks, so onTime is not called in this mode.
        if (!isEnableClick){
            ((RunConditionEditTextHolder)holder).et_tem.setEnabled(false);
            ((RunConditionEditTextHolder)holder).et_time.setEnabled(false);
            ((RunConditionEditTextHolder)holder).et_rate.setEnabled(false);
        }

        // drop the watcher left over from a previous bind of this recycled view
        if (((RunConditionEditTextHolder) holder).et_tem.getTag(R.id.et_tem) instanceof TextWatcher) {
            ((RunConditionEditTextHolder) holder).et_tem.removeTextChangedListener((TextWatcher) ((RunConditionEditTextHolder) holder).et_tem.getTag(R.id.et_tem));
        }

        // The temperature watcher bound for this row.
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

                // The item is looked up at the holder's current position on every change, not at
                // the bind-time position, so the edit lands on the stage the row shows now.
                TemperatureStageInfo mChartBean = getItemData(holder.getAbsoluteAdapterPosition());


                String string=s.toString();
                // Text without a digit (empty, or a sign or point typed alone) stores 0 as the end
                // temperature, and that 0 also becomes the next stage's start.
                double change=0;

                // Text must contain at least one digit before it is parsed. For example, "72.5"
                // sets the end temperature to 72.5, and the same value flows to the next stage's
                // start below.
                if (string != null && string.matches(".*\\d.*")) {


                    change=Double.parseDouble(string);
                    mChartBean.setTemperature_end(change);
                    getDs().set(holder.getAbsoluteAdapterPosition(),mChartBean);
                } else {
                    mChartBean.setTemperature_end(change);
                    getDs().set(holder.getAbsoluteAdapterPosition(),mChartBean);
                }
                // the next stage starts at this stage's end temperature
                if (holder.getAbsoluteAdapterPosition()<getDs().size()-1){
                    // The last stage has no following stage, so only stages before the end pass
                    // their temperature on. For example, editing position 1 of 3 sets position 2's
                    // start.
                    TemperatureStageInfo bean_next=getDs().get(holder.getAbsoluteAdapterPosition()+1);
                    bean_next.setTemperature_start(change);
                    getDs().set(holder.getAbsoluteAdapterPosition()+1,bean_next);
                }
                if (mOnRunConditionEditTextHolderClickListener!=null){
                    // Called after every change to the text, including ones where the value falls
                    // back to 0.
                    mOnRunConditionEditTextHolderClickListener.notifyDataSetChanged(holder.getAbsoluteAdapterPosition(),getDs());
                }
            }
        };

        ((RunConditionEditTextHolder) holder).et_tem.addTextChangedListener(textWatcher);

        ((RunConditionEditTextHolder) holder).et_tem.setTag(R.id.et_tem, textWatcher);


        // The rate field uses the same remove-then-add watcher swap, keyed by its own tag id.
        if (((RunConditionEditTextHolder) holder).et_rate.getTag(R.id.et_rate) instanceof TextWatcher) {
            ((RunConditionEditTextHolder) holder).et_rate.removeTextChangedListener((TextWatcher) ((RunConditionEditTextHolder) holder).et_rate.getTag(R.id.et_rate));

        }
        TextWatcher textWatcher2=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                TemperatureStageInfo mChartBean = getItemData(holder.getAbsoluteAdapterPosition());

                String string=s.toString();
                // For example, "0.5" stores a melt rate of 0.5. Unlike the temperature, the rate
                // never touches the neighbouring stages.
                if (string != null && string.matches(".*\\d.*")) {
                    double change=Double.parseDouble(s.toString());
                    mChartBean.setMelt_rate(change);
                    getDs().set(holder.getAbsoluteAdapterPosition(),mChartBean);

                } else {
                    // A rate field without a digit (empty, or a sign or point alone) is stored as a
                    // rate of 0.
                    mChartBean.setMelt_rate(0);
                    getDs().set(holder.getAbsoluteAdapterPosition(),mChartBean);
                }
                if (mOnRunConditionEditTextHolderClickListener!=null){
                    mOnRunConditionEditTextHolderClickListener.notifyDataSetChanged(holder.getAbsoluteAdapterPosition(),getDs());
                }
            }
        };

        ((RunConditionEditTextHolder) holder).et_rate.addTextChangedListener(textWatcher2);

        ((RunConditionEditTextHolder) holder).et_rate.setTag(R.id.et_rate, textWatcher2);
    }

    /**
     * Every callback receives the row position and the adapter's full item list from getDs().
     */
    public interface OnRunConditionEditTextHolderClickListener {

        void onOpenOrNot(int position, List<TemperatureStageInfo> chartBeans);

        void onTime(int position, List<TemperatureStageInfo> chartBeans);

        /**
         * Fires on every text change in the temperature or rate field, after the stage objects
         * have already been updated.
         */
        void notifyDataSetChanged(int position, List<TemperatureStageInfo> chartBeans);

    }

    /**
     * Replaces any earlier listener. With none set, edits still update the stages but nobody is
     * notified, and the camera toggle does nothing.
     */
    public void setOnRunConditionEditTextClickListener(OnRunConditionEditTextHolderClickListener li) {
        this.mOnRunConditionEditTextHolderClickListener = li;
    }
}
