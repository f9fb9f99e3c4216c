/*
 * Shows a line chart of run curves for sample blocks, with a spinner choosing the curve type and a
 * five-column grid of block buttons choosing which blocks are plotted. Creating the view loads the
 * blocks, template data and cycle count, draws the first chart through RunningCurveUtil, then
 * wires the listeners. Each spinner change or block toggle rebuilds the chart in setCurveData from
 * the blocks now selected, adding a threshold limit line only in one narrow case. Both listeners
 * share the isDealData flag, so a callback that arrives while a redraw is running returns without
 * redrawing.
 */
package com.teltetia.qpcrproject.fragment.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.template.sample_setup.SampleSetUpImageViewAdapter;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.ui.SpinnerAdapter;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.LineChartManager;
import com.teltetia.qpcrproject.util.RunningCurveUtil;
import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

public class RunCurveFragment extends BaseFragment {
    @BindView(R.id.chart1)
    LineChart chart1;
    @BindView(R.id.sp_volume)
    Spinner spVolume;
    @BindView(R.id.ib_viewpager_right)
    ImageButton ibViewpagerRight;
    @BindView(R.id.rv_image_button)
    RecyclerView rvImageButton;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    Unbinder unbinder;
    private LineChartManager lineChartManager1;
    private boolean isShowButton = false;
    private SampleSetUpImageViewAdapter mSetUpImageViewAdapter;
    /**
     * Block list shown by the grid adapter; each entry's selected flag decides whether its targets
     * count toward the chart, and the last entry acts as a toggle for all blocks.
     */
    private List<BlockSetUpInfo> mBlockSetUpInfos;
    private TemplatePropertiesInfo templatePropertiesInfo;
    /**
     * Four qPCR and four melt data strings, indexes 0 to 3, copied from the template properties in
     * initChart and passed unchanged to every curve redraw.
     */
    private String[] all_qpcr_data = new String[4];
    private String[] all_melt_data = new String[4];
    /**
     * Plot length, set in initView to the first run condition's cycle count plus one.
     */
    private int cycle = 0;
    /**
     * Spinner position of the chosen curve type; position 1 is the only one for which setCurveData
     * may draw the threshold line.
     */
    private int curve_index = 0;


    public static RunCurveFragment newInstance() {
        Bundle args = new Bundle();
        RunCurveFragment fragment = new RunCurveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three init calls must run in this order: initChart reads the template info, block
        // list and cycle that initView loads, and initListener attaches to the adapter that
        // initView creates.
        View view = inflater.inflate(R.layout.fragment_running_curve, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initChart();
        initListener();
        return view;
    }

    /**
     * Resets the counters, curve index and panel flag so each new view starts from curve index 0
     * with the panel flag cleared.
     */
    private void initView() {
        qpcr_cycle = 0;
        melt_cycle = 0;
        curve_index = 0;
        isShowButton = false;
        String[] sp_datas = getActivity().getResources().getStringArray(R.array.running_state_curve_type);
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, sp_datas);
        spVolume.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        rvImageButton.setLayoutManager(gridLayoutManager);
        mSetUpImageViewAdapter = new SampleSetUpImageViewAdapter(getActivity());
        mBlockSetUpInfos = JudgeUtils.getBlockSetUpInfos();
        mSetUpImageViewAdapter.setData(mBlockSetUpInfos);
        rvImageButton.setAdapter(mSetUpImageViewAdapter);
        templatePropertiesInfo = JudgeUtils.getTemplatePropertiesInfo();
        List<RunConditionChartInfo> infoList = JudgeUtils.getRunConditionChartInfo();
        // Only the first run condition is read, so the list must hold at least one entry; with 40
        // cycles the chart is given 41.
        cycle = infoList.get(0).getCycles() + 1;
    }

