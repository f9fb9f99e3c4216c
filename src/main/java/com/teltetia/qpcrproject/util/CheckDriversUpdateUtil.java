/*
 * Runs a firmware update for an attached device over a command channel. checkDriversUpdate posts a
 * version request through EventBus, and the device's replies come back through setData and
 * setResult. The reported version is compared with the newest one a server returns. The user is
 * then offered the update, the .bik file is downloaded to the Download folder, and its 38-byte
 * header is parsed. A start command, acknowledged 200-byte chunks and a stop command follow.
 * mHandler moves results from worker threads back to its own thread, and setMessageUtil must be
 * called before any reply arrives, because every reply path goes through mUtils.
 */
package com.teltetia.qpcrproject.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.bean.AppUpdate;
import com.teltetia.qpcrproject.eventbus.RestartApp;
import com.teltetia.qpcrproject.eventbus.SendDataEvent;
import com.teltetia.qpcrproject.ui.HintDialog;
import com.teltetia.qpcrproject.ui.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.processphoenix.ProcessPhoenix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton, so the transfer state in its fields (offset, sequence number, file
 * bytes) carries across the separate reply callbacks of one update.
 */
public class CheckDriversUpdateUtil {
    /**
     * Created lazily by getInstance and reused by every caller afterwards.
     */
    public static CheckDriversUpdateUtil mInstance;
    /**
     * Static and overwritten by checkDriversUpdate and showDialog; every dialog and resource
     * lookup uses whichever Activity was stored last.
     */
    private static Activity context;//当前activity
    /**
     * Replaced by the parsed server response each time checkVersion's request succeeds.
     */
    private AppUpdate versionInfo = new AppUpdate();
    /**
     * versionCode and versionDate hold the second and third dot-separated fields of the device's
     * decoded version string, compared against the server's version in checkVersion.
     */
    private int versionCode = 0;
    private int versionDate = 0;
    /**
     * Version payload cut out of the device's raw reply by setData; setResult accepts it only when
     * it is exactly 32 characters.
     */
    private  String release_data = "";
    /**
     * Lets setResult run the version comparison only once per checkDriversUpdate call, even if the
     * OK reply is delivered more than once.
     */
    int getVersionCount=0;
    private ProgressDialog pDialog;
    /**
     * The header fields below are filled by readStm32File as hex or character strings and consumed
     * by sendStartMsg.
     */
    private  String projectName="";
    private  String fileType="";
    private  String machineNum="";
    private  String verCode="";
    private  String time="";
    private  String fileLength="";
    private  String checkSum="";
    /**
     * Byte count of the downloaded file, taken from available() and used as the end bound for
     * chunking.
     */
    private int size=0;
    /**
     * Offset of the next byte to send; it starts at 38 because bytes 0 to 37 are the header read
     * by readStm32File.
     */
    private int no=38;
    /**
     * Packet sequence number passed with each chunk; it runs 1 to 100 and then wraps back to 1.
     */
    private int count=1;
    /**
     * Last chunk command built by sendMsg, kept so a checksum-error reply can resend it unchanged.
     */
    private String data="";
    /**
     * Whole file content, read by readStm32File and sliced by sendMsg.
     */
    private byte[] bytes;
    private static final int SendStartMsg = 7;
    /* 下载中 */
    private static final int DOWNLOAD = 3;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 4;

    private static final int DOWNLOAD_ERROR = 5;

