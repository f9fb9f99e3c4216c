/*
 * Runs an in-app update: showDialog announces the new version with a 30-second countdown.
 * Confirming or timing out goes through checkUploadAuto to a handler. The handler either installs
 * an APK already in the Download folder or downloads it on a worker thread with a progress dialog.
 * Once the file is ready, a time-driven install dialog is shown and installPackage is invoked by
 * reflection, and an installer error deletes the file and restarts the process. All state is
 * static, so showDialog must run first to set the context, version info, app name and file.
 */
package com.teltetia.qpcrproject.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.bean.AppUpdate;
import com.teltetia.qpcrproject.eventbus.RestartApp;
import com.teltetia.qpcrproject.ui.ProgressDialog;
import com.jakewharton.processphoenix.ProcessPhoenix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UpdateUtil {

    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_ERROR = 3;
    private static final int FILE_UPLOAD_FAILURE = 5;
    private static final int INSTALL_BAR = 6;
    private static final int INSTALL_ERROR = 4;
    private static final int DOBTNOK = 7;
    static ProgressDialog pDialog;
    static String myPath = "";
    private static ProgressBar mProgress, mInstallProgress;
    private static Dialog mDownloadDialog, mInstallDialog;
    private static int progress, installProgress;
    private static boolean cancelUpdate = false;
    private static Context mContext;
    /**
     * Handler() binds to the looper of the thread that first loads this class. The download thread
     * and the timers post message codes here so the dialogs and progress views are updated on that
     * looper's thread.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD:
                    // progress is written by the download thread just before each post, so this
                    // shows the latest value; for example, 512 of 2048 bytes shows 25%.
                    mProgress.setProgress(progress);
                    mDownloadTitle.setText(mContext.getResources().getString(R.string.apk_downloading) + " (" + progress + "%)");
                    break;
                case DOWNLOAD_FINISH:
                    // The install dialog is shown first so its progress timer is already running
                    // when the install call starts.
                    showInstallDialog();
                    installSilentWithReflection();//下载完成，开始安装
                    break;
                case DOWNLOAD_ERROR:
                    ToastUtils.doToast(mContext, mContext.getResources().getString(R.string.download_error));
                    break;
                case INSTALL_ERROR:
                    ToastUtils.doToast(mContext, mContext.getResources().getString(R.string.apk_read_error));
                    // The path is rebuilt from the same folder, app name and version, so deleting
                    // it forces the next attempt to download again instead of reinstalling the
                    // failed file.
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + appName + "_" + versionInfos.getVerName() + ".apk");
                    if (!file.exists()) {
                        LogUtil.D("UpdateUtil", "删除文件失败:" + file.getAbsolutePath() + "不存在！");
                    } else {
                        file.delete();
                    }
                    // Clearing the stored APK name undoes the value saved after the install call.
                    // After 500 ms a RestartApp event is posted and ProcessPhoenix restarts the
                    // process, and any exception there is ignored.
                    SharedPreferencesUtils.setApkName(mContext, "");
                    new Thread() {
                        public void run() {
                            try {
                                sleep(500);
                                EventBus.getDefault().post(new RestartApp());
                                ProcessPhoenix.triggerRebirth(mContext);
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                    break;
                case FILE_UPLOAD_FAILURE:
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    break;
                case INSTALL_BAR:
                    mInstallProgress.setProgress(installProgress);
                    break;
                case DOBTNOK:
                    LogUtil.D("UpdateUtil", "doBtnOk:" + doBtnOk);
                    // An APK for this version already in Download is installed directly; otherwise
                    // the download dialog opens and the download begins.
                    if (file.exists() && file.getName().equals(appName + "_" + versionInfos.getVerName() + ".apk")) {
                        //文件下载完成安装，显示百分比进度
                        showInstallDialog();
                        installSilentWithReflection();
                    } else {
                        //文件没有下载完成，或不存在下载，显示文件下载进度
                        showDownloadDialog();
                    }
                    break;

            }
        }

    };
    static Dialog dialog = null;

    /**
     * Update prompt countdown: 30 seconds, ticking once a second to refresh the confirm button.
     */
    private static final long TIME = 30000;
    private static final long INTERVAL = 1000;
    private static MyCountDownTimer timer;

    /**
     * Install progress is time-based: 14 seconds in 100 ms steps, not a figure reported by the
     * installer.
     */
    private static final long INSTALLTIME = 14000;
    private static final long INTERVAL2 = 100;

    /**
     * Set by installSilentWithReflection and the download thread. installApk reads it, so it stays
     * null until one of those has run.
     */
    private static String mSavePath;
    private static AppUpdate versionInfos;
    static File file = null;
    static String appName;
    static boolean doBtnOk = false;

    static TextView mTv;
    static TextView mDownloadTitle;
    static Button timing, btnOk;
    static UpdateUtil.MyCountTimer timers = null;

    private static List<String> writeDs;

    /**
     * Only stores the context in the static field that every static method uses.
     */
    public UpdateUtil(Context context) {
        UpdateUtil.mContext = context;
    }

    //获取应用程序的版本号
    public static int getVerCode(Context context) {
        // Stays 0 if the package lookup throws.
        int verCode = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;

    }

    //获取应用程序的包名
    public static String getPackageName(Context context) {
        // Stays empty if the package lookup throws.
        String packageName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;

    }

    //获取应用程序的名称
    public static String getAppName(Context context) {
        return context.getString(R.string.apk_name);
    }

    public static Intent getInstallIntent(File file) {
        // Uses a file URI and FLAG_ACTIVITY_NEW_TASK so the intent can be started from a context
        // that is not an activity.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(file.getAbsolutePath())), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 静默安装
     */
    public static void installSilentWithReflection() {
        // Wakes and unlocks the screen, then invokes the hidden installPackage on
        // appName_version.apk in Download, passing the flag value 2 and appName. The observer
        // posts INSTALL_ERROR only for resultCode -2; other codes are only logged. Reflection
        // failures are printed and otherwise ignored.
        SystemUtil.wakeUpAndUnlock(mContext);
        mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
        String filePath = mSavePath + "/" + appName + "_" + versionInfos.getVerName() + ".apk";
        LogUtil.D("sssss", "filePath:" + filePath);
        try {
            PackageManager packageManager = mContext.getPackageManager();
            // getDeclaredMethod looks only at the runtime PackageManager class itself; if that
            // class does not declare the method, the NoSuchMethodException is caught below.
            Method method = packageManager.getClass().getDeclaredMethod("installPackage",
                    new Class[]{
                            Uri.class,
                            IPackageInstallObserver.class,
                            int.class,
                            String.class
                    });
            method.setAccessible(true);
            File mApkFile = new File(filePath);
            Uri mPackageUri = Uri.fromFile(mApkFile);
            method.invoke(packageManager, new Object[]{
                    mPackageUri,
                    new IPackageInstallObserver.Stub() {
                        @Override
                        public void packageInstalled(String pkgName, int resultCode) throws RemoteException {
                            LogUtil.D("UpdateUtil", "packageInstalled = " + pkgName + "; resultCode = " + resultCode);
                            //安装报错
                            if (resultCode == -2) {
                                mHandler.sendEmptyMessage(INSTALL_ERROR);
                            }
                        }
                    },
                    2,
                    appName
            });
            // The APK name is saved as soon as invoke returns, regardless of the result code the
            // observer later reports.
            SharedPreferencesUtils.setApkName(mContext, appName + "_" + versionInfos.getVerName() + ".apk");
            LogUtil.D("sssss", "安装完成");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 静默安装
     *
     * @param path 文件路径
     */
    public static String silentInstallApkByReflect(String path) {

        LogUtil.D("sssss", "启动了静默升级！");
        // Returns "success" unless reflection throws, in which case it returns the exception's
        // toString. From Lollipop on, an android.app.PackageInstallObserver is built through its
        // hidden no-argument constructor. Below that, a null observer is passed. Both branches
        // pass the flag 2 and a null last argument.
        String result = "success";
        try {
            PackageManager pm = mContext.getPackageManager();
            Class<?> pmClz = pm.getClass();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Class<?> packageInstallObserverClz = Class.forName("android.app.PackageInstallObserver");
                Constructor<?> constructorPackageInstallObserver = packageInstallObserverClz.getDeclaredConstructor();
                constructorPackageInstallObserver.setAccessible(true);
                Object packageInstallObserver = constructorPackageInstallObserver.newInstance();
                Method installPackage = pmClz.getDeclaredMethod("installPackage", new Class[]{Uri.class, packageInstallObserverClz, int.class, String.class});
                installPackage.setAccessible(true);
                installPackage.invoke(pm, Uri.fromFile(new File(path)), packageInstallObserver, 2, null);
            } else {
                Method installPackage = pmClz.getDeclaredMethod("installPackage", new Class[]{Uri.class, IPackageInstallObserver.class, int.class, String.class});
                installPackage.setAccessible(true);
                installPackage.invoke(pm, Uri.fromFile(new File(path)), null, 2, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.D("sssss", e.getMessage());
            result = e.toString();
        }
        return result;
    }

    //显示升级,AppUpdate
    public static void showDialog(Context context, AppUpdate versionInfo) {
        // Resets doBtnOk and caches the context, app name, version info and expected APK file in
        // statics for the handler and install steps to read.
        doBtnOk = false;
        appName = context.getString(R.string.apk_name);
        mContext = context;
        versionInfos = versionInfo;
        dialog = new AlertDialog.Builder(context).create();
        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + appName + "_" + versionInfos.getVerName() + ".apk");
        // 设置点击屏幕Dialog不消失
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Cancelling with back stops the countdown so it cannot start the update after the dialog
        // is gone.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancelTimer();
            }
        });
        // AlertDialog builds its own content when first shown, so the custom layout and
        // transparent background are applied after show() to replace it.
        dialog.show();
        //使用自定义的布局
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(inflate);

        btnOk = (Button) inflate.findViewById(R.id.btn_update_id_ok);
        timing = (Button) inflate.findViewById(R.id.btn_update_id_time);
        TextView tvContent = (TextView) inflate.findViewById(R.id.tv_update_content);
        TextView tvUpdateTile = (TextView) inflate.findViewById(R.id.tv_update_title);
        TextView tvUpdateMsgSize = (TextView) inflate.findViewById(R.id.tv_update_msg_size);
        // Literal backslash-n pairs in the update text become real line breaks.
        String temp = versionInfo.getUpdateContent().replace("\\n", "\n");
        tvContent.setText(temp);
        tvUpdateTile.setText(mContext.getResources().getString(R.string.new_app_version) + getAppName(mContext) + "." + versionInfo.getVerName());
        LogUtil.D("sssss", "file.getName():" + file.getName());
        // If this version's APK is already downloaded, the size line says the download is complete
        // instead of showing the size.
        if (file.exists() && file.getName().equals(appName + "_" + versionInfos.getVerName() + ".apk")) {
            tvUpdateMsgSize.setText(mContext.getResources().getString(R.string.download_completed));
        } else {
            tvUpdateMsgSize.setText(mContext.getResources().getString(R.string.new_apk_size) + versionInfos.getVerSize());
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stops the countdown, closes the prompt and starts the update through
                // the handler.
                cancelTimer();
                dialog.dismiss();
                checkUploadAuto();
            }
        });

        timing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown button only dismisses the prompt; no update starts.
                dialog.dismiss();
                cancelTimer();
            }
        });
        startTimer();

    }

    /**
     * Posting through the handler lets the timer's onFinish and the button click share one path
     * that runs the file check and opens dialogs on the handler's thread.
     */
    public static void checkUploadAuto() {
        doBtnOk = true;
        mHandler.sendEmptyMessage(DOBTNOK);
    }

    private static void showDialog(final String title, String content) {
        // Shows content in the shared ProgressDialog instance, which FILE_UPLOAD_FAILURE later
        // dismisses.
        pDialog = ProgressDialog.getInstance(mContext);
        pDialog.setMessage(content);
        pDialog.show();
    }

    /**
     * 读取唯一仪器标识
     * return String
     */
    public static String getMachineNo() {
        return JudgeUtils.getMachineNo();
    }

    /*
     * 启动定时器
     */
    private static void startTimer() {
        // An existing timer is reused, and start() runs it again from the full 30 seconds.
        if (timer == null) {
            timer = new MyCountDownTimer(TIME, INTERVAL);
        }
        timer.start();
    }

    /*
     * 取消定时器
     */
    private static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulling the timer makes the next startTimer build a new one.
            timer = null;
        }
    }

    //文件下载提示框
    private static void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so the dialog stays open until the download thread dismisses it at the
        // end of its run, after success or error.
        builder.setCancelable(false);
        View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
        mDownloadTitle = (TextView) v.findViewById(R.id.progressBar_title);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        mDownloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        downloadApk();
    }

    //软件安装提示框
    private static void showInstallDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setCancelable(false);
        // Reuses the download progress layout; mTv and mInstallProgress are the views the install
        // timer and INSTALL_BAR update.
        View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
        mTv = (TextView) v.findViewById(R.id.progressBar_title);
        mInstallProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        alertDialog.setView(v);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mInstallDialog = alertDialog;
        mInstallDialog.show();
        StartTimes();
    }

    private static void downloadApk() {
        new downloadApkThread().start();
    }

    public static void StartTimes() {
        // Creates the install timer only when none exists; onFinish clears it, so each install
        // gets a fresh 14-second run.
        if (timers == null)
            timers = new UpdateUtil.MyCountTimer(INSTALLTIME, INTERVAL2);
        timers.start();
    }

    public static void installApk() {
        // Falls back to the system installer screen and returns silently if the APK is missing.
        // From Android N a FileProvider content URI with the teltetia.fileprovider authority and a
        // read grant is used, because passing a file URI to another app throws
        // FileUriExposedException there.
        File apkfile = new File(mSavePath, appName + "_" + versionInfos.getVerName() + ".apk");
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "teltetia.fileprovider", apkfile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkfile);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * Streams the server file into Download/appName_version.apk in 1 KB reads, posting progress
     * after each read.
     */
    private static class downloadApkThread extends Thread {

        @Override
        public void run() {
            try {
                mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
                URL url = new URL(versionInfos.getDownloadUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(mSavePath);

                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(mSavePath, appName + "_" + versionInfos.getVerName() + ".apk");
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                do {
                    int numread = is.read(buf);
                    if (numread > 0) count += numread;
                    // The percentage is bytes read over the content length; for example, 3072 of
                    // 10240 bytes gives 30.
                    progress = (int) (((float) count / length) * 100);
                    //更新进度
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    // A read of zero or less ends the stream: DOWNLOAD_FINISH is posted once and
                    // the loop exits. Setting cancelUpdate stops the loop without that message.
                    if (numread <= 0) {
                        //下载完成通知安装
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!cancelUpdate);//点击取消就停止下载.
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            } catch (IOException e) {
                // The partial file is deleted so the existence checks in showDialog and DOBTNOK do
                // not treat it as complete.
                new File(mSavePath, appName + "_" + versionInfos.getVerName() + ".apk").delete();
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            }
            // Reached on success and after either caught error, so the download dialog always
            // closes.
            mDownloadDialog.dismiss();
        }
    }

    /**
     * Advances a time-based install percentage on the install dialog and pushes it to the progress
     * bar through the handler.
     */
    public static class MyCountTimer extends CountDownTimer {

        public MyCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            //获取安装安装百分进度
            int percent = (int) (((float) (INSTALLTIME - millisUntilFinished) / INSTALLTIME) * 100);
            mTv.setText("安装中" + "  (" + percent + "%)");
            mTv.setText(mContext.getResources().getString(R.string.app_installing) + " (" + percent + "%)");
            //更新应用程序安装进度
            installProgress = percent;
            LogUtil.D("UpdateUtil", "installProgress:" + installProgress);
            //显示安装进度
            mHandler.sendEmptyMessage(INSTALL_BAR);
        }

        public void onFinish() {
            // The null check makes the 100% update happen once. Clearing timers lets StartTimes
            // build a new timer next time.
            if (timers != null) {
                timers.cancel();
                timers = null;
                mTv.setText(mContext.getResources().getString(R.string.app_installing) + "  (" + 100 + "%)");
                installProgress = 100;
                mHandler.sendEmptyMessage(INSTALL_BAR);//显示安装进度
            }
        }
    }

    /**
     * Counts down the update prompt, showing the whole seconds left on the confirm button. For
     * example, 9500 ms left shows 09 because the division truncates.
     */
    public static class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            long time = millisUntilFinished / 1000;
            btnOk.setText(String.format("%02d" + mContext.getResources().getString(R.string.update_after_second), time));
        }

        public void onFinish() {
            // When time runs out, this does the same as pressing confirm.
            cancelTimer();
            dialog.dismiss();
            checkUploadAuto();
        }
    }
}
