/*
 * Checks a server for a newer app version and tells the user the outcome. checkUpdate tests
 * connectivity, shows a progress dialog and calls update, which posts the app name to a version
 * URL on a background thread, parses the JSON reply into an AppUpdate and compares its version
 * code with the installed one. The worker reports through message codes to a static Handler (0 no
 * update, 1 newer version, 2 request or parse failure, 3 no network), which shows the matching
 * dialog or toast. Context, dialog and parsed reply all live in static fields shared by the worker
 * and the handler, so checkUpdate must run first to set the context.
 */
package com.teltetia.qpcrproject.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.bean.AppUpdate;
import com.teltetia.qpcrproject.ui.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CheckUpdateUtil {
    /**
     * Replaced by the worker thread with each parsed reply, then read by handler case 1 to build
     * the update dialog.
     */
    private static AppUpdate appInfo = new AppUpdate();
    /**
     * Set by showDialog before update starts; the worker dismisses it on both the success and the
     * exception path.
     */
    private static ProgressDialog pDialog;
    private static final int Network_Is_Not_Connected = 3;
    private static int versionCode;
    private static Context context;

    private static String packageName;

    /**
     * Writes the shared static context, so creating an instance changes the context used by every
     * static method here.
     */
    public CheckUpdateUtil(Context context){
        this.context = context;
    }
    /**
     * Stores the context before anything reads it; with no network it never builds a request and
     * sends code 3 straight to the handler.
     */
    public static void checkUpdate(Context mContext) {
        context = mContext;
        if (ConnectUtil.isNetworkAvailable(mContext)) {
            showDialog(context.getResources().getString(R.string.check_updating));
            update();
        } else {
            mHandler.sendEmptyMessage(Network_Is_Not_Connected);
        }

    }

    private static void update() {

        // Read on the calling thread before the worker starts, so the comparison below uses the
        // installed version at call time.
        versionCode = UpdateUtil.getVerCode(context);
        packageName = UpdateUtil.getPackageName(context);
        new Thread(new Runnable() {
            public void run() {
                // Both connect and read time out after 20 seconds; a timeout throws and ends in
                // code 2.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(20000, TimeUnit.MILLISECONDS)
                        .readTimeout(20000, TimeUnit.MILLISECONDS)
                        .build();
                RequestBody mRequestBody = new FormBody.Builder()
                        .add("appName", UpdateUtil.getAppName(context))
                        .build();

                Request request = new Request.Builder().url(UriUtils.appGetNewVersionUrl)
                        .post(mRequestBody).build();
                Call call = client.newCall(request);
                try {
                    Response mResponse = call.execute();
                    String appInfoJson = mResponse.body().string();
                    pDialog.dismiss();

                    appInfo = new Gson().fromJson(appInfoJson,
                            new TypeToken<AppUpdate>() {
                            }.getType());
                    // When the reply has no version code, neither branch runs and no message is
                    // sent after the dialog closes.
                    if (appInfo.getVerCode() != null) {
                        LogUtil.D("sssss","appInfo.getVerCode():" + appInfo.getVerCode());

                        // The server value arrives as a string and is parsed here, e.g. "12"
                        // against installed 11 sends code 1, while "11" sends code 0; a
                        // non-numeric value throws NumberFormatException and is handled below as
                        // code 2.
                        if (Integer.parseInt(appInfo.getVerCode()) > versionCode) {
                            appInfo = new Gson().fromJson(appInfoJson,
                                    new TypeToken<AppUpdate>() {
                                    }.getType());
                            mHandler.sendEmptyMessage(1);
                        } else {
                            LogUtil.I("CheckUpdateUtil", "暂无更新");
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                } catch (Exception e) {
                    pDialog.dismiss();
                    mHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        }).start();

    }


    // handler对象建立在主线程 所以只要通过handler发送消息 就会将消息发送到主线程 就会有弹出框产生
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            // Message codes other than 0 to 3 fall through the switch and are ignored.
            switch (msg.what) {
                case 1:// 有新版本
                    UpdateUtil.showDialog(context, appInfo);
                    break;
                case 2:
                    //连接异常
                    ToastUtils.showUpdateDialog(context, context.getResources().getString(R.string.interent_error));
                    break;
                case 0:
                    //无更新
                    ToastUtils.showUpdateDialog(context, context.getResources().getString(R.string.no_update));
                    break;
                case Network_Is_Not_Connected:
                    // 无网络连接
                    ToastUtils.doToast(context, context.getResources().getString(R.string.there_is_no_connect));
                    break;
            }

        }

    };

    /**
     * Keeps the dialog in the static field so the worker thread can later dismiss it.
     */
    private static void showDialog(String title) {
        pDialog = ProgressDialog.getInstance(context);
        pDialog.setMessage(title);
        pDialog.show();
    }
}
