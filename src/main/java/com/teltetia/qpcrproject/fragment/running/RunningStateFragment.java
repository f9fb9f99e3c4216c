/*
 * Shows a running experiment as three child pages (progress, conditions, curve) in a pager, with
 * arrow buttons to move between them and one button whose action depends on is_complete. Before
 * completion the button posts two stop commands, opens a progress dialog and starts a countdown in
 * handler. getACK ends the countdown early with success once the stop is acknowledged; otherwise
 * the countdown runs out and reports failure. A complete status event or a confirmed stop sets
 * is_complete, so the next press posts the main-change completion event instead.
 */
package com.teltetia.qpcrproject.fragment.running;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.template.MyFragmentPagerAdapter;
import com.teltetia.qpcrproject.eventbus.MainChangeEvent;
import com.teltetia.qpcrproject.eventbus.RunningStatusEvent;
import com.teltetia.qpcrproject.eventbus.TcpSendDataEvent;
import com.teltetia.qpcrproject.eventbus.TopTitleEvent;
import com.teltetia.qpcrproject.fragment.SerialFragment;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.ParameterUtil;
import com.teltetia.qpcrproject.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运行状态
 */
public class RunningStateFragment extends SerialFragment {
    @BindView(R.id.id_viewpager)
    ViewPager mIdViewpager;
    @BindView(R.id.ib_viewpager_left)
    ImageButton mIbViewpagerLeft;
    @BindView(R.id.ib_viewpager_right)
    ImageButton mIbViewpagerRight;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;
    Unbinder unbinder;
    private int viewpage_index = -1;
    private List<Fragment> fragmentList;
    private MyFragmentPagerAdapter mMyPageAdapter;
    /**
     * Picks what the complete button does: false sends a stop, true leaves the screen. initData
     * resets it on each visibility.
     */
    boolean is_complete = false;
    /**
     * Countdown state shared by the stop click, handler and getACK; is_stop_success picks the
     * toast shown when count reaches zero.
     */
    private boolean is_stop_success = false;
    private int count = 0;
    public static RunningStateFragment newInstance() {
        Bundle args = new Bundle();
        RunningStateFragment fragment = new RunningStateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_running_state, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.ib_viewpager_left, R.id.ib_viewpager_right, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_viewpager_left:
                // ViewPager clamps out-of-range indices, so pressing left on the first page or
                // right on the last leaves the page unchanged.
                mIdViewpager.setCurrentItem(mIdViewpager.getCurrentItem() - 1);
                break;
            case R.id.ib_viewpager_right:
                mIdViewpager.setCurrentItem(mIdViewpager.getCurrentItem() + 1);
                break;
            case R.id.btn_complete:
                if (is_complete) {
                    MainChangeEvent event = MainChangeEvent.getInstance();
                    event.setData(ParameterUtil.MAIN_CHANGE_EVENT_COMPLETE);
                    EventBus.getDefault().post(event);
                } else {
                    // The pending-stop flag is what lets getACK treat the next acknowledgement as
                    // the reply to this stop.
                    JudgeUtils.setIs_stop_qpcr(true);
                    sendDataEvent.setData(mCommandUtil.STOP_FOR_QPCR());
                    EventBus.getDefault().post(sendDataEvent);
                    showProgressDialog(getActivity().getString(R.string.dialog_stop_qpcr_now));
                    TcpSendDataEvent event = TcpSendDataEvent.getInstance();
                    event.setData(mCommandUtil.STOP_FOR_PC());
                    EventBus.getDefault().post(event);

                    // The first message runs at once and takes count from 10 to 9, then one tick
                    // per second follows. Count reaches zero about ten seconds later, and the
                    // failure toast appears unless getACK has set is_stop_success first.
                    count = 10;
                    is_stop_success = false;
                    handler.sendEmptyMessage(0);
                }
                break;
        }
    }

    /**
     * Only the complete status is handled here; it relabels the button so a press now posts the
     * main-change event rather than another stop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RunningStatusEvent event) {
        switch (event.getStatus()) {
            case ParameterUtil.RUNNING_STATE_COMPLETE:
                is_complete = true;
                JudgeUtils.setIs_running(false);
                mBtnComplete.setText(R.string.running_state_complete);
                break;
        }
    }

    /**
     * Rebuilds the pages on every visibility, which also resets is_complete, then marks a run as
     * active and posts the experiment number as the top title.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        initData();
        JudgeUtils.setIs_running(true);

        EventBus.getDefault().post(new TopTitleEvent(JudgeUtils.getTemplatePropertiesInfo().getExperiment_no()));
    }

    /**
     * Each message 0 either schedules the next tick or, once count is zero, closes the dialog and
     * toasts success or failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (count > 0) {
                        count--;
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        dismissProgressDialog();
                        if (is_stop_success) {
                            ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_qpcr_stop_success));
                        } else {
                            ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_qpcr_stop_failed));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Acts only while a stop is pending and mUtils.SET_PARA_DATA() returns true; it then clears
     * the pending flag, ends the run and relabels the button to exit.
     */
    @Override
    public void getACK(String content) {
        super.getACK(content);
        if (JudgeUtils.isIs_stop_qpcr()) {
            if (mUtils.SET_PARA_DATA()) {
                EventBus.getDefault().post(new RunningStatusEvent(ParameterUtil.RUNNING_STATE_STOP_QPCR));
                JudgeUtils.setIs_stop_qpcr(false);
                is_complete = true;
                // Zeroing count sends the next scheduled tick into the finishing branch, so the
                // success toast comes within about a second.
                count = 0;
                is_stop_success = true;
                JudgeUtils.setIs_running(false);
                mBtnComplete.setText(R.string.running_state_exit);
                dismissProgressDialog();
            }

        }
    }

    private void initData() {
        is_complete = false;
        fragmentList = new ArrayList<>();
        fragmentList.add(new RunningProgressFragment());
        fragmentList.add(new RunningConditionsFragment());
        fragmentList.add(new RunningCurveFragment());
        FragmentManager fragmentManager = getChildFragmentManager();
        mMyPageAdapter = new MyFragmentPagerAdapter(fragmentManager, fragmentList);
        mIdViewpager.setAdapter(mMyPageAdapter);
        // A limit equal to the page count (3) keeps all three child pages alive while swiping.
        mIdViewpager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
