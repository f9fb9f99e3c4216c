/*
 * Shows a countdown of the remaining run time as a percentage ring and as a text made of the
 * experiment name plus the time. onCreateView estimates the total in seconds from the run
 * conditions in JudgeUtils through setTime, then starts TimeThread, which asks the handler to
 * redraw once a second. The handler sets the ring to the remaining share of all_time and takes one
 * second off countdown_time until it reaches zero. A CycleTimeEvent replaces the remaining time
 * with the event's value, and a RunningStatusEvent stops the loop, also zeroing the time on
 * completion. is_down is the flag shared with TimeThread: the main thread writes it and the worker
 * reads it.
 */
package com.teltetia.qpcrproject.fragment.running;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.eventbus.CycleTimeEvent;
import com.teltetia.qpcrproject.eventbus.RunningStatusEvent;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;
import com.teltetia.qpcrproject.ui.CircleLoadingView;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.NumberUtils;
import com.teltetia.qpcrproject.util.ParameterUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运行进度界面
 */
public class RunningProgressFragment extends BaseFragment {
    @BindView(R.id.wpv)
    CircleLoadingView mWpv;
    @BindView(R.id.tv_text)
    TextView mTvText;
    Unbinder unbinder;
    /**
     * Remaining share of the total in percent, from 0 to 100 while countdown_time stays between 0
     * and all_time.
     */
    private int progress = 100;
    /**
     * Formatted remaining time; TimeThread and the main thread both write it, and the handler
     * reads it when drawing the text.
     */
    private String countdown = "";    //时间
    /**
     * Remaining seconds, counted down by the handler.
     */
    private int countdown_time = 0;
    /**
     * Loop flag for TimeThread; it is cleared at zero, on stop or complete events, and in
     * onDestroyView.
     */
    private boolean is_down = true;
    private TimeThread timeThread;
    private double condition_time = 32;//开启拍照的步骤额外增加的时间（秒）
    /**
     * Estimated total run seconds; it starts at 0 for each instance, and setTime adds to it
     * without resetting it.
     */
    private int all_time = 0;

    private String pro_name;

    public static RunningProgressFragment newInstance() {
        Bundle args = new Bundle();
        RunningProgressFragment fragment = new RunningProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_running_progress, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Read once here, so JudgeUtils must already hold a selected template when this view is
        // created.
        pro_name = JudgeUtils.getTemplatePropertiesInfo().getExperiment_name();


        is_down = true;
        // setTime must run before the thread starts, because the handler divides by all_time and
        // counts down from the total that setTime sets.
        setTime();
        timeThread = new TimeThread();
        timeThread.start();


        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RunningStatusEvent event) {

        // On completion, the loop stops and the text shows zero time with an empty ring. On a stop
        // event, the loop stops and the time reached so far is kept.
        if (event.getStatus() == ParameterUtil.RUNNING_STATE_COMPLETE) {
            is_down = false;
            countdown_time = 0;
            progress = 0 * 100 / all_time;
            mWpv.setProgress(progress);
            countdown = NumberUtils.getTime(countdown_time);
            String text = pro_name + "\n" + countdown;
            mTvText.setText(text);
        } else if (event.getStatus() == ParameterUtil.RUNNING_STATE_STOP_QPCR) {
            is_down = false;
            countdown = NumberUtils.getTime(countdown_time);
            String text = pro_name + "\n" + countdown;
            mTvText.setText(text);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CycleTimeEvent event) {

        // The event value is treated as milliseconds; for example, 95500 becomes 95 seconds
        // through integer division, and the countdown continues from there.
        long time_cycle = event.getTime();
        time_cycle = time_cycle / 1000;
        countdown_time = (int) time_cycle;
        countdown = NumberUtils.getTime(countdown_time);
        String text = pro_name + "\n" + countdown;
        mTvText.setText(text);
    }


    private void setTime() {
        List<RunConditionChartInfo> runConditionChartInfos = JudgeUtils.getRunConditionChartInfo();

        // Each step's ramp takes |end - start| / 2.5 seconds, doubled in "PCR Stage", plus the
        // hold time and, if the camera is on, condition_time. For example, in a "PCR Stage" a
        // 60→95 step held 15 s gives 14*2+15 = 43, and a 95→60 step held 30 s with the camera on
        // gives 28+30+32 = 90. That is 133 per cycle, or 5320 s for 40 cycles.
        for (int i = 0; i < runConditionChartInfos.size(); i++) {
            double cycle_time = 0;
            List<TemperatureStageInfo> stageInfos = runConditionChartInfos.get(i).getStageInfos();
            if (stageInfos.size() > 0) {
                for (int j = 0; j < stageInfos.size(); j++) {
                    double start = stageInfos.get(j).getTemperature_start();
                    double end = stageInfos.get(j).getTemperature_end();

                    double ramp_time = Math.abs(end - start) / 2.5;
                    if (runConditionChartInfos.get(i).getStage_name().equals("PCR Stage")) {
                        ramp_time = ramp_time * 2;
                    }
                    double hold_time = stageInfos.get(j).getTemperatureTime_hour() * 60 * 60
                            + stageInfos.get(j).getTemperatureTime_min() * 60
                            + stageInfos.get(j).getTemperatureTime_seconds();

                    cycle_time += hold_time + ramp_time;

                    if (stageInfos.get(j).isCameraSwitch()) {
                        cycle_time = cycle_time + condition_time;
                    }
                }

                // Only PCR and Melt stages repeat by their cycle count; other stages count once,
                // and stages with no steps add nothing.
                if (runConditionChartInfos.get(i).getStage_name().equals("PCR Stage")
                        || runConditionChartInfos.get(i).getStage_name().equals("Melt Stage")) {
                    cycle_time = cycle_time * runConditionChartInfos.get(i).getCycles();
                }

                // all_time is an int, so this compound assignment truncates the running sum to
                // whole seconds after each stage.
                all_time += cycle_time;
            }
        }

        countdown_time = all_time;
        countdown = NumberUtils.getTime(countdown_time);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        is_down = false;
        // Clearing is_down ends TimeThread after its current sleep, and removing pending messages
        // stops queued redraws of views that are about to be unbound.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    private class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Each pass formats the current time and posts message 1, then sleeps one second; the
            // decrement itself happens in the handler.
            while (is_down) {

                countdown = NumberUtils.getTime(countdown_time);

                handler.sendEmptyMessage(1);

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the looper of the thread that creates the fragment, so view updates and the countdown
     * decrement run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                // For example, 2660 of 5320 seconds left gives 2660*100/5320 = 50.
                progress = (countdown_time * 100) / all_time;
                mWpv.setProgress(progress);
                String tex = pro_name + "\n" + countdown;
                mTvText.setText(tex);

                // At zero the flag stops the thread; otherwise one second is taken off for the
                // next tick.
                if (countdown_time <= 0) {
                    is_down = false;
                } else {
                    countdown_time--;
                }
            }
        }
    };


}
