/*
 * Acts as the launch screen: it prepares the device and then opens MainActivity. onCreate deletes
 * a previously downloaded APK named in preferences, runs a chmod root command on the app's own
 * package file, and stores the saved machine number, or "1" if none was saved, in JudgeUtils. A
 * one-second MyCountTimer meanwhile fills the progress bar, and its onFinish starts MainActivity
 * and finishes this activity.
 */
package com.teltetia.qpcrproject.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltetia.qpcrproject.MyApplication;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.util.FileUtils;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.LogUtil;
import com.teltetia.qpcrproject.util.NumberUtils;
import com.teltetia.qpcrproject.util.SharedPreferencesUtils;
import com.teltetia.qpcrproject.util.SystemUtil;
import com.teltetia.qpcrproject.util.UriUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页面，读取下位机编号后进入主界面
 */
public class ReadyActivity extends BaseActivity {
    ProgressBar mProgress;
    /**
     * The countdown lasts 1000 ms and ticks every 10 ms; onTick also uses INSTALLTIME to turn the
     * time left into a percentage.
     */
    private final long INSTALLTIME = 1 * 1000;
    private final long INTERVAL2 = 10;
    boolean change = true;
    MyCountTimer timers = null;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.imageView)
    ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A relaunch carrying the brought-to-front flag finishes at once, so no timer starts and
        // MainActivity is not opened a second time from here.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
            return;
        }
        MyApplication.getInstance().addActivity(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        //允许在主线程中执行所有操作
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // Lets the file reads, deletes and root command below run on the main thread during
            // onCreate.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The name comes from preferences; a null or empty name skips the delete, and a file is
        // deleted only if it exists in the Download folder.
        String oldApkName = SharedPreferencesUtils.getApkName(getApplicationContext());
        if (oldApkName != null && !oldApkName.equals("")) {
            //删除老的Apk
            File sdfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + oldApkName);
            if (sdfile.exists()) {
                LogUtil.D("sssss", "delete:");
                sdfile.delete();
            }
        }

        setContentView(R.layout.activity_ready);
        ButterKnife.bind(this);
        // Looks up the same progress_bar view that ButterKnife bound to mProgressBar; the timer
        // uses this reference.
        mProgress = findViewById(R.id.progress_bar);
        startTimer();
        // Passes the package's code path to SystemUtil.RootCommand with mode 644.
        String changePremissionCommand = "chmod 644 " + getPackageCodePath();
        SystemUtil.RootCommand(changePremissionCommand);

        //将保存的机器id取出
        String machine_no = "1";
        // A null result from the file read keeps the default "1"; either value goes through
        // NumberUtils.numToStartZero before it is stored.
        String saved_machine_no = FileUtils.readFromFile(UriUtils.saveMachineNoPath, "/machineNo.txt");
        if (saved_machine_no != null) {
            machine_no = saved_machine_no;

        }
        JudgeUtils.setMachineNo(NumberUtils.numToStartZero(machine_no));
    }

    //开始倒计时进度条
    private void startTimer() {
        // Reuses an existing timer; cancelTimer and onFinish set it back to null.
        if (timers == null) {
            timers = new MyCountTimer(INSTALLTIME, INTERVAL2);
        }
        timers.start();
    }

    //停止进度条的方法
    private void cancelTimer() {
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so that a splash screen torn down early does not go on to launch
        // MainActivity.
        cancelTimer();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {

    }

    /**
     * 自动关闭进度条
     */
    public class MyCountTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Time elapsed as a share of the total. Example: 750 ms left gives (1000 - 750) / 1000
            // * 100 = 25.
            int progress = (int) ((INSTALLTIME - millisUntilFinished) / (float) INSTALLTIME * 100);
            mProgress.setProgress(progress);
        }

        @Override
        public void onFinish() {
            // The null check lets the launch of MainActivity run only while the timer is still
            // active, and clearing timers first blocks a second run.
            if (timers != null) {
                timers.cancel();
                timers = null;
                mProgress.setProgress(100);
                Intent intentActivity = new Intent(ReadyActivity.this, MainActivity.class);
                startActivity(intentActivity);
                ReadyActivity.this.finish();
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Intent intentActivity = new Intent(ReadyActivity.this, MainActivity.class);
                startActivity(intentActivity);
            }
        }
    };
}
