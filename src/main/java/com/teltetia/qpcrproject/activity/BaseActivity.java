/*
 * Base activity for the app's screens: it sets up a fullscreen window that keeps the display on,
 * applies the saved language, and subscribes to serial-port receive events on the EventBus from
 * onCreate to onDestroy. Each received frame is filtered by length, handed to the shared
 * MessageUtil, and routed to one of several empty hook methods that subclasses override.
 * addFragment swaps fragments inside a container, keeping one cached instance per class and hiding
 * the rest. Because onCreate switches the locale, a subclass that calls super.onCreate before
 * setContentView inflates its layout in the saved language.
 */
package com.teltetia.qpcrproject.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltetia.qpcrproject.eventbus.SendDataEvent;
import com.teltetia.qpcrproject.eventbus.SerialPortReceiveDataEvent;
import com.teltetia.qpcrproject.util.CommandUtil;
import com.teltetia.qpcrproject.util.MessageUtil;
import com.teltetia.qpcrproject.util.ParameterUtil;
import com.teltetia.qpcrproject.util.SharedPreferencesUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends FragmentActivity {



    public CommandUtil mCommandUtil = CommandUtil.getInstance();
    /**
     * Maps each fragment class to the one instance addFragment created for it; values are
     * Fragments stored as Object and cast back on use.
     */
    HashMap<Class, Object> mFragmentCache = new HashMap<>();
    HashMap<Class, Object> mChildDs = new HashMap<>();
    Class preClass;
    int preLayout;
    HashMap<String, Integer> position = new HashMap<>();

    /**
     * The fragment most recently shown by addFragment, which is also what it returns.
     */
    Fragment mShownFragment;
    private Object mFragment;

    /*
     *   提示条显示在底部
     * */
    public final static int HINT_BOTTOM = 1;
    public MessageUtil mUtils;
    public SendDataEvent sendDataEvent = SendDataEvent.getInstance();
    public String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //注册EventBus
        EventBus.getDefault().register(this);
         /*
         *    将context传入MessageUtil
         * */
        mUtils = MessageUtil.getInstance(this);
        // Reads the saved language and applies it; switchLanguage writes it back, so the stored
        // value stays the same.
        switchLanguage(SharedPreferencesUtils.getLanguage(this));
    }
    //监听触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press the focused view is passed to isShouldHideKeyboard, which returns false,
        // so the touch is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            isShouldHideKeyboard(v, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    //获取串口接收的数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SerialPortReceiveDataEvent event) {

        // Runs on the main thread (ThreadMode.MAIN), so the hooks may touch views. Null or empty
        // frames, and frames shorter than ParameterUtil.COMMAND_FRAME_BASE_LENGTH, are dropped
        // before MessageUtil sees them.
        String content = event.getData();
        if (content == null || content.equals("")) {
            return;
        }
        if (content.length() < ParameterUtil.COMMAND_FRAME_BASE_LENGTH) {
            return;
        }

        // The classification calls below take no argument, so the frame is handed to mUtils before
        // any of them runs.
        mUtils.setContent(content);

        // getACK runs whenever ACK() is true, but only an isACK() result ends processing;
        // otherwise the same frame still goes on to the checks below.
        if (mUtils.ACK()) {
            getACK(content);
        }
        //是ACK消息
        if (mUtils.isACK()) {
            return;
        }

        // The remaining kinds are tried in the order DATA, RESULT, WARNING, INFO, and only the
        // first match is dispatched; a frame matching none of them is ignored.
        if (mUtils.DATA()) {
            getData(content);
            return;
        }
        if (mUtils.RESULT()) {
            getResult(content);
            return;
        }

        if (mUtils.WARNING()) {
            getWarning(content);
            return;
        }

        if (mUtils.INFO()) {
            getInfo(content);
            return;
        }
    }



    /**
     * Empty hooks: a subclass overrides the ones for the frame kinds it handles, and each receives
     * the raw frame string.
     */
    public void getACK(String content) {
    }

    public void getInfo(String content) {
    }

    public void getData(String content) {
    }

    public void getResult(String content) {
    }

    public void getWarning(String content) {
    }

    /*
     *   始终不隐藏键盘
     * */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    protected void onDestroy() {
        // Unregistering balances the register in onCreate, so the bus stops delivering frames to a
        // destroyed activity.
        super.onDestroy();
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only "en" selects English; any other value selects simplified Chinese. language must not be
     * null, since equals is called on it. The resources are updated in place, so views inflated
     * earlier keep their old text, and the choice is saved for the next launch.
     */
    protected void switchLanguage(String language) {
        Resources resources = getResources();// 获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        if (language.equals("en")) {
            config.setLocale(Locale.ENGLISH);
        } else {
            config.setLocale(Locale.SIMPLIFIED_CHINESE);
        }
        resources.updateConfiguration(config, dm);
        SharedPreferencesUtils.setLanguage(this, language);
    }


    /**
     * Hides every fragment added so far, then shows the cached instance for fragmentClass or
     * creates one and adds it into layoutId. mFragmentCache keeps at most one instance per class.
     * fragmentClass needs a public no-argument constructor. Returns the fragment now shown.
     */
    public Fragment addFragment(int layoutId, Class fragmentClass) {
        preClass = fragmentClass;
        preLayout = layoutId;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (mFragmentCache.size() > 0) {
            Collection cached = mFragmentCache.values();
            Iterator iterator = cached.iterator();
            while (iterator.hasNext()) {
                Object val = iterator.next();
                Fragment f = (Fragment) val;
                fragmentTransaction.hide(f);
            }
        }
        if (mFragmentCache.containsKey(fragmentClass)) {
            fragmentTransaction.show((Fragment) mFragmentCache.get(fragmentClass));
            mShownFragment = (Fragment) mFragmentCache.get(fragmentClass);
        } else {
            try {
                mFragment = fragmentClass.newInstance();
                mShownFragment = (Fragment) mFragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            mFragmentCache.put(fragmentClass, mFragment);
            fragmentTransaction.add(layoutId, (Fragment) mFragment);
        }
        // commitAllowingStateLoss lets the swap go through even after state has been saved, but
        // the change may then be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
        return mShownFragment;
    }



}