    private static final int INSTALL_FINISH = 6;
    /* 保存解析的版本信息 */
    private static AppUpdate versionInfos;
    private static int progress;
    /* 下载保存路径 */
    private static String mSavePath;
    /* 取消更新标志位 */
    private static boolean cancelUpdate = false;
    /**
     * Handler created with no Looper argument binds to the thread that first builds the singleton;
     * the worker threads post codes here so dialogs and views are touched on that thread.
     */
    private  Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes -1, 0, 1 and 2 come from checkVersion: -1 dismisses the waiting dialog, 0
                // reports no update, 1 offers the update and 2 reports a network error.
                case -1:
                        mUtils.dialogDismiss();
                    break;
                case 0:
                    ToastUtils.showUpdateDialog(context, context.getResources().getString(R.string.no_update));
                    break;
                case 1:
                    showDialog(context, versionInfo);
                    // Marks an install as in progress from the moment the update is offered; the
                    // DOWNLOAD_ERROR, INSTALL_FINISH and stop-reply paths clear it.
                    JudgeUtils.setIsDriversInstalling(true);
                    break;
                case 2:
                    ToastUtils.showUpdateDialog(context, context.getResources().getString(R.string.interent_error));
                    break;
                case DOWNLOAD:
                    // 设置进度条
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    readStm32File();
                    break;
                case DOWNLOAD_ERROR:
                    mDownloadDialog.dismiss();
                    ToastUtils.doToast(context, context.getResources().getString(R.string.download_error));
                    JudgeUtils.setIsDriversInstalling(false);
                    break;
                case INSTALL_FINISH:
                    // Sent on success, failure and timeout alike, so the downloaded .bik file is
                    // removed after every install attempt that reaches this point.
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + appName + "_" + versionInfos.getVerName() + ".bik");
                    // 判断文件是否存在
                    if (!file.exists()) {
                        LogUtil.D("CheckDriversUpdate", "删除文件失败:" + file.getAbsolutePath() + "不存在！");
                    } else {
                        file.delete();
                        LogUtil.D("CheckDriversUpdate", "已删除文件:" + file.getAbsolutePath());
                    }
                    JudgeUtils.setIsDriversInstalling(false);
                    break;
                case SendStartMsg:
                        // Posted by readStm32File once the header is parsed, so the start command
                        // is issued from the handler's thread.
                        sendStartMsg();

                     break;
                default:
                    break;
            }
        }
    };

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads both creating one.
     */
    public static CheckDriversUpdateUtil getInstance() {
            if (mInstance == null) {
                synchronized (CheckDriversUpdateUtil.class) {
                    if (mInstance == null) {
                        mInstance = new CheckDriversUpdateUtil();
                    }
                }
            }
        return mInstance;
    }
    /**
     * Entry point; resetting getVersionCount re-enables the one-time version comparison for this
     * check.
     */
    public  void checkDriversUpdate(Activity mContext){
        context = mContext;
        getVersionCount=0;
        getDriversVersion();
    }
    /**
     * Clears any earlier payload and hands the GET_VERSIONS command to the shared SendDataEvent;
     * the device's answer returns later through setData and setResult.
     */
    private void getDriversVersion() {
        release_data="";
        String data = CommandUtil.getInstance().GET_VERSIONS();
        SendDataEvent dataEvent = SendDataEvent.getInstance();
        dataEvent.setData(data);
        EventBus.getDefault().post(dataEvent);
    }
    public void setData(String data){
        LogUtil.D("CheckDriversUpdsetData",data);
            // Only a reply to GET_VERSIONS is cut: the first 14 and last 8 characters are dropped,
            // so a 54-character reply leaves the 32-character payload setResult expects.
            if (mUtils.GET_VERSIONS()){
                release_data = data.substring(14, data.length() - 8);
            }
    }
    /**
     * Dispatches on which command the current reply answers, as reported by mUtils, and drives
     * each stage of the update from the device's acknowledgments.
     */
    public void setResult(String data){
        LogUtil.D("CheckDriversUpdateUtil","content:"+data);
        if (mUtils.GET_VERSIONS()) {
            if (mUtils.OK()) {
                LogUtil.D("CheckDriversUpdateUtil", "release:" + release_data.length() + ";" + release_data);
                    if (release_data.length() == 32) {
                        if (getVersionCount == 0) {
                            // The 32 payload characters are turned into text by asciiToChar with
                            // 16 and split on dots; fields 1 and 2 become the device version
                            // numbers.
                            String[] info = NumberUtils.asciiToChar(release_data.substring(0, 32), 16).split("\\.");
                            versionCode = Integer.valueOf(info[1]);
                            versionDate = Integer.valueOf(info[2]);
                            LogUtil.D("CheckDriversUpdateUtil", "versionCode:" + versionCode + ";" + versionDate);
                            checkVersion();
                            getVersionCount++;
                        }

                    } else {
                        // A payload of any other length means the device gave no usable version,
                        // so a prompt is shown instead of a server check.
                        mUtils.dialogDismiss();
                        String message = context.getResources().getString(R.string.there_is_no_data);
                        HintDialog.Builder mb = new HintDialog.Builder(context);
                        mb.setTitle(R.string.utility_setup_get_release);
                        mb.setMessage(message);
                        mb.setBackButton(R.string.communication_ensure, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                            }
                        });
                        DialogUtil.showDialog1(mb.create(), context);


                    }
            }

        } else  if (mUtils.START_UPDATA_FIRMWARE()) {
            LogUtil.D("CheckDriversUpdateStart", "content="+data);
        if (mUtils.OK()) {
            // An accepted start command resets the transfer to the first byte after the header and
            // sequence number 1, then sends the first chunk.
            isEnd=false;
                no = 38;
                count = 1;
                sendMsg();

        } else {
            // A rejected start command is reported through mUtils and ends the install, which
            // deletes the downloaded file.
            mUtils.setMessage(5,data);
            LogUtil.D("CheckDriversUpdateUtil", "start failed");
            mHandler.sendEmptyMessage(INSTALL_FINISH);

        }
    }
    else  if (mUtils.UPDATING_FIRMWARE()) {
    // Chunks are paced by acknowledgments: each OK sends the next chunk, and once sendMsg has sent
    // the last one (isEnd) the stop command goes out instead.
    if (mUtils.OK()) {
        if (isEnd) {
            sendEndMsg();
        }else{
            sendMsg();
        }

    } else if (mUtils.CHECKSUM_WRONG()) {
        LogUtil.D("CheckDriversUpdResult","效验和错误");
        // A checksum error resends the stored command; by then no has already moved past that
        // chunk, so the progress passed is the post-chunk offset.
        mUtils.setDataUpdateMsg(this.data,no,size);
    }
    else if (mUtils.UPGRADE_FAILED()||mUtils.FLASH_WRITE_FAIL()) {
        LogUtil.D("CheckDriversUpdResult","升级失败");
        mUtils.dialogDismiss();
        String message =   context.getResources().getString(R.string.dialog_upgrade_failed);
        HintDialog.Builder mb = new HintDialog.Builder(context);
        mb.setTitle(R.string.dialog_title_prompt);
        mb.setMessage(message);
        mb.setBackButton(R.string.communication_ensure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });

        DialogUtil.showDialog1(mb.create(), context);
        mHandler.sendEmptyMessage(INSTALL_FINISH);
    } else {
        mUtils.setMessage(5,data);
        mHandler.sendEmptyMessage(INSTALL_FINISH);

    }
}
    else  if (mUtils.STOPUPDATA_FIRMWARE()) {
        LogUtil.D("CheckDriversUpdateStop", "content=" + data);
        if (mUtils.OK()) {
            mUtils.dialogDismiss();
            String message = context.getResources().getString(R.string.dialog_upgrade_success) + "," + context.getResources().getString(R.string.dialog_check_to_restart);
            showDialog(message);
        }else if (mUtils.UPGRADE_FAILED()||mUtils.FLASH_WRITE_FAIL()) {
            mUtils.dialogDismiss();
            String message =   context.getResources().getString(R.string.dialog_upgrade_failed);
            showDialog(message);

        }
        // Setting upgradeState and cancelling the 60-second timer keeps MyCountTimer from also
        // reporting a flash-write failure.
        upgradeState=true;
        cancelTimers();
        mHandler.sendEmptyMessage(INSTALL_FINISH);
        JudgeUtils.setIsDriversInstalling(false);
    }
}
    /**
     * Prompt whose confirm button posts RestartApp and then restarts the whole process through
     * ProcessPhoenix.
     */
    public void showDialog(String messages) {
        HintDialog.Builder mb = new HintDialog.Builder(context);
        mb.setTitle(context.getResources().getString(R.string.dialog_title_prompt));
        mb.setMessage(messages);
        mb.setBackButton(context.getResources().getString(R.string.communication_ensure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
                EventBus.getDefault().post(new RestartApp());
                ProcessPhoenix.triggerRebirth(context);
            }
        });
        DialogUtil.showDialog1(mb.create(), context);
    }

    //检查新版本
    public void checkVersion() {

        final OkHttpClient client = new OkHttpClient();
        FormBody requestBody = new FormBody.Builder()
                .add("appName", UpdateUtil.getAppName(context) + "Drivers")
                .build();

        final Request request = new Request.Builder()
                .url(UriUtils.appGetNewVersionUrl)
                .post(requestBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    LogUtil.D("sssss", data);
                    Gson gson = new Gson();
                    versionInfo = gson.fromJson(data, new TypeToken<AppUpdate>() {
                    }.getType());
                    // If the response has no verCode, neither 0 nor 1 is sent and only -1 follows,
                    // so the user gets no result message.
                    if (versionInfo.getVerCode() != null) {
                        String[] info = versionInfo.getVerCode().split("\\.");
                        int serviceCode = Integer.parseInt((versionInfo.getVerCode().split("\\."))[0]);
                        int serviceCode1 = 0;
                        if (info.length > 1)
                            serviceCode1 = Integer.parseInt((versionInfo.getVerCode().split("\\."))[1]);
                        LogUtil.D("sssss", serviceCode + ";" + serviceCode1);
                        if (serviceCode1 > versionDate) {
                            mHandler.sendEmptyMessage(1);
                        } else if (serviceCode1 == versionDate) {
                            if (serviceCode > versionCode) {
                                mHandler.sendEmptyMessage(1);
                            } else {
                                mHandler.sendEmptyMessage(0);
                            }
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                    // Sent after the comparison result so the waiting dialog closes; the catch
                    // sends -1 then 2 so a failed request or parse still closes it and shows the
                    // network error.
                    mHandler.sendEmptyMessage(-1);
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(-1);
                    mHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        }).start();
    }



    private static ProgressBar mProgress;
    private static Dialog mDownloadDialog;
    /**
     * INTERVAL is the one-second tick for both timers, TIME the 30-second auto-update countdown,
     * and TIME2 the 60-second wait for the stop reply.
     */
    private static final long INTERVAL = 1000;
    private static final long TIME =30000;
    /**
     * Volatile because sendMsg writes it on a worker thread while setResult reads it when the next
     * acknowledgment arrives.
     */
    private static volatile boolean isEnd = false;
    private static  final long TIME2 =60000;
    static Dialog dialog = null;
    static String appName;
    private static MyCountDownTimer timer;
    static Button btnOk;
    static Button timing;
    /**
     * Overwrites Download/abc.txt with each byte cast to a char and followed by a space; any
     * exception is only logged.
     */
    public static void writeTxtToFile(byte[] bytes) {//将字符串写入到文本文件中
        FileUtils.makeFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download", "abc.txt");
        String strFilePath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + "abc.txt";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileWriter fw = new FileWriter(file, false);
            BufferedWriter bw = new BufferedWriter(fw);
            int i=0;
            for (Byte aByte : bytes) {
                bw.write(byteAsciiToChar(aByte) + " ");
                i++;
            }
            bw.close();
            fw.close();
            LogUtil.D("CheckDriversUpdate","write File ok");
        } catch (Exception e) {
            LogUtil.D("CheckDriversUpdate","Error on write File:"+e);
        }
    }

    /**
     * Stores the server info in versionInfos, which the download, header read and file deletion
     * all use to build the same Download/appName_verName.bik path. It then shows the offer dialog
     * and starts the 30-second countdown.
     */
    public void showDialog(Activity mContext, AppUpdate versionInfo) {
        context = mContext;
        versionInfos = versionInfo;
        appName = mContext.getString(R.string.apk_name);
        dialog = new AlertDialog.Builder(context).create();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + appName + "_" + versionInfo.getVerName() + ".bik");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog stops the countdown; otherwise onFinish would still download or
        // install after the dialog is gone.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancelTimer();
            }
        });
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(view);//自定义布局应该在这里添加，要在dialog.show()的后面
        TextView viewName = (TextView) view.findViewById(R.id.view_name);
        viewName.setText(context.getResources().getString(R.string.dialog_find_new_drivers_version));
        TextView updateContent = (TextView) view.findViewById(R.id.tv_update_content2);
        updateContent.setText(context.getResources().getString(R.string.dialog_check_drivers_update));

        btnOk = (Button) view.findViewById(R.id.btn_update_id_ok);
        timing = (Button) view.findViewById(R.id.btn_update_id_time);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_update_content);
        TextView tvUpdateTile = (TextView) view.findViewById(R.id.tv_update_title);
        TextView tvUpdateMsgSize = (TextView) view.findViewById(R.id.tv_update_msg_size);
        //更改内容中的/n为回车，否则形成乱码
        String temp = versionInfo.getUpdateContent().replace("\\n", "\n");
        tvContent.setText(temp);
        tvUpdateTile.setText(context.getResources().getString(R.string.dialog_new_drivers_version) + versionInfo.getVerName());
        // A file already on disk under the expected name is reported as downloaded, and the OK
        // button installs it directly instead of downloading again.
        if (file.exists() && file.getName().equals(appName + "_" + versionInfo.getVerName() + ".bik")) {
            tvUpdateMsgSize.setText(context.getResources().getString(R.string.download_completed));

        } else {
            tvUpdateMsgSize.setText(context.getResources().getString(R.string.new_apk_size) + versionInfo.getVerSize());
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is stopped before acting, so the install cannot also be started by
                // onFinish.
                cancelTimer();
                if (v.getId() == R.id.btn_update_id_ok) {
                    if (file.exists() && file.getName().equals(appName + "_" + versionInfo.getVerName() + ".bik")) {
                        LogUtil.D("CheckDriversUpdate", "文件已存在");
                        readStm32File();
                    } else {
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                }
            }
        });
        // The second button dismisses the offer and stops the countdown, so nothing is downloaded.
        timing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cancelTimer();
            }
        });
        startTimer();

    }
    /**
     * Reuses an existing timer and only creates one after cancelTimer has cleared the reference.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new MyCountDownTimer(TIME, INTERVAL);
        }
        timer.start();
    }

    /**
     * Nulling the reference makes the next startTimer build a fresh 30-second timer instead of
     * restarting one that was cancelled.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Countdown that shows the remaining seconds on the OK button and, when it expires, does what
     * the OK button does.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, padded to two digits by %02d: 29500 ms becomes 29 and shows
            // "29", and 5400 ms shows "05".
            long time = millisUntilFinished / 1000;
            btnOk.setText(String.format("%02d"+context.getResources().getString(R.string.dialog_wait_seconds_for_update) ,time));

        }

        @Override
        public void onFinish() {
            cancelTimer();
            // On expiry the offer is accepted automatically: an existing file is installed,
            // otherwise the download starts.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + appName + "_" + versionInfos.getVerName() + ".bik");
            if (file.exists() && file.getName().equals(appName + "_" + versionInfos.getVerName() + ".bik")) {
                LogUtil.D("CheckDriversUpdate", "文件已存在");
                readStm32File();
            } else {
                dialog.dismiss();
                showDownloadDialog();
            }
        }

    }
    /**
     * Non-cancelable progress dialog, so the user cannot back out while downloadBIK writes the
     * file.
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 给下载对话框增加进度条
        builder.setCancelable(false);
        final LayoutInflater inflater =   LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        mDownloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        downloadBIK();
    }
    private void downloadBIK() {
        new downloadBIKThread().start();
    }
    /**
     * 下载文件线程
     */
    private class downloadBIKThread extends Thread {
        @Override
        public void run() {
            try {
                mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
                {

                    URL url = new URL(versionInfos.getDownloadUrl());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Total size from the response header, used as the denominator of the progress
                    // percentage.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, appName + "_" + versionInfos.getVerName() + ".bik");
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        int numread = is.read(buf);
                        if (numread > 0) count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A read returning zero or -1 is taken as end of stream, so
                        // DOWNLOAD_FINISH is posted and the loop ends without writing.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            } catch (IOException e) {
                // An I/O error deletes the partial file, so a later offer does not find it and
                // treat it as complete.
                new File(mSavePath, appName + "_" + versionInfos.getVerName() + ".bik").delete();
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            }
        }
    };
    /**
     * Returns immediately with an empty string; the parsed results are left in the fields, and
     * completion is signalled by posting SendStartMsg. The header fields are cleared first because
     * the loops below append to them.
     */
    public  String readStm32File() {
        projectName="";
        fileType="";
        machineNum="";
        verCode="";
        time="";
        fileLength="";
        checkSum="";
        // 使用一个输入流从buffer里把数据读取出来
        Thread mThread = new Thread() {
            @Override
            public void run() {
                try {
                    // 读取下载目录中的驱动文件
                    InputStream is = new FileInputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download", appName + "_" + versionInfos.getVerName() + ".bik"));
                    // available() on the file stream is taken as the file length, and the file is
                    // then read one byte at a time into bytes.
                    size = is.available();
                    LogUtil.D("CheckDriversUpdate",appName + "_" + versionInfos.getVerName() + ".bik:"+size);
                    bytes = new byte[size];
                    // 按照指定长度读取内容
                    int i;
                    for (i = 0; i < size; i++) {
                        bytes[i] = (byte) is.read();
                    }
                    LogUtil.D("CheckDriversUpdate",size+";"+bytes2HexString(bytes[size-2]));
                        // Header layout as read here: bytes 0-7 project name, 8-11 file type and
                        // 12-19 machine number, each as hex, then 20-23 the version as characters
                        // with zero bytes skipped.
                        for (i = 0; i < 8; i++) {
                            projectName = projectName + bytes2HexString(bytes[i]);
                        }
                        for (i = 8; i < 12; i++) {
                            fileType = fileType + bytes2HexString(bytes[i]);
                        }
                        for (i = 12; i < 20; i++) {
                            machineNum = machineNum + bytes2HexString(bytes[i]);
                        }
                        for (i = 20; i < 24; i++) {
                            if (bytes[i] != 0) {
                                verCode = verCode + byteAsciiToChar(bytes[i]);
                            }
                            LogUtil.D("MyTestActivity", verCode + ";" + bytes2HexString(bytes[i]) + ";" + (int) bytes[i]);
                        }
                        for (i = 24; i < 30; i++) {
                            time = time + bytes2HexString(bytes[i]);
                        }
                        // fileLength and checkSum prepend each byte's hex, reversing byte order:
                        // stored bytes 10 27 00 00 become "00002710".
                        for (i = 30; i < 34; i++) {
                            fileLength = bytes2HexString(bytes[i])+fileLength;
                        }
                        for (i = 34; i < 38; i++) {
                            checkSum = bytes2HexString(bytes[i]) +checkSum;
                        }
                        LogUtil.D("CheckDriversUpdate", "I:"+i + ";" + projectName + ";" + fileType + ";" + machineNum + ";" + verCode + ";" + time + ";" + fileLength + ";" + checkSum);
                        mHandler.sendEmptyMessage(SendStartMsg);
                } catch (IOException e) {
                    // 读取文件失败
                    e.printStackTrace();
                }
            }
        };
        mThread.start();
        return "";
    }
    /**
     * Masking with 0xFF turns the signed byte into 0 to 255 before formatting, and one-digit
     * results get a leading zero: (byte) -1 gives "FF" and 10 gives "0A".
     */
    public static String bytes2HexString(byte b) {
        String ret = "";
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        return ret;
    }
    /**
     * A byte argument is sign-extended to int before the cast, so byte values above 0x7F map to
     * chars near 0xFF80 rather than 0x80-0xFF.
     */
    public static char byteAsciiToChar(int b) {
        return (char) b;
    }
    /**
     * Appends each character's code in lowercase hex without padding, so "A." becomes "412e".
     */
    public static String strTo16(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            String s4 = Integer.toHexString(ch);
            str = str + s4;
        }
        return str;
    }
    /**
     * Builds the start command from the parsed header: the first dot field of verCode modulo 10
     * (12 gives 2, and an identical empty string gives 0), then the hex of "AF2_STM.<digit>.", the
     * time field twice, the file length and the checksum. It then closes both update dialogs and
     * sends the command.
     */
    public void sendStartMsg(){
        release_data="";
        String verx = verCode;
        if (verx == "") {
            verx = "0";
        }
        int codez =Integer.parseInt(verx.split("\\.")[0])%10;
        LogUtil.D("CheckDriversUpdateUtil","verCode"+codez);
        String msg = strTo16("AF2_STM."+codez+".") + time + time + fileLength + checkSum;
        LogUtil.D("CheckDriversUpdateStart",msg);
        String data = CommandUtil.getInstance().START_UPDATA_FIRMWARE(msg);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }
        mUtils.setData2(data);

    }