    private void initChart() {
        lineChartManager1 = new LineChartManager();
        all_qpcr_data[0] = templatePropertiesInfo.getQpcr_data_1();
        all_qpcr_data[1] = templatePropertiesInfo.getQpcr_data_2();
        all_qpcr_data[2] = templatePropertiesInfo.getQpcr_data_3();
        all_qpcr_data[3] = templatePropertiesInfo.getQpcr_data_4();
        all_melt_data[0] = templatePropertiesInfo.getMelt_data_1();
        all_melt_data[1] = templatePropertiesInfo.getMelt_data_2();
        all_melt_data[2] = templatePropertiesInfo.getMelt_data_3();
        all_melt_data[3] = templatePropertiesInfo.getMelt_data_4();
        // Draws the first chart for curve index 0 from whichever blocks are already selected.
        RunningCurveUtil.createQpcrCurve(mBlockSetUpInfos, all_qpcr_data, all_melt_data,
                lineChartManager1, chart1, cycle, curve_index, getActivity());
        // The returned block list replaces the field, so later redraws and button clicks work with
        // it.
        mBlockSetUpInfos = RunningCurveUtil.getCT_result(mBlockSetUpInfos, all_qpcr_data);
    }

    private void initListener() {
        spVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The title and curve index change before the guard, so a selection made during a
                // redraw still updates them even though no redraw follows.
                tvTitle.setText(spVolume.getSelectedItem().toString());
                curve_index = position;
                if (isDealData) {
                    return;
                }
                // The flag is held around the redraw so a selection callback fired during it is
                // ignored.
                isDealData = true;
                setCurveData();
                isDealData = false;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSetUpImageViewAdapter.setOnImageItemClickListener(new SampleSetUpImageViewAdapter.onImageItemClickListener() {
            @Override
            public void onImageItemClick(View view, int index, BlockSetUpInfo buttonBean) {
                if (isDealData) {
                    return;
                }
                isDealData = true;
                // The tapped item's own state decides the new state: a normal item flips, while
                // for the last item a selected state clears every block and an unselected one
                // selects every block.
                boolean isCheck = buttonBean.getSelected();
                if (index != mBlockSetUpInfos.size() - 1) {
                    if (isCheck) {
                        buttonBean.setSelected(false);
                    } else {
                        buttonBean.setSelected(true);
                    }
                    mBlockSetUpInfos.set(index, buttonBean);
                } else {
                    // the last item toggles every block
                    for (int i = 0; i < mBlockSetUpInfos.size(); i++) {
                        BlockSetUpInfo info = mBlockSetUpInfos.get(i);
                        if (isCheck) {
                            info.setSelected(false);
                        } else {
                            info.setSelected(true);
                        }
                        mBlockSetUpInfos.set(i, info);
                    }
                }
                // The chart is redrawn from the updated flags before the adapter refreshes the
                // buttons.
                setCurveData();
                mSetUpImageViewAdapter.notifyDataSetChanged();
                isDealData = false;
            }
        });
    }

