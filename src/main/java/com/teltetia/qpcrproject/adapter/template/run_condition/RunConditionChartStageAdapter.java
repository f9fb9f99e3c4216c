/*
 * Draws each temperature stage as a small, read-only line chart inside a list row, and reports the
 * row's add and delete button presses to a listener. bindData caches the row position, decides
 * which buttons show, then calls setChart, which fixes the axes before setData fills in the
 * points. The chart rises or falls from the stage's start temperature to its end temperature, then
 * stays level at the end temperature. All rows use the same 0 to 120 vertical scale, so their
 * heights compare directly. A recycled chart that already holds a data set gets new values in
 * place. Otherwise a styled data set is built from scratch.
 */
package com.teltetia.qpcrproject.adapter.template.run_condition;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewHolder;
import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;
import com.teltetia.qpcrproject.ui.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RunConditionChartStageAdapter extends BaseRecyclerViewAdapter<TemperatureStageInfo> {

    private Context mContext;
    public OnRunConditionChartStageClickListener mOnRunConditionChartStageClickListener;
    /**
     * When this is false, bindData hides both buttons. The flag is only read during binding, so a
     * change affects rows bound after the call.
     */
    private boolean isEnableClick=true;


    public RunConditionChartStageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setEnableClick(boolean isEnableClick) {
        this.isEnableClick = isEnableClick;
    }


    private class RunConditionChartStageHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        /**
         * The adapter position captured in bindData. It is the index handed to the listener, so it
         * reflects the row's place at its last bind.
         */
        private int position;
        private TemperatureStageInfo mChartBean;
        private ImageButton ib_add;
        private ImageButton ib_delete;
        private View mView;
        private LineChart mLineChart;

        public RunConditionChartStageHolder(View itemView) {
            super(itemView);
            // The view returned from getView for the base holder.
            mView=itemView.findViewById(R.id.ll_view);
            mLineChart=itemView.findViewById(R.id.chart1);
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
        public void onClick(View v) {
            // Presses are matched by view id. With no listener registered, both buttons do
            // nothing.
            switch (v.getId()) {
                case R.id.ib_add:
                    if (mOnRunConditionChartStageClickListener != null) {
                        mOnRunConditionChartStageClickListener.onItemAdd(position,getDs());
                    }
                    break;
                case R.id.ib_delete:
                    if (mOnRunConditionChartStageClickListener != null) {
                        mOnRunConditionChartStageClickListener.onItemDelete(position,getDs());
                    }
                    break;
            }
        }
    }

    @Override
    protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_run_condition_chart_stage_item, parent, false);
        RunConditionChartStageHolder holder = new RunConditionChartStageHolder(view);
        return holder;
    }

    @Override
    protected void bindData(BaseRecyclerViewHolder holder, int position) {

        LineChart mChart=((RunConditionChartStageHolder)holder).mLineChart;

        ((RunConditionChartStageHolder) holder).position = holder.getAbsoluteAdapterPosition();
        ((RunConditionChartStageHolder) holder).mChartBean = getItemData(holder.getAbsoluteAdapterPosition());

        // A melt-rate stage cannot be deleted from the row, so its delete button is hidden. Other
        // stages show it again, because a recycled holder may have hidden it for a previous item.
        if (getItemData(holder.getAbsoluteAdapterPosition()).isIs_melt_rate()) {
            ((RunConditionChartStageHolder) holder).ib_delete.setVisibility(View.GONE);
        } else {
            ((RunConditionChartStageHolder) holder).ib_delete.setVisibility(View.VISIBLE);
        }

        // Runs after the melt-rate check, so disabled mode hides delete even for stages that would
        // show it.
        if (!isEnableClick){
            ((RunConditionChartStageHolder) holder).ib_add.setVisibility(View.GONE);
            ((RunConditionChartStageHolder) holder).ib_delete.setVisibility(View.GONE);
        }
        // The chart index is one-based: the row at position 0 gets the data set label "Step1".
        setChart(mChart,getItemData(holder.getAbsoluteAdapterPosition()),holder.getAbsoluteAdapterPosition()+1);

    }

    private void setChart(LineChart mChart, TemperatureStageInfo temperatureStageInfo,int index) {
        mChart.setBackgroundColor(Color.WHITE);
        mChart.getDescription().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);
        mChart.setDrawGridBackground(false);
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart


        // enable scaling and dragging
        mChart.setDragEnabled(false);//禁用拖拽
        // With the chart view disabled and dragging and scaling off, the chart acts as a static
        // picture inside the list row.
        mChart.setEnabled(false);//禁用点击
        mChart.setScaleEnabled(false); //禁用缩放默认
        mChart.setPinchZoom(true);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setLabelCount(2);
        // The x-axis starts at 0 to match the first point that setData places at x = 0. The axis
        // itself is hidden.
        xAxis.setAxisMinimum(0);
        xAxis.setEnabled(false);

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.setEnabled(false);
        // A fixed range of 0 to 120 keeps every row on the same scale. For example, an end
        // temperature of 60 always sits at half the chart height.
        yAxis.setAxisMaximum(120f);
        yAxis.setAxisMinimum(0f);


        YAxis yAxisRight = mChart.getAxisRight();
        // The right axis gets the same maximum and is hidden. Only the left axis range governs the
        // fill baseline.
        yAxisRight.setTextSize(0);
        yAxisRight.setAxisMaximum(120f);
        yAxisRight.setEnabled(false);
        setData(mChart,temperatureStageInfo,index);

    }


    /**
     * Builds three points from the stage: (0, start), (1, end) and (2, end). For example, start 60
     * and end 95 gives a ramp from 60 to 95 followed by a flat hold at 95.
     */
    private void setData(LineChart chart,TemperatureStageInfo temperatureStageInfo,int index) {

        ArrayList<Entry> values = new ArrayList<>();
        double start = temperatureStageInfo.getTemperature_start();
        double end = temperatureStageInfo.getTemperature_end();
        values.add(new Entry(0, (float) start));
        values.add(new Entry(1, (float) end));
        values.add(new Entry(2, (float) end));

        // A recycled chart already holds a data set. Only its values are swapped, and the label
        // and styling from when it was first created are kept.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.notifyDataSetChanged();
            set1.setDrawValues(false); //设置数值
            set1.setDrawCircles(false);
            chart.getData().notifyDataChanged();
            // Both the data object and the chart are told about the change, so the chart
            // recalculates its extents and redraws with the new points.
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "Step" + index);
            // Styling applies only on first creation: a thin line, with no circles, values or
            // touch highlight.
            set1.setColors(new int[]{mContext.getResources().getColor(R.color.white)});
            set1.setLineWidth(1.0f);
            set1.setCircleRadius(3.0f);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1.0f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9.f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setDrawFilled(true);
            set1.setMode(LineDataSet.Mode.LINEAR);
            set1.notifyDataSetChanged();
            set1.setDrawValues(false); //设置数值
            set1.setDrawCircles(false); //设置圆点
            set1.setHighlightEnabled(false); //设置是否可以触摸高亮显示（增加手指触摸点提示交线和点）默认true
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // The area under the line is filled down to the left axis minimum, which
                    // setChart fixes at 0, so the fill reaches the chart's bottom edge.
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });
            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.fade_l_green);
                // On API level 18 and above, the fill uses the gradient drawable. Older levels
                // fall back to a solid black fill.
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets
            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            // set data
            chart.setDrawBorders(false);//是否绘制外边框
            // Assigning data here means the next bind of this chart takes the in-place update
            // branch instead.
            chart.setData(data);
        }
    }

    /**
     * Both callbacks receive the position captured at bind time and the adapter's item list from
     * getDs().
     */
    public interface OnRunConditionChartStageClickListener {
        void onItemAdd(int position, List<TemperatureStageInfo> chartBeans);

        void onItemDelete(int position, List<TemperatureStageInfo> chartBeans);
    }

    /**
     * Replaces any earlier listener. Passing null makes the add and delete buttons do nothing.
     */
    public void setOnRunConditionChartStageClickListener(OnRunConditionChartStageClickListener li) {
        this.mOnRunConditionChartStageClickListener = li;
    }
}
