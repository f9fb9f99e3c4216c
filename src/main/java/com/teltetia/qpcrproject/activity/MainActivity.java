/*
 * Hosts the instrument's main screen: a shared frame whose fragment is swapped whenever a
 * MainChangeEvent arrives on EventBus, with a top title, a back button and a clock label around
 * it. onCreate shows MainFragment, starts the broadcast service, starts a once-per-second clock
 * thread and, when online, a background version check. A busy dialog is shown at each screen
 * switch and closed when the new screen posts a TopTitleEvent, which also sets the back button's
 * visibility from the last switch code. All background work reaches the views through MyHandler
 * messages: 1 for the clock, 7 to re-enable clock taps, 10 for the update dialog.
 */
package com.teltetia.qpcrproject.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltetia.qpcrproject.MyApplication;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.template.MyFragmentPagerAdapter;
import com.teltetia.qpcrproject.bean.AppUpdate;
import com.teltetia.qpcrproject.bean.template.TemplatePropertiesBean;
import com.teltetia.qpcrproject.eventbus.MainChangeEvent;
import com.teltetia.qpcrproject.eventbus.RestartApp;
import com.teltetia.qpcrproject.eventbus.SendDataEvent;
import com.teltetia.qpcrproject.eventbus.TopTitleEvent;
import com.teltetia.qpcrproject.fragment.MainFragment;
import com.teltetia.qpcrproject.fragment.diagnostic.DiagnosticTestFragment;
import com.teltetia.qpcrproject.fragment.load_template.LoadTemplateFragment;
import com.teltetia.qpcrproject.fragment.login.LoginFragment;
import com.teltetia.qpcrproject.fragment.open_record.OpenRecordFragment;
import com.teltetia.qpcrproject.fragment.running.RunningStateFragment;
import com.teltetia.qpcrproject.fragment.setup.SetupFragment;
import com.teltetia.qpcrproject.fragment.template.TemplateBaseFragment;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.service.BroadcastService;
import com.teltetia.qpcrproject.service.SerialPortService;
import com.teltetia.qpcrproject.util.ConnectUtil;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.NumberUtils;
import com.teltetia.qpcrproject.util.ParameterUtil;
import com.teltetia.qpcrproject.util.ToastUtils;
import com.teltetia.qpcrproject.util.UpdateUtil;
import com.teltetia.qpcrproject.util.UriUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面的Activity
 */
public class MainActivity extends BaseActivity {