    /**
     * Gathers, over all targets of the selected blocks, which of the four channels are in use, the
     * last non-zero CT threshold and the largest and smallest non-zero CT, then redraws the chart,
     * or draws an empty one when no block is selected.
     */
    private void setCurveData() {
        boolean isSelected = false;
        int[] channel = new int[4];
        // min_ct starts far above any real CT so that the first non-zero CT replaces it.
        double threshold = 0, max_ct = 0, min_ct = 10000000000d;
        for (int i = 0; i < mBlockSetUpInfos.size(); i++) {
            if (mBlockSetUpInfos.get(i).getSelected()) {
                isSelected = true;
                List<TargetSetUpInfo> targetSetUpInfos = mBlockSetUpInfos.get(i).getTargetSetUpInfos();
                for (int j = 0; j < targetSetUpInfos.size(); j++) {
                    TargetSetUpInfo targetSetUpInfo = targetSetUpInfos.get(j);
                    int genes = targetSetUpInfo.getTarget_genes();
                    // map the target gene to its detection channel
                    if (genes <= 7) {
                        // Genes 0 and 1 go to the first channel and 2 to 7 to the second; below, 8
                        // and 9 go to the third and 10 and above to the fourth. Gene 5, for
                        // example, marks channel[1].
                        if (genes < 2) {
                            channel[0] = 1;
                        } else {
                            channel[1] = 1;
                        }
                    } else {
                        if (genes < 10) {
                            channel[2] = 1;
                        } else {
                            channel[3] = 1;
                        }
                    }
                    String thres = targetSetUpInfo.getCt_Threshold();
                    // A missing or empty threshold counts as zero and leaves the earlier threshold
                    // in place; when targets give different non-zero values, the last one read
                    // wins.
                    if (thres == null || thres.equals("")) {
                        thres = "0";
                    }
                    double va = Double.parseDouble(thres);
                    if (va != 0) {
                        threshold = va;
                    }
                    double ct;
                    // A missing or empty CT counts as zero, which never raises max_ct and is left
                    // out of min_ct.
                    if (targetSetUpInfo.getCt() == null || targetSetUpInfo.getCt().equals("")) {
                        ct = 0d;
                    } else {
                        ct = Double.parseDouble(targetSetUpInfo.getCt());
                    }
                    if (ct > max_ct) {
                        max_ct = ct;
                    }
                    if (min_ct > ct && ct != 0) {
                        min_ct = ct;
                    }
                }
            }
        }
        // If no target had a non-zero CT, min_ct falls to max_ct instead of keeping its start
        // value. CTs 0, 25.1 and 30.4 give max 30.4 and min 25.1.
        if (min_ct > max_ct) {
            min_ct = max_ct;
        }
        // sum counts distinct channels in use, not targets: two targets on gene 1 give 1, while
        // genes 1 and 9 give 2, so no threshold line is drawn.
        int sum = 0;
        for (int i = 0; i < channel.length; i++) {
            sum += channel[i];
        }

        if (isSelected) {
            RunningCurveUtil.createQpcrCurve(mBlockSetUpInfos, all_qpcr_data, all_melt_data,
                    lineChartManager1, chart1, cycle, curve_index, getActivity());
            // the threshold line is only shown for a single channel on the second curve type
            if (sum == 1) {
                if (curve_index == 1) {
                    if (threshold != 0 && max_ct != 0) {
                        // Draws the threshold as a red line labelled with its value, with the CT
                        // maximum and minimum as the second label.
                        lineChartManager1.setHighLimitLine((float) threshold,
                                getActivity().getString(R.string.running_curve_threshold_value) + ":" + threshold,
                                getActivity().getString(R.string.running_curve_ct_max_value) + ":" + max_ct + " " + getActivity().getString(R.string.running_curve_ct_min_value) + ":" + min_ct,
                                getActivity().getColor(R.color.red));
                    }
                } else {
                    chart1.getAxisLeft().removeAllLimitLines();
                }
            } else {
                chart1.getAxisLeft().removeAllLimitLines();
            }
        } else {
            // With no block selected, an empty chart is drawn for the same cycle count and any
            // limit line is dropped.
            RunningCurveUtil.createNotCurve(lineChartManager1, chart1, cycle, getActivity());
            chart1.getAxisLeft().removeAllLimitLines();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView; the next bind stores a new unbinder.
        unbinder.unbind();
    }

    /**
     * Re-entry guard shared by the spinner and block-button listeners.
     */
    boolean isDealData = false;

    @OnClick(R.id.ib_viewpager_right)
    public void onViewClicked() {
        // Toggles the block-button panel: hiding plays the out_to_left animation and shows the
        // right arrow, showing plays out_to_right and shows the left arrow.
        if (isShowButton) {
            isShowButton = false;
            Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_left);
            rvImageButton.setAnimation(an);
            rvImageButton.setVisibility(View.GONE);
            ibViewpagerRight.setBackground(getActivity().getDrawable(R.drawable.img_viewpager_right));
        } else {
            isShowButton = true;
            Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_right);
            rvImageButton.setAnimation(an);
            rvImageButton.setVisibility(View.VISIBLE);
            ibViewpagerRight.setBackground(getActivity().getDrawable(R.drawable.img_viewpager_left));
        }
    }

    int qpcr_cycle = 0, melt_cycle = 0;
}
