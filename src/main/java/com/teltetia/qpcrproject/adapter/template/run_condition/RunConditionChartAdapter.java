/*
 * Lists the stages of a run condition, one row per RunConditionChartInfo. Each row holds two
 * horizontal RecyclerViews: a chart of the stage's steps and a row of edit fields, both fed from
 * the stage's getStageInfos(). Callbacks from the nested adapters, and clicks on the row's add and
 * delete buttons, go to a single OnRunConditionChartClickListener. The outer row index is added so
 * the listener knows which stage acted. When the last step of a stage is edited, the start
 * temperature of the next stage's first step is updated in the adapter data before the listener is
 * told.
 */
package com.teltetia.qpcrproject.adapter.template.run_condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;

import java.util.List;

public class RunConditionChartAdapter extends BaseRecyclerViewAdapter<RunConditionChartInfo> {

    private Context mContext;
    public OnRunConditionChartClickListener mOnRunConditionChartClickListener;
    /**
     * Read only in bindData, so a change affects rows as they are next bound. Rows already on
     * screen keep their buttons until they are rebound.
     */
    private boolean isEnableClick = true;


    public RunConditionChartAdapter(Context context) {
        mContext = context;
    }

    public void setEnableClick(boolean Enable) {
        isEnableClick = Enable;
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_run_condition_chart_item, parent, false);
        RunConditionChartHolder holder = new RunConditionChartHolder(view);
        return holder;
    }

    @Override
    protected void bindData(final BaseRecyclerViewHolder holder, int position) {
        ((RunConditionChartHolder) holder).position = holder.getAbsoluteAdapterPosition();
        ((RunConditionChartHolder) holder).mConditionChartBean = getItemData(holder.getAbsoluteAdapterPosition());
        ((RunConditionChartHolder) holder).tv_header_title.setText(getItemData(holder.getAbsoluteAdapterPosition()).getStage_name());
        // New layout managers and nested adapters are built on every bind, because a LayoutManager
        // can serve only one RecyclerView and each row shows a different stage.
        LinearLayoutManager chartLayoutManager = new LinearLayoutManager(mContext);
        LinearLayoutManager editLayoutManager = new LinearLayoutManager(mContext);
        chartLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        editLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        final RunConditionChartStageAdapter mChartStageAdapter = new RunConditionChartStageAdapter(mContext);
        final RunConditionEditTextAdapter mEditTextAdapter = new RunConditionEditTextAdapter(mContext);
        ((RunConditionChartHolder) holder).mRecyclerView.setLayoutManager(chartLayoutManager);
        ((RunConditionChartHolder) holder).mEditRecyclerView.setLayoutManager(editLayoutManager);
        // When clicks are disabled, this row's add and delete buttons are hidden and both nested
        // adapters get clicks turned off; otherwise the buttons are shown again.
        if(!isEnableClick){
            ((RunConditionChartHolder) holder).ib_add.setVisibility(View.GONE);
            ((RunConditionChartHolder) holder).ib_delete.setVisibility(View.GONE);
            mChartStageAdapter.setEnableClick(false);
            mEditTextAdapter.setEnableClick(false);
        } else {
            ((RunConditionChartHolder) holder).ib_add.setVisibility(View.VISIBLE);
            ((RunConditionChartHolder) holder).ib_delete.setVisibility(View.VISIBLE);
        }
        // Both nested adapters get this stage's step list, so the chart and the edit fields show
        // the same steps.
        mChartStageAdapter.setData(getItemData(holder.getAbsoluteAdapterPosition()).getStageInfos());
        mEditTextAdapter.setData(getItemData(holder.getAbsoluteAdapterPosition()).getStageInfos());
        ((RunConditionChartHolder) holder).mRecyclerView.setAdapter(mChartStageAdapter);
        ((RunConditionChartHolder) holder).mEditRecyclerView.setAdapter(mEditTextAdapter);
        // Step add and delete from the chart are passed on with pos as the step index and the
        // outer row index as the second argument.
        mChartStageAdapter.setOnRunConditionChartStageClickListener(new RunConditionChartStageAdapter.OnRunConditionChartStageClickListener() {
            @Override
            public void onItemAdd(int pos, List<TemperatureStageInfo> temperatureStageInfos) {
                if (mOnRunConditionChartClickListener != null) {
                    mOnRunConditionChartClickListener.onChartItemAdd(pos, holder.getAbsoluteAdapterPosition(), temperatureStageInfos);
                }
            }

            @Override
            public void onItemDelete(int pos, List<TemperatureStageInfo> temperatureStageInfos) {
                if (mOnRunConditionChartClickListener != null) {
                    mOnRunConditionChartClickListener.onChartItemDelete(pos, holder.getAbsoluteAdapterPosition(), temperatureStageInfos);
                }
            }
        });
        mEditTextAdapter.setOnRunConditionEditTextClickListener(new RunConditionEditTextAdapter.
                OnRunConditionEditTextHolderClickListener() {
            @Override
            public void notifyDataSetChanged(int pos, List<TemperatureStageInfo> temperatureStageInfos) {
                if (mOnRunConditionChartClickListener != null) {
                    // The stage is read from the live data at edit time. This whole block sits
                    // inside the listener check, so without a listener no carry-over happens
                    // either.
                    RunConditionChartInfo bean = getDs().get(holder.getAbsoluteAdapterPosition());
                    // When the last step of a stage changes, the next stage starts from its end temperature
                    if (pos == bean.getStageInfos().size() - 1 &&
                            getDs().size() > 1 && holder.getAbsoluteAdapterPosition() < getDs().size() - 1) {
                        // Example: with three stages and stage 0 holding four steps, editing step
                        // 3 of stage 0 copies its end temperature into the start of stage 1, step
                        // 0. Edits in stage 2, the last row, change nothing here.
                        RunConditionChartInfo bean_next = getDs().get(holder.getAbsoluteAdapterPosition() + 1);
                        List<TemperatureStageInfo> infos = bean_next.getStageInfos();
                        // A next stage with no steps is left untouched.
                        if (infos.size() > 0) {
                            infos.get(0).setTemperature_start(bean.getStageInfos().get(bean.getStageInfos().size() - 1).getTemperature_end());
                            bean_next.setStageInfos(infos);
                            getDs().set(holder.getAbsoluteAdapterPosition() + 1, bean_next);
                        }
                    }
                    // Runs after the carry-over above, so the data already holds the new start
                    // temperature when the listener is called.
                    mOnRunConditionChartClickListener.notifyDataSetChanged(pos, holder.getAbsoluteAdapterPosition(), temperatureStageInfos);
                }
            }

            @Override
            public void onTime(int index, List<TemperatureStageInfo> temperatureStageInfos) {
                if (mOnRunConditionChartClickListener != null) {
                    mOnRunConditionChartClickListener.onTime(index, holder.getAbsoluteAdapterPosition(), temperatureStageInfos);
                }
            }

            @Override
            public void onOpenOrNot(int position, List<TemperatureStageInfo> temperatureStageInfos) {

            }
        });

        // Refreshes both nested lists now that their data, adapters and listeners are all in
        // place.
        mChartStageAdapter.notifyDataSetChanged();
        mEditTextAdapter.notifyDataSetChanged();
    }

    /**
     * Row holder that also handles the add and delete buttons, keeping the row index and stage
     * from the last bind for those clicks.
     */
    private class RunConditionChartHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        private View mView;
        private RecyclerView mRecyclerView, mEditRecyclerView;
        private TextView tv_header_title;
        private ImageButton ib_add, ib_delete;
        private int position;
        private RunConditionChartInfo mConditionChartBean;

        public RunConditionChartHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.ll_view);
            mRecyclerView = itemView.findViewById(R.id.chart_recycle);
            mEditRecyclerView = itemView.findViewById(R.id.edittext_recycle);
            tv_header_title = itemView.findViewById(R.id.tv_header_title);
            ib_add = itemView.findViewById(R.id.ib_add);
            ib_delete = itemView.findViewById(R.id.ib_delete);
            ib_add.setOnClickListener(this);
            ib_delete.setOnClickListener(this);
        }

        @Override
        protected View getView() {
            return mView;
        }

        @Override
        public void onClick(View view) {
            // Reports the row and stage stored at the last bind, not the live adapter position
            // used by the nested callbacks.
            switch (view.getId()) {
                case R.id.ib_add:
                    if (mOnRunConditionChartClickListener != null) {
                        mOnRunConditionChartClickListener.onItemAdd(position, mConditionChartBean);
                    }
                    break;
                case R.id.ib_delete:
                    if (mOnRunConditionChartClickListener != null) {
                        mOnRunConditionChartClickListener.onItemDelete(position, mConditionChartBean);
                    }
                    break;
            }
        }
    }

    public void setOnRunConditionChartClickListener(OnRunConditionChartClickListener li) {
        mOnRunConditionChartClickListener = li;
    }

    /**
     * Receives every action from this list. The first two methods carry a whole stage. The others
     * carry a step index from a nested adapter, the outer stage row and that stage's step list.
     */
    public interface OnRunConditionChartClickListener {
        void onItemAdd(int position, RunConditionChartInfo conditionChartBean);

        void onItemDelete(int position, RunConditionChartInfo conditionChartBean);

        /**
         * pos is the edited step within the stage and index is the stage row.
         */
        void notifyDataSetChanged(int pos, int index, List<TemperatureStageInfo> temperatureStageInfos);

        /**
         * index comes from the edit-field adapter and adapterPosition is the stage row.
         */
        void onTime(int index, int adapterPosition, List<TemperatureStageInfo> temperatureStageInfos);

        void onChartItemAdd(int pos, int index, List<TemperatureStageInfo> temperatureStageInfos);

        void onChartItemDelete(int pos, int index, List<TemperatureStageInfo> temperatureStageInfos);
    }

}
