/*
 * Shows the live amplification and melt curves of a running qPCR run and saves the run when it
 * ends. The serial callbacks drive the run: initSave sends the first parameter command, each
 * parameter ACK sends the next, then the qPCR data request goes out, and its ACK is followed by
 * the melt-data request. getData drops repeated payloads and queues the rest, and two background
 * loops started in setData drain their queue. Each loop gathers the four channel payloads of a
 * reading into per-channel builders, redraws the chart and counts readings. When the counts reach
 * the run's cycle count, setSaveData writes the template, wells, samples, targets and run
 * conditions to the database and a completion event is posted; the spinner and well-button
 * handlers redraw the chart too, sharing the isDealData flag with the qPCR loop.
 */
package com.teltetia.qpcrproject.fragment.running;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.teltetia.qpcrproject.database_manager.BlockSetUpManager;
import com.teltetia.qpcrproject.database_manager.RunConditionChartManager;
import com.teltetia.qpcrproject.database_manager.SampleSetUpManager;
import com.teltetia.qpcrproject.database_manager.TargetSetUpManager;
import com.teltetia.qpcrproject.database_manager.TemplatePropertiesManager;
import com.teltetia.qpcrproject.eventbus.CycleTimeEvent;
import com.teltetia.qpcrproject.eventbus.GetQpcrDataEvent;
import com.teltetia.qpcrproject.eventbus.RunningStatusEvent;
import com.teltetia.qpcrproject.fragment.SerialFragment;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.property_converter.TemplateTargetConverter;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.ui.SpinnerAdapter;
import com.teltetia.qpcrproject.util.CommandUtil;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.LineChartManager;
import com.teltetia.qpcrproject.util.MyQueueUtil;
import com.teltetia.qpcrproject.util.ParameterUtil;
import com.teltetia.qpcrproject.util.RunningCurveUtil;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Commands go out by setting the inherited data on the inherited sendDataEvent and posting it on
 * the EventBus; mUtils is also inherited and tells which command an ACK or data frame belongs to.
 */