    @BindView(R.id.ll_all_main)
    LinearLayout mLlAllMain;
    private MyFragmentPagerAdapter mMyPageAdapter;
    private Dialog progressDialog;
    private List<Fragment> fragmentList;
    @BindView(R.id.come_back)
    Button mComeBack;
    @BindView(R.id.main_tv_time)
    TextView mMainTvTime;
    @BindView(R.id.main_tv_top_title)
    TextView mMainTvTopTitle;
    @BindView(R.id.main_frame)
    FrameLayout mMainFrame;
    private Intent intent_service;
    private ServiceConnection conn;
    private MyHandler mHandler;
    private long startClickTime;
    private CharSequence sysDateStr;
    private CharSequence sysTimeStr;
    /**
     * Written by onEvent(MainChangeEvent) before the transaction and read later by
     * dismissProgressDialog; -1 means no switch has happened yet and is treated like the main
     * screen.
     */
    private int main_change_event = -1;//上一个MainChangeEvent传过来的数据，默认为-1
    /**
     * True for 5 seconds after debug mode is entered; while set, taps on the clock label are
     * ignored until message 7 clears it.
     */
    private boolean isPress = false;
    /**
     * Counts down on each quick tap of the clock label; at 0 debug mode is entered or left.
     */
    private int click_count = 10;//初始值为10;
    int m_hour = 100;
    private int versionCode;
    /**
     * Static, so the value parsed by the update thread and the one parsed again in MyHandler share
     * this single slot.
     */
    private static AppUpdate appInfo = new AppUpdate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // When the launching intent carries the brought-to-front flag, this instance finishes
        // before any setup, so it starts no service, clock thread or fragment, and conn and
        // mHandler stay null.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
            return;
        }
        MyApplication.getInstance().addActivity(this);
        mHandler = new MyHandler(MainActivity.this);
        intent_service = new Intent(this, SerialPortService.class);
        // Receives the SerialPortService binder whenever onResume binds; the service instance
        // taken here is kept only in a local variable.
        conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                SerialPortService.MyBinder myBinder = (SerialPortService.MyBinder) iBinder;
                SerialPortService serialPortService = myBinder.getService();//在这里拿到service的实例 serialPortService
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        // Started rather than bound, so it keeps running on its own, separate from the bind and
        // unbind calls below.
        Intent serviceIntent = new Intent(MainActivity.this, BroadcastService.class);
        startService(serviceIntent);
        initData();
        setTime();

        // The version check runs only when a network is available; with no network, no request is
        // made and no update dialog can appear.
        if (ConnectUtil.isNetworkAvailable(getApplicationContext())) {
            update();
        }
    }

    /**
     *  更新APP
     */
    private void update() {
        // Read on the main thread before the worker starts, then compared with the server's code
        // inside the worker.
        versionCode = UpdateUtil.getVerCode(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("appName", UpdateUtil.getAppName(MainActivity.this))
                        .build();
                Request request = new Request.Builder()
                        .url(UriUtils.appGetNewVersionUrl)
                        .post(formBody)
                        .build();
                try {
                    // Blocking call, made on this worker thread; a network error, a null body, bad
                    // JSON or a non-numeric verCode all land in the catch below, so no dialog is
                    // shown.
                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    appInfo = new Gson().fromJson(result, new TypeToken<AppUpdate>() {
                    }.getType());
                    //当返回值大于versionCode时，提示更新，否则不做任何操作
                    if (appInfo.getVerCode() != null && Integer.parseInt(appInfo.getVerCode()) > versionCode) {
                        // The raw JSON, not the parsed object, travels in the message, and
                        // MyHandler parses it again on the main thread. Example: server verCode
                        // "12" with a local code of 11 sends message 10; "11" or lower sends
                        // nothing.
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = result;
                        mHandler.sendMessage(msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied every time the window regains focus, so the navigation and status bars
            // stay hidden after dialogs or other windows are closed.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//hide navigation bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    ;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        }

    }

    private void initData() {

        // Places the first screen in main_frame; commitAllowingStateLoss lets the commit go
        // through even if the state has already been saved.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        MainFragment fragment = MainFragment.newInstance();
        transaction.replace(R.id.main_frame, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds on every resume with BIND_AUTO_CREATE, which creates SerialPortService if it is
        // not running; the only unbind is in onDestroy.
        bindService(intent_service, conn, Context.BIND_AUTO_CREATE);

    }

    private void setTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until the activity is destroyed, refreshing the date and time strings about
                // once a second; the views themselves are updated only in MyHandler case 1 on the
                // main thread.
                while (!isDestroyed()) {
                    final long sysTime = System.currentTimeMillis();
                    sysDateStr = DateFormat.format("yyyy/MM/dd", sysTime);
                    sysTimeStr = DateFormat.format("HH:mm:ss", sysTime);
                    mHandler.sendEmptyMessage(1);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so home, menu, back, call, star, sym and both volume
        // keys have no effect while this screen has focus.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_CALL:
                return true;
            case KeyEvent.KEYCODE_STAR:
                return true;
            case KeyEvent.KEYCODE_SYM:
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //更改title的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TopTitleEvent event) {
        // Each newly shown screen posts this event; it sets the title text and then closes the
        // busy dialog opened by the screen switch.
        mMainTvTopTitle.setText(event.getTop_title());
        dismissProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestartApp e) {
        // Leaves the restart to MyApplication.killActivity, which handles the activities
        // registered through addActivity.
        MyApplication.getInstance().killActivity();
    }

    //view change 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainChangeEvent event) {
        int fragment_main_data = event.getData();
        if (fragment_main_data == ParameterUtil.EXIT_THE_DEBUG_MODEL || fragment_main_data == ParameterUtil.TO_ENTER_DEBUG_MODE) {
            //进入或退出调试模式时不切换界面
            return;
        }
        // The dialog stays up until the new fragment posts a TopTitleEvent; a code matched by no
        // case below still shows it and commits an empty transaction.
        showProgressDialog();
        // Stored before the switch so that dismissProgressDialog, which runs later, can choose the
        // back-button state for this screen.
        main_change_event = fragment_main_data;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (fragment_main_data) {
            case ParameterUtil.MAIN_CHANGE_EVENT_START:
                //保存实验信息;
                setSaveData();
                RunningStateFragment fragment_run_state = RunningStateFragment.newInstance();
                transaction.replace(R.id.main_frame, fragment_run_state);
                break;
            case ParameterUtil.MAIN_CHANGE_EVENT_DIAGNOSTIC:
                DiagnosticTestFragment fragment_diagnostic_test = DiagnosticTestFragment.newInstance();
                transaction.replace(R.id.main_frame, fragment_diagnostic_test);
                break;
            case ParameterUtil.MAIN_CHANGE_EVENT_SETUP:
                SetupFragment fragment_setup = SetupFragment.newInstance();
                transaction.replace(R.id.main_frame, fragment_setup);
                break;
            case ParameterUtil.MAIN_CHANGE_EVENT_LOAD_TEMPLATE:
                LoadTemplateFragment fragment_load_template = LoadTemplateFragment.newInstance();
                transaction.replace(R.id.main_frame, fragment_load_template);
                break;
            case ParameterUtil.MAIN_CHANGE_EVENT_NEW:
                TemplateBaseFragment fragment_set_template = TemplateBaseFragment.newInstance();
                transaction.replace(R.id.main_frame, fragment_set_template);
                break;
            case ParameterUtil.MAIN_CHANGE_EVENT_RECORD:
                OpenRecordFragment fragment_open_record = OpenRecordFragment.newInstance();
                transaction.replace(R.id.main_frame, fragment_open_record);
                break;
            // Coming back from a record detail page reopens the record list instead of returning
            // to the main screen.
            case ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK_R:
                OpenRecordFragment fragment_open_record_diagnostic = OpenRecordFragment.newInstance();
                transaction.replace(R.id.main_frame, fragment_open_record_diagnostic);
                break;
            case ParameterUtil.MAIN_CHANGE_EVENT_LOGIN:
                LoginFragment fragment_login = LoginFragment.newInstance();
                transaction.replace(R.id.main_frame, fragment_login);
                break;
            // Finishing a run and pressing back both return to MainFragment.
            case ParameterUtil.MAIN_CHANGE_EVENT_COMPLETE:
            case ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK:
                MainFragment fragment_main1 = MainFragment.newInstance();
                // Only in debug mode is a diagnostic command posted for the serial layer before
                // the main screen is shown.
                if (JudgeUtils.isDebug()) {
                    //向下位机发送全零的诊断命令
                    String data = "00000000000000";
                    SendDataEvent sendData = SendDataEvent.getInstance();
                    String command_data = mCommandUtil.DIAGNOSTIC_TEST(data);
                    sendData.setData(command_data);
                    EventBus.getDefault().post(sendData);
                }

                transaction.replace(R.id.main_frame, fragment_main1);
                break;
            case ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK_L:
                LoadTemplateFragment fragment_load_template_back = LoadTemplateFragment.newInstance();
                transaction.replace(R.id.main_frame, fragment_load_template_back);
                break;
        }
        //允许在状态保存后提交
        transaction.commitAllowingStateLoss();
    }

    /**
     * Copies the eight template-property rows, by fixed position, into the shared
     * TemplatePropertiesInfo: name, user, barcode, then five integer fields at indexes 3 to 7,
     * followed by the current time. The list must hold at least 8 rows, and rows 3 to 7 must hold
     * integers, or an exception is thrown.
     */
    private void setSaveData() {
        //如果是本地启动，则在此处组合相关实验信息
        if (!JudgeUtils.isIsTcpConnect()) {
            TemplatePropertiesInfo templatePropertiesInfo = JudgeUtils.getTemplatePropertiesInfo();
            List<TemplatePropertiesBean> list = JudgeUtils.getTemplatePropertiesBeanList();
            templatePropertiesInfo.setExperiment_name(list.get(0).getProperties_data());
            templatePropertiesInfo.setUser_name(list.get(1).getProperties_data());
            templatePropertiesInfo.setBarcode(list.get(2).getProperties_data());
            templatePropertiesInfo.setInstrument_type(Integer.parseInt(list.get(3).getProperties_data()));
            templatePropertiesInfo.setExperiment_type(Integer.parseInt(list.get(4).getProperties_data()));
            templatePropertiesInfo.setRun_mode(Integer.parseInt(list.get(5).getProperties_data()));
            templatePropertiesInfo.setTemperature_type(Integer.parseInt(list.get(6).getProperties_data()));
            templatePropertiesInfo.setBlock_type(Integer.parseInt(list.get(7).getProperties_data()));
            templatePropertiesInfo.setDate(NumberUtils.getTime());
            JudgeUtils.setTemplatePropertiesInfo(templatePropertiesInfo);
            //将设置传入模板中
            List<RunConditionChartInfo> run_list = JudgeUtils.getRunConditionChartInfo();
            // Every run-condition row gets the same cycle count and volume, parsed from the
            // strings held in JudgeUtils.
            for (int i = 0; i < run_list.size(); i++) {
                run_list.get(i).setCycles(Integer.parseInt(JudgeUtils.getRun_cycle()));
                run_list.get(i).setVolume(Integer.parseInt(JudgeUtils.getRun_volume()));
            }
            JudgeUtils.setRunConditionChartInfo(run_list);
        }
    }

    /**
     * Only passes the data to BaseActivity.
     */
    @Override
    public void getData(String data) {
        super.getData(data);
    }


    /**
     * Back button and clock label share this handler; the clock label doubles as the hidden switch
     * for debug mode.
     */
    @OnClick({R.id.come_back, R.id.main_tv_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.come_back:
                //当回退键退到main界面的时候，修改改变量为空
                JudgeUtils.setAcceptor("");
                //comback 的操作根据不同的page，向不同的pager发送数据，然后切换
                MainChangeEvent event = MainChangeEvent.getInstance();
                // The page that pushed the current screen decides where back leads; a page with no
                // case below returns to the main screen.
                int push_page = JudgeUtils.getPush_page_name();
                switch (push_page) {
                    case ParameterUtil.MAIN_CHANGE_EVENT_DIAGNOSTIC:
                        // View-page index 2 sends a page-specific back code; any other index
                        // returns to the main screen.
                        if (JudgeUtils.getView_page_index() == 2) {
                            event.setData(ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK_D);
                        } else {
                            event.setData(ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK);
                        }
                        break;
                    case ParameterUtil.MAIN_CHANGE_EVENT_LOAD_TEMPLATE:
                        if (JudgeUtils.getView_page_index() == 2) {
                            event.setData(ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK_L);
                        } else {
                            event.setData(ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK);
                        }
                        break;
                    case ParameterUtil.MAIN_CHANGE_EVENT_RECORD:
                        if (JudgeUtils.getView_page_index() == 2) {
                            event.setData(ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK_R);
                        } else {
                            event.setData(ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK);
                        }
                        break;
                    case ParameterUtil.MAIN_CHANGE_EVENT_SETUP:
                        if (JudgeUtils.getView_page_index() == 2) {
                            event.setData(ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK_S);
                        } else {
                            event.setData(ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK);
                        }
                        break;
                    default:
                        event.setData(ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK);
                        break;
                }
                // Posted on EventBus, where onEvent(MainChangeEvent) above subscribes and swaps
                // the fragment.
                EventBus.getDefault().post(event);
                break;
            case R.id.main_tv_time:
                if (isPress) return;
                MainChangeEvent instance = MainChangeEvent.getInstance();
                // Level 3 means debug mode is active, so a single tap is enough to leave it: the
                // level becomes 4, the counter is reset and an exit event is posted.
                if (JudgeUtils.getDebuggerLevel() == 3) {
                    JudgeUtils.setDebuggerLevel(4);
                    click_count = 10;
                    ToastUtils.doToast(this, getResources().getString(R.string.drop_out_debug_mode));
                    instance.setData(ParameterUtil.EXIT_THE_DEBUG_MODEL);
                    EventBus.getDefault().post(instance);
                    return;
                }
                long nextClickTime = SystemClock.uptimeMillis();
                // This first tap only opens the timing window and does not count.
                if (startClickTime <= 0) {//如果开始点击时间为0，则代表第一次点击，就将第x击时间赋值给开始点击时间
                    startClickTime = SystemClock.uptimeMillis();
                    return;
                }
                // Each later tap counts only if it comes within 1000 ms of the window start, which
                // stays fixed while taps keep coming. Example from a fresh start: tap 1 opens the
                // window, and taps 2 to 11 bring click_count from 10 to 0. Hints appear at counts
                // 4, 3, 2 and 1.
                if (nextClickTime - startClickTime < 1000) {
                    click_count -= 1;
                    if (click_count < 5 && click_count > 0) {
                        ToastUtils.doToast(this, "再点" + click_count + "次", 1000);
                    } else if (click_count == 0) {
                        // At levels 5 or 6, reaching zero leaves debug mode instead of entering it
                        // and resets the counter to 10.
                        if (JudgeUtils.getDebuggerLevel() == 5 || JudgeUtils.getDebuggerLevel() == 6) {
                            JudgeUtils.setDebuggerLevel(4);
                            ToastUtils.doToast(this, getResources().getString(R.string.drop_out_debug_mode));
                            JudgeUtils.setDebuggerLevel(4);
                            click_count = 10;
                            return;
                        }
                        ToastUtils.doToast(this, getResources().getString(R.string.goto_debug_mode));
                        instance.setData(ParameterUtil.TO_ENTER_DEBUG_MODE);
                        EventBus.getDefault().post(instance);
                        JudgeUtils.setDebuggerLevel(3);

                        //5秒钟之内不能多次点击
                        isPress = true;
                        // Message 7 clears isPress after 5 seconds, which re-enables taps on the
                        // clock label.
                        mHandler.sendEmptyMessageDelayed(7, 5000);

                    }
                } else {
                    // A slow tap restarts the 1000 ms window but leaves click_count at its current
                    // value.
                    startClickTime = SystemClock.uptimeMillis();
                }
                break;
        }
    }

    /**
     * The dialog is created once and then reused; outside touches do not close it, so only
     * dismissProgressDialog closes it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.progress_dialog);
            progressDialog.setContentView(R.layout.layout_progress_dialog);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setCanceledOnTouchOutside(false);

        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Codes -1, SAVE_SUCCESS, COME_BACK and COMPLETE hide the back button and reset the title
        // to the main name, overriding the title just set by the TopTitleEvent. START only hides
        // the button, and every other code shows it.
        if (main_change_event == -1 || main_change_event == ParameterUtil.MAIN_CHANGE_EVENT_SAVE_SUCCESS || main_change_event == ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK) {
            mComeBack.setVisibility(View.GONE);
            mMainTvTopTitle.setText(R.string.main_top_name_main);
        } else if (main_change_event == ParameterUtil.MAIN_CHANGE_EVENT_START) {
            mComeBack.setVisibility(View.GONE);
        } else if (main_change_event == ParameterUtil.MAIN_CHANGE_EVENT_COMPLETE) {
            mComeBack.setVisibility(View.GONE);
            mMainTvTopTitle.setText(R.string.main_top_name_main);
        } else {
            mComeBack.setVisibility(View.VISIBLE);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both null checks cover the early-finish path in onCreate, where neither field is
        // assigned.
        if (conn != null) {
            unbindService(conn);
        }
        if (mHandler != null) {
            // Drops pending clock, tap-unlock and update messages so none reaches a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it in memory;
     * messages are ignored once it is gone or finishing.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainActivity> mainActivity;

        public MyHandler(MainActivity mainActivity) {
            this.mainActivity = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MainActivity mActivity = mainActivity.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Shows the date and time strings last written by the clock thread, on two
                    // lines.
                    mActivity.mMainTvTime.setText(mActivity.sysDateStr + " \n" + mActivity.sysTimeStr);
                    break;
                case 7:
                    mActivity.isPress = false;
                    break;
                case 10://弹框更新

                    // Parses the JSON carried in msg.obj again, then passes it to UpdateUtil to
                    // show the update prompt.
                    appInfo = new Gson().fromJson(msg.obj.toString(), new TypeToken<AppUpdate>() {
                    }.getType());
                    UpdateUtil.showDialog(mActivity, appInfo);

                    break;
            }
        }
    }
}