/**
 * Builds and sends one chunk on a new thread. While no + 200 < size it sends 200 bytes as 400 hex
 * characters and advances no and count. Otherwise it sends the remaining size - no bytes and sets
 * isEnd. With size 1038, chunks start at 38, 238, 438, 638 and 838, and the last one is 200 bytes
 * because 838 + 200 is not less than 1038.
 */
public   void  sendMsg(){
    release_data = "";
    Thread mThread = new Thread() {
        @Override
        public void run() {
            String msg = "";
            int it;
            if (no + 200 < size) {
                for (it = no; it < no + 200; it++) {
                    msg = msg + bytes2HexString(bytes[it]);
                }
                data = CommandUtil.getInstance().UPDATING_FIRMWARE(count,200,msg);
                if (count >= 100) {
                    count = 1;
                } else {
                    count++;
                }
                no = it;
            } else {
                // The final branch leaves no and count unchanged, so a checksum-error resend of
                // the last chunk reports the same offset.
                int lastMsg = (size - no);
                for ( it = no; it < size; it++) {
                    msg = msg + bytes2HexString(bytes[it]);
                }
                LogUtil.D("CheckDriversUpdate","sendMsg:last"+no+":" + msg);
                data = CommandUtil.getInstance().UPDATING_FIRMWARE(count,lastMsg, msg);
                isEnd=true;
                LogUtil.D("CheckDriversUpdate","sendMsg:"+"lastMsg" + lastMsg);
            }
            LogUtil.D("CheckDriversUpdate","sendMsg:"+no + ":" + msg);
            try {
                mUtils.setDataUpdateMsg(data,no,size);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    mThread.start();
}
    /**
     * Sends the stop command with progress size of size and starts the 60-second wait for its
     * reply.
     */
    public  void  sendEndMsg(){
        release_data = "";
        String  data = CommandUtil.getInstance().STOPUPDATA_FIRMWARE();
        LogUtil.D("CheckDriversUpdate","sendEndMsg:"+data);
        mUtils.setDataUpdateMsg(data,size,size);
        StartTimes();
    }
    /**
     * Set through setMessageUtil; every reply check in setData and setResult and every outgoing
     * command goes through it.
     */
    private MessageUtil mUtils;
    public void setMessageUtil(MessageUtil messageUtil) {
        mUtils =  messageUtil;
    }
    /**
     * Cleared by StartTimes and set when the stop reply arrives; MyCountTimer reads it to decide
     * whether to report a failure.
     */
    boolean upgradeState=false;
    MyCountTimer timers=null;
    private void cancelTimers() {
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
    }
    /**
     * Reuses an existing timer and resets upgradeState so only a stop reply that arrives after
     * this call counts.
     */
    public void  StartTimes(){
        if (timers==null)
            timers = new MyCountTimer(TIME2,INTERVAL);
        upgradeState=false;
        timers.start();
    }
    /**
     * Watchdog for the stop command: ticks do nothing, and on expiry without a stop reply it shows
     * the flash-write-failed prompt. It sends INSTALL_FINISH in either case.
     */
    public class MyCountTimer extends CountDownTimer {

        public MyCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {

        }
        @Override
        public void onFinish() {
            cancelTimers();
            if (!upgradeState) {
                mUtils.dialogDismiss();
                String message = context.getResources().getString(R.string.dialog_flash_write_failed);
                HintDialog.Builder mb = new HintDialog.Builder(context);
                mb.setTitle(R.string.dialog_title_prompt);
                mb.setMessage(message);
                mb.setBackButton(R.string.communication_ensure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                });

                DialogUtil.showDialog1(mb.create(), context);
            }
            mHandler.sendEmptyMessage(INSTALL_FINISH);
        }

    }
}
