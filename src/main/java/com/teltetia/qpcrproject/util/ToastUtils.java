/*
 * Shows short custom toasts and a small info dialog. doToast inflates the result_tips layout into
 * one shared Toast. showMyToast then re-shows it on a timer and cancels it after a given number of
 * milliseconds, cancelling the previous call's timers first. Other helpers read resource id arrays
 * and build a dialog that shows a version string.
 */
package com.teltetia.qpcrproject.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetia.qpcrproject.MyApplication;
import com.teltetia.qpcrproject.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils {
    private Context mContext;
    private static Toast mToast;

    static TextView content;
    private static Dialog alertDialog = null;
    private static AlertDialog.Builder builders = null;
    static WindowManager.LayoutParams params;
    static LayoutInflater inflater = null;
    static View v;
    private static int[] images;
    private static Timer showTimer, cancelTimer;

    public ToastUtils(Context context){
        mContext = context;
    }

    /**
     * Converts the number to its decimal text and shows it with the application context.
     */
    public static void toast(int s){
        doToast(MyApplication.getInstance().getApplicationContext(),""+s);
    }

    public static void toast1(String s){
        doToast(MyApplication.getInstance().getApplicationContext(),""+s);
    }

    /**
     * The show timer fires at once and then every 3500 ms; the cancel timer fires after cnt ms and
     * stops both. With doToast's 1500, only the first show happens.
     */
    public static void showMyToast(final Toast toast, final int cnt) {
        // Both timers are always assigned together, so checking cancelTimer also covers showTimer.
        if (cancelTimer != null) {
            showTimer.cancel();
            cancelTimer.cancel();
        }
        final Timer timer = showTimer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3500);
        final Timer cancel = cancelTimer = new Timer();
        cancel.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                cancel.cancel();
            }
        }, cnt); // 如果不cancel的话会一直显示，直到app结束
    }

    /**
     * Created with the first context passed in; later contexts are ignored.
     */
    public static Toast getInstance(Context context) {
        if (mToast == null) {
            synchronized (Toast.class) {
                if (mToast == null) {
                    mToast = new Toast(context);
                }
            }
        }
        return mToast;
    }

    /**
     * Replaces the shared toast's view each time, so a new message overrides the one on screen.
     */
    public static void doToast(Context context,String msg){
        Toast toast=ToastUtils.getInstance(context);
        View v = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.result_tips, null);
        TextView t=(TextView)v.findViewById(R.id.all_tips);
        t.setText(msg);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        showMyToast(toast,1500);
    }

    /**
     * time is how long, in milliseconds, before the toast is cancelled.
     */
    public static void doToast(Context context,String msg, int time){
        Toast toast=ToastUtils.getInstance(context);
        View v = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.result_tips, null);
        TextView t=(TextView)v.findViewById(R.id.all_tips);
        t.setText(msg);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        showMyToast(toast,time);
    }

    /**
     * Entries that are not resources come back as 0. The returned array is the shared static one,
     * replaced on each call.
     */
    public static int[] getImages(Context context,int types) {
        synchronized (int[].class) {
            TypedArray ar = context.getResources().obtainTypedArray(types);
            int len = ar.length();
            images = new int[len];
            for (int i = 0; i < len; i++)
                images[i] = ar.getResourceId(i, 0);
            ar.recycle();
        }
        return images;
    }


    public static void showUpdateDialog(Context context, String version){
        builders = new AlertDialog.Builder(context);
        builders.setCancelable(true);
        inflater = LayoutInflater.from(context);
        v = inflater.inflate(R.layout.no_update_dialog, null);
        /*======获取界面控件======*/
        content = (TextView) v.findViewById(R.id.tv_update_content);
        content.setText(version);
        builders.setView(v);
        alertDialog = builders.create();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        params = alertDialog.getWindow().getAttributes();
        // Set after show, once the dialog window exists, to a width of 400 pixels.
        params.width = 400;
        alertDialog.getWindow().setAttributes(params);
    }
}