public class RunningCurveFragment extends SerialFragment {
    Unbinder unbinder;
    @BindView(R.id.sp_volume)
    Spinner spVolume;
    @BindView(R.id.ib_viewpager_right)
    ImageButton ibViewpagerRight;
    @BindView(R.id.chart1)
    LineChart chart1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_image_button)
    RecyclerView rvImageButton;
    private LineChartManager lineChartManager1;
    /**
     * Keep-running flags of the two worker loops: set in initView, cleared by a loop when it
     * reaches its end condition, and cleared by onDestroyView.
     */
    private boolean isQpcrDeal = false;
    private boolean isMeltDeal = false;
    /**
     * One worker per queue. The pools are made once per fragment object, so each new view submits
     * fresh loops to the same pools.
     */
    private ExecutorService dealQpcrPool = Executors.newCachedThreadPool();
    private ExecutorService dealMeltPool = Executors.newCachedThreadPool();
    /**
     * Latest payload of each channel within a reading: index 0 holds channel 1 and so on. Each
     * slot is overwritten until the channel-4 payload closes the reading.
     */
    private String[] re_qpcr_data = new String[4];
    private String[] re_melt_data = new String[4];
    /**
     * Filled by getData on the serial callback and drained by the worker loops. They are made in
     * the constructor, so queued frames outlive a recreated view.
     */
    private MyQueueUtil qpcr_queue;
    private MyQueueUtil melt_queue;
    /**
     * Whole-run text of each channel, with one reading appended after another; setSaveData stores
     * these as they are.
     */
    private StringBuilder qpcr_data_1, qpcr_data_2, qpcr_data_3, qpcr_data_4;
    private StringBuilder melt_data_1, melt_data_2, melt_data_3, melt_data_4;
    private List<String> send_datas;
    private SampleSetUpImageViewAdapter mSetUpImageViewAdapter;
    private boolean isShowButton = false;
    /**
     * Snapshots of the builders that are handed to RunningCurveUtil. Their elements stay null
     * until the first complete reading of their kind.
     */
    private String[] all_qpcr_data, all_melt_data;
    /**
     * Spinner position, passed to createQpcrCurve as the kind of curve to draw.
     */
    private int curve_index = 0;
    /**
     * Holds the time the first reading was finished, then the estimate posted in CycleTimeEvent.
     */
    private long curr_time = 0;
    /**
     * Last payload taken by getData. An equal payload arriving right after it is dropped.
     */
    private String old_qpcr_data = "";
    private List<BlockSetUpInfo> mBlockSetUpInfos;
    /**
     * Set while the chart is being rebuilt. It is volatile because the qPCR worker and the
     * main-thread handlers both read it.
     */
    volatile boolean isDealData = false;
    /**
     * Complete qPCR readings counted so far; melt_cycle counts single channel frames, four to a
     * melt reading.
     */
    int qpcr_cycle = 0;
    int melt_cycle = 0;
    /**
     * Configured cycle count plus one, set in initChart; a phase is done when its count reaches
     * cycle - 1.
     */
    private int cycle = 0;

    public static RunningCurveFragment newInstance() {
        Bundle args = new Bundle();
        RunningCurveFragment fragment = new RunningCurveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The result arrays and queues are made here rather than in the view methods, so data that has
     * already arrived survives a new view.
     */
    public RunningCurveFragment() {
        all_qpcr_data = new String[4];
        all_melt_data = new String[4];
        qpcr_queue = new MyQueueUtil();
        melt_queue = new MyQueueUtil();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_running_curve, container, false);
        // Order matters: initView sets the worker flags and (the first time) creates the builders,
        // and initChart sets cycle. Both must run before setData starts the workers, which exit at
        // once while the flags are false.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initSave();
        initChart();
        initListener();
        setData();
        return view;
    }

    /**
     * 数据加载
     */
    private void setData() {
        // The qPCR loop runs while isQpcrDeal is true and polls the queue over and over, with no
        // wait between empty checks.
        dealQpcrPool.execute(new Runnable() {
            @Override
            public void run() {
                while (isQpcrDeal) {
                    if (!qpcr_queue.QueueEmpty()) {
                        String deal_queue = (String) qpcr_queue.deQueue();
                        // The first two hex characters are the channel number, and frames numbered
                        // outside 1 to 4 are dropped. Example: a payload starting "03" fills
                        // re_qpcr_data[2] with the 192 characters that follow.
                        int data_index = Integer.parseInt(deal_queue.substring(0, 2), 16);
                        if (data_index > 0 && data_index <= 4) {
                            re_qpcr_data[data_index - 1] = deal_queue.substring(2, deal_queue.length());
                            // Only the channel-4 payload triggers processing; the reading takes
                            // whatever the other three slots hold at that moment.
                            if (data_index == 4) {
                                // isDealData is shared with the spinner and sample-button handlers
                                // so the curve is not rebuilt from two places at once. This worker
                                // waits for a handler to finish (or for itself to be stopped), and
                                // then takes the frame.
                                while (isDealData && isQpcrDeal) Thread.yield();
                                isDealData = true;
                                dealQpcrData();
                                // Ct values are worked out again from all data so far, and the
                                // wells list is replaced with the returned one.
                                mBlockSetUpInfos = RunningCurveUtil.getCT_result(mBlockSetUpInfos, all_qpcr_data);
                                if (qpcr_cycle == 0) {
                                    curr_time = System.currentTimeMillis();
                                } else if (qpcr_cycle == 1) {
                                    curr_time = System.currentTimeMillis() - curr_time;
                                    // The gap between the first two readings is scaled by cycle -
                                    // 2. Example: cycle = 41 and a 30000 ms gap give 39 × 30000 =
                                    // 1170000 ms.
                                    curr_time = (cycle - 2) * curr_time;
                                    EventBus.getDefault().post(new CycleTimeEvent(curr_time));
                                }
                                qpcr_cycle++;
                                if (JudgeUtils.isIs_melt()) {
                                    // With melt on, this loop ends the run only when the melt
                                    // readings are also complete; otherwise the melt loop ends it.
                                    if (melt_cycle / 4 == cycle - 1 && qpcr_cycle == cycle - 1) {
                                        setSaveData();
                                        EventBus.getDefault().post(new RunningStatusEvent(ParameterUtil.RUNNING_STATE_COMPLETE));
                                        isQpcrDeal = false;
                                    }
                                } else {
                                    if (qpcr_cycle == cycle - 1) {
                                        setSaveData();
                                        EventBus.getDefault().post(new RunningStatusEvent(ParameterUtil.RUNNING_STATE_COMPLETE));
                                        isQpcrDeal = false;
                                    }
                                }
                                // Released even when the run has just completed, so the handlers
                                // can rebuild the finished chart.
                                isDealData = false;
                            }
                        }
                    }
                }
            }
        });
        dealMeltPool.execute(new Runnable() {
            @Override
            public void run() {
                // The melt loop polls its queue the same way. Its completion check runs on every
                // frame, not only on channel 4.
                while (isMeltDeal) {
                    if (!melt_queue.QueueEmpty()) {
                        String deal_queue = (String) melt_queue.deQueue();
                        int data_index = Integer.parseInt(deal_queue.substring(0, 2), 16);
                        if (data_index > 0 && data_index <= 4) {
                            // Melt payloads drop ten leading characters, the channel number and
                            // eight more, so a 202-character frame keeps 192, the same length a
                            // qPCR frame keeps.
                            re_melt_data[data_index - 1] = deal_queue.substring(10, deal_queue.length());
                            // Frames are counted rather than readings, so melt_cycle / 4 is the
                            // number of complete melt readings when frames arrive in sets of four.
                            melt_cycle++;
                            // Channel 4 closes a melt reading: all four channels are appended.
                            if (data_index == 4) dealMeltData();
                            if (JudgeUtils.isIs_pcr()) {
                                // This is integer division: with cycle = 41 the test holds from
                                // the 160th frame on. Clearing isMeltDeal stops the loop after the
                                // first match.
                                if (melt_cycle / 4 == cycle - 1) {
                                    // The save happens here only if the qPCR loop has also
                                    // finished; otherwise that loop saves once its own count is
                                    // reached.
                                    if (qpcr_cycle == cycle - 1) {
                                        setSaveData();
                                        EventBus.getDefault().post(new RunningStatusEvent(ParameterUtil.RUNNING_STATE_COMPLETE));
                                    }
                                    isMeltDeal = false;
                                }
                            } else {
                                if (melt_cycle / 4 == cycle - 1) {
                                    setSaveData();
                                    mBlockSetUpInfos = RunningCurveUtil.getCT_result(mBlockSetUpInfos, all_qpcr_data);
                                    EventBus.getDefault().post(new RunningStatusEvent(ParameterUtil.RUNNING_STATE_COMPLETE));
                                    isMeltDeal = false;
                                }
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * 将荧光数据分类后创建曲线
     */
    private void dealQpcrData() {
        // Each call adds one reading to every channel, so each channel's text grows by 192
        // characters per reading.
        qpcr_data_1.append(re_qpcr_data[0]);
        qpcr_data_2.append(re_qpcr_data[1]);
        qpcr_data_3.append(re_qpcr_data[2]);
        qpcr_data_4.append(re_qpcr_data[3]);
        all_qpcr_data[0] = qpcr_data_1.toString();
        all_qpcr_data[1] = qpcr_data_2.toString();
        all_qpcr_data[2] = qpcr_data_3.toString();
        all_qpcr_data[3] = qpcr_data_4.toString();
        RunningCurveUtil.createQpcrCurve(mBlockSetUpInfos, all_qpcr_data, all_melt_data, lineChartManager1, chart1, cycle, curve_index, getActivity());
    }

    /**
     * 将融解数据分类后创建曲线
     */
    private void dealMeltData() {
        // The chart is redrawn with both the qPCR and the melt snapshots, so one view shows both
        // kinds of data.
        melt_data_1.append(re_melt_data[0]);
        melt_data_2.append(re_melt_data[1]);
        melt_data_3.append(re_melt_data[2]);
        melt_data_4.append(re_melt_data[3]);
        all_melt_data[0] = melt_data_1.toString();
        all_melt_data[1] = melt_data_2.toString();
        all_melt_data[2] = melt_data_3.toString();
        all_melt_data[3] = melt_data_4.toString();
        RunningCurveUtil.createQpcrCurve(mBlockSetUpInfos, all_qpcr_data, all_melt_data, lineChartManager1, chart1, cycle, curve_index, getActivity());
    }

    /**
     * 清空缓存的荧光数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetQpcrDataEvent event) {
        // Cleared on any event, so the next payload is taken even if it equals the last one.
        old_qpcr_data = "";
        // qpcr_clear restarts the qPCR count and data, and melt_clear restarts the melt ones; any
        // other state clears nothing else.
        if (TextUtils.equals(event.getState(), "qpcr_clear")) {
            qpcr_cycle = 0;
            qpcr_data_1.delete(0, qpcr_data_1.length());
            qpcr_data_2.delete(0, qpcr_data_2.length());
            qpcr_data_3.delete(0, qpcr_data_3.length());
            qpcr_data_4.delete(0, qpcr_data_4.length());
        } else if (TextUtils.equals(event.getState(), "melt_clear")) {
            melt_cycle = 0;
            melt_data_1.delete(0, melt_data_1.length());
            melt_data_2.delete(0, melt_data_2.length());
            melt_data_3.delete(0, melt_data_3.length());
            melt_data_4.delete(0, melt_data_4.length());
        }
    }

    /**
     * 保存数据到数据库
     */
    private void setSaveData() {
        // Every row written below is stamped with machine number 00.
        String machine_no = "00";

        TemplatePropertiesInfo info = JudgeUtils.getTemplatePropertiesInfo();
        // Ids are cleared before each insert, and this info's experiment name and number are then
        // copied onto every well, sample, target and run-condition row so they share the
        // template's experiment.
        info.setId(null);
        info.setQpcr_data_1(qpcr_data_1.toString());
        info.setQpcr_data_2(qpcr_data_2.toString());
        info.setQpcr_data_3(qpcr_data_3.toString());
        info.setQpcr_data_4(qpcr_data_4.toString());
        info.setMelt_data_1(melt_data_1.toString());
        info.setMelt_data_2(melt_data_2.toString());
        info.setMelt_data_3(melt_data_3.toString());
        info.setMelt_data_4(melt_data_4.toString());
        info.setMachine_no(machine_no);
        TemplatePropertiesManager.getInstance().insert(info);

        List<BlockSetUpInfo> blockSetUpInfos = mBlockSetUpInfos;
        // Wells go in with the Ct results held in mBlockSetUpInfos; a well with no target list
        // gets an empty one before the insert.
        for (int i = 0; i < blockSetUpInfos.size(); i++) {
            blockSetUpInfos.get(i).setId(null);
            blockSetUpInfos.get(i).setExperiment_name(info.getExperiment_name());
            blockSetUpInfos.get(i).setExperiment_no(info.getExperiment_no());
            blockSetUpInfos.get(i).setMachine_no(machine_no);
            if (blockSetUpInfos.get(i).getTargetSetUpInfos() == null) {
                List<TargetSetUpInfo> targetSetUpInfos = new ArrayList<>();
                blockSetUpInfos.get(i).setTargetSetUpInfos(targetSetUpInfos);
            }
        }
        BlockSetUpManager.getInstance().insertList(blockSetUpInfos);

        // Samples, targets and run conditions are read again from JudgeUtils and stamped the same
        // way as the wells.
        List<SampleSetUpInfo> sampleSetUpInfos = JudgeUtils.getSampleSetUpInfos();
        for (int i = 0; i < sampleSetUpInfos.size(); i++) {
            sampleSetUpInfos.get(i).setId(null);
            sampleSetUpInfos.get(i).setExperiment_name(info.getExperiment_name());
            sampleSetUpInfos.get(i).setExperiment_no(info.getExperiment_no());
            sampleSetUpInfos.get(i).setMachine_no(machine_no);
        }
        SampleSetUpManager.getInstance().insertList(sampleSetUpInfos);

        List<TargetSetUpInfo> targetSetUpInfos = JudgeUtils.getTargetSetUpInfos();
        for (int i = 0; i < targetSetUpInfos.size(); i++) {
            targetSetUpInfos.get(i).setId(null);
            targetSetUpInfos.get(i).setExperiment_name(info.getExperiment_name());
            targetSetUpInfos.get(i).setExperiment_no(info.getExperiment_no());
            targetSetUpInfos.get(i).setMachine_no(machine_no);
        }
        TargetSetUpManager.getInstance().insertList(targetSetUpInfos);

        List<RunConditionChartInfo> runConditionChartInfos = JudgeUtils.getRunConditionChartInfo();
        for (int i = 0; i < runConditionChartInfos.size(); i++) {
            runConditionChartInfos.get(i).setId(null);
            runConditionChartInfos.get(i).setExperiment_name(info.getExperiment_name());
            runConditionChartInfos.get(i).setExperiment_no(info.getExperiment_no());
            runConditionChartInfos.get(i).setMachine_no(machine_no);
        }
        RunConditionChartManager.getInstance().insertList(runConditionChartInfos);
    }

    @Override
    protected void onHidden() {
        super.onHidden();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a running task finish but accepts no new ones. The pools outlive a
        // destroyed view, so a new view starts its workers on them again.
        if (dealQpcrPool != null)
            dealQpcrPool.shutdown();
        if (dealMeltPool != null)
            dealMeltPool.shutdown();
    }

    private void initView() {
        // Reset on every view: the curve kind goes back to the first spinner entry and the button
        // panel counts as hidden.
        curve_index = 0;
        isShowButton = false;
        String[] sp_datas = getActivity().getResources().getStringArray(R.array.running_state_curve_type);
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, sp_datas);
        spVolume.setAdapter(adapter);
        // The well buttons are laid out in a five-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        rvImageButton.setLayoutManager(gridLayoutManager);
        mSetUpImageViewAdapter = new SampleSetUpImageViewAdapter(getActivity());
        mBlockSetUpInfos = JudgeUtils.getBlockSetUpInfos();
        mSetUpImageViewAdapter.setData(mBlockSetUpInfos);
        rvImageButton.setAdapter(mSetUpImageViewAdapter);
        // Only the first view starts the counts and the data: a view made again during the run
        // (the app left for a moment) goes on with what has arrived.
        if (qpcr_data_1 == null) {
            qpcr_cycle = 0;
            melt_cycle = 0;
            qpcr_data_1 = new StringBuilder();
            qpcr_data_2 = new StringBuilder();
            qpcr_data_3 = new StringBuilder();
            qpcr_data_4 = new StringBuilder();
            melt_data_1 = new StringBuilder();
            melt_data_2 = new StringBuilder();
            melt_data_3 = new StringBuilder();
            melt_data_4 = new StringBuilder();
        }
        // Set on every view, so the loops setData submits keep running.
        isQpcrDeal = true;
        isMeltDeal = true;
        mBlockSetUpInfos = JudgeUtils.getBlockSetUpInfos();
        // A target set up in several wells is one shared object; each well gets its own copies,
        // so getCT_result keeps each well's Ct.
        TemplateTargetConverter converter = new TemplateTargetConverter();
        for (BlockSetUpInfo block : mBlockSetUpInfos) {
            block.setTargetSetUpInfos(converter.convertToEntityProperty(converter.convertToDatabaseValue(block.getTargetSetUpInfos())));
        }
    }

    /**
     * 初始化LineChart信息
     */
    private void initChart() {
        // An empty run-condition list makes get(0) below throw.
        List<RunConditionChartInfo> infoList = JudgeUtils.getRunConditionChartInfo();
        lineChartManager1 = new LineChartManager();
        RunningCurveUtil.initChartViewData(mBlockSetUpInfos);
        // Example: a program of 40 cycles gives cycle = 41, so the qPCR phase is done after 40
        // readings.
        cycle = infoList.get(0).getCycles() + 1;
    }

    private void initSave() {
        // The stop flag is cleared, then only the first parameter command is sent; getACK sends
        // the rest one at a time.
        JudgeUtils.setIs_stop_qpcr(false);
        List<RunConditionChartInfo> runConditionChartInfos = JudgeUtils.getRunConditionChartInfo();
        send_datas = CommandUtil.getInstance().SET_PARA_DATA(runConditionChartInfos);
        if (send_datas.size() > 0) {
            data = send_datas.get(0);
            sendDataEvent.setData(data);
            EventBus.getDefault().post(sendDataEvent);
            send_datas.remove(0);
        }
    }

    @Override
    public void getACK(String content) {
        super.getACK(content);
        // Parameter ACKs walk through send_datas. Once it is empty, the qPCR data request is sent
        // in place of another parameter.
        if (mUtils.SET_PARA_DATA() && send_datas != null) {
            if (send_datas.size() > 0) {
                data = send_datas.get(0);
                send_datas.remove(0);
            } else {
                data = CommandUtil.getInstance().GET_QPCR_DATA();
                // Data is asked for once: a later F2 ACK is the stop's.
                send_datas = null;
            }
            sendDataEvent.setData(data);
            EventBus.getDefault().post(sendDataEvent);
        } else if (mUtils.GET_QPCR_DATA()) {
            data = CommandUtil.getInstance().GET_QPCR_MELT_DATA("00");
            sendDataEvent.setData(data);
            EventBus.getDefault().post(sendDataEvent);
        }
    }

    @Override
    public void getData(final String content) {
        super.getData(content);
        // Cuts 32 leading and 8 trailing characters. Content shorter than 40 characters makes
        // substring throw.
        String sub_data = content.substring(32, content.length() - 8);
        if (TextUtils.equals(old_qpcr_data, sub_data)) {
            return;
        }
        old_qpcr_data = sub_data;
        // The queue is chosen by mUtils's current command check, not by the payload itself.
        if (mUtils.GET_QPCR_DATA()) {
            // qPCR frames are queued only at 194 characters and melt frames only at 202; any other
            // length is dropped.
            if (sub_data.length() == 194) {
                qpcr_queue.enQueue(sub_data);
            }
        } else if (mUtils.GET_QPCR_MELT_DATA()) {
            if (sub_data.length() == 202) {
                melt_queue.enQueue(sub_data);
            }
        }
    }

    private void initListener() {
        spVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The title changes even while a rebuild is busy; in that case the new position is
                // ignored and the curve stays as it was.
                tvTitle.setText(spVolume.getSelectedItem().toString());
                if (isDealData) return;
                curve_index = position;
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
                // A click during a rebuild returns at once and is lost.
                if (isDealData) return;
                isDealData = true;
                boolean isCheck = buttonBean.getSelected();
                // The last button stands for all wells: every well, the last one included, gets
                // the opposite of the last button's current state.
                if (index != mBlockSetUpInfos.size() - 1) {
                    if (isCheck) {//修改指定的数据
                        buttonBean.setSelected(false);
                    } else {
                        buttonBean.setSelected(true);
                    }
                    mBlockSetUpInfos.set(index, buttonBean);
                } else {//全部修改，全部选择或全部不选择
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
                // The chart is rebuilt before the buttons are refreshed, both while isDealData is
                // held.
                setCurveData();
                mSetUpImageViewAdapter.notifyDataSetChanged();
                isDealData = false;
            }
        });
    }

    /**
     * Rebuilds the chart for the selected wells and, when one channel is shown, adds a threshold
     * line labelled with the selection's Ct range.
     */
    private void setCurveData() {
        boolean isSelected = false;
        int[] channel = new int[4];//四个通道
        double threshold = 0;
        double max_ct = 0;
        double min_ct = 1E10;
        int sum = 0;
        // isSelected is set only inside this block, so before the last qPCR reading every call
        // blanks the chart.
        if (qpcr_cycle == cycle - 1) {
            for (int i = 0; i < mBlockSetUpInfos.size(); i++) {
                if (mBlockSetUpInfos.get(i).getSelected()) {
                    isSelected = true;
                    List<TargetSetUpInfo> targetSetUpInfos = mBlockSetUpInfos.get(i).getTargetSetUpInfos();
                    for (int j = 0; j < targetSetUpInfos.size(); j++) {
                        TargetSetUpInfo targetSetUpInfo = targetSetUpInfos.get(j);
                        int genes = targetSetUpInfo.getTarget_genes();
                        // The target gene number picks a channel: below 2 is the first, 2 to 7 the
                        // second, 8 and 9 the third, 10 and up the fourth. Example: 5 marks
                        // channel[1].
                        if (genes <= 7) {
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
                        if (thres == null || thres.equals("")) {
                            thres = "0";
                        }
                        // Threshold and Ct text must parse as numbers, or parseDouble throws. The
                        // last non-zero threshold seen is the one used.
                        double va = Double.parseDouble(thres);
                        if (va != 0) {
                            threshold = va;
                        }
                        String ct_value = targetSetUpInfo.getCt();
                        if (ct_value == null || ct_value.equals("")) {
                            ct_value = "0";
                        }
                        // Example: Cts "18.2", "" and "25.1" give max 25.1 and min 18.2, with the
                        // empty one read as 0.
                        double ct = Double.parseDouble(ct_value);
                        if (ct > max_ct) {
                            max_ct = ct;
                        }
                        // A Ct of 0 is left out of the minimum.
                        if (min_ct > ct && ct != 0) {
                            min_ct = ct;
                        }
                    }
                }
            }
            // If no target has a non-zero Ct, min_ct is pulled down to max_ct, so both read 0.
            if (min_ct > max_ct) {
                min_ct = max_ct;
            }
            // sum is the number of different channels used by the selected targets.
            for (int i = 0; i < channel.length; i++) {
                sum = sum + channel[i];
            }
        }

        if (isSelected) {
            RunningCurveUtil.createQpcrCurve(mBlockSetUpInfos, all_qpcr_data, all_melt_data, lineChartManager1, chart1, cycle, curve_index, getActivity());
            // The red line is drawn only for a single channel, the spinner's second entry and a
            // finished qPCR phase, with a non-zero threshold and max Ct. With one channel but a
            // zero threshold or max Ct, existing limit lines are kept.
            if (sum == 1 && curve_index == 1 && qpcr_cycle == cycle - 1) {
                if (threshold != 0 && max_ct != 0) {
                    lineChartManager1.setHighLimitLine((float) threshold, getActivity().getString(R.string.running_curve_threshold_value) + ":" + threshold, getActivity().getString(R.string.running_curve_ct_max_value) + ":" + max_ct + " " + getActivity().getString(R.string.running_curve_ct_min_value) + ":" + min_ct, getActivity().getColor(R.color.red));
                }
            } else {
                chart1.getAxisLeft().removeAllLimitLines();
            }
        } else {
            // No well selected, or qPCR not finished: an empty chart with no limit lines.
            RunningCurveUtil.createNotCurve(lineChartManager1, chart1, cycle, getActivity());
            chart1.getAxisLeft().removeAllLimitLines();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flags ends the worker loops; onCreateView starts them again.
        isQpcrDeal = false;
        isMeltDeal = false;
        // Unbinding comes last, once the loops are told to stop.
        unbinder.unbind();
    }

    @OnClick(R.id.ib_viewpager_right)
    public void onViewClicked() {
        // Toggles the well-button panel, sliding it out or in and swapping the arrow image to
        // match.
        if (isShowButton) {
            isShowButton = false;
            Animation mLoadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_left);
            rvImageButton.setAnimation(mLoadAnimation);
            rvImageButton.setVisibility(View.GONE);
            ibViewpagerRight.setBackground(getActivity().getDrawable(R.drawable.img_viewpager_right));
        } else {
            isShowButton = true;
            Animation mLoadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_right);
            rvImageButton.setAnimation(mLoadAnimation);
            rvImageButton.setVisibility(View.VISIBLE);
            ibViewpagerRight.setBackground(getActivity().getDrawable(R.drawable.img_viewpager_left));
        }

    }
}
