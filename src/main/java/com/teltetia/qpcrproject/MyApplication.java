package com.teltetia.qpcrproject;

import android.app.Activity;
import android.app.Application;

import com.teltetia.qpcrproject.greendao.DaoMaster;
import com.teltetia.qpcrproject.greendao.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: the shared instance, the activities to finish on restart, and the one
 * greenDAO session every database manager uses.
 */
public class MyApplication extends Application {
    private static final String DB_NAME = "qpcr.db";

    private static MyApplication mInstance;

    /**
     * Activities are never removed by their owners, so finished ones stay in the list; weak
     * references let them be collected.
     */
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    private DaoSession mDaoSession;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(new WeakReference<>(activity));
    }

    /** Finishes every remembered activity that is still alive and forgets them all. */
    public synchronized void killActivity() {
        for (WeakReference<Activity> reference : mActivities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }

    /**
     * Built on first use, also from background threads (record export, run save). No identity
     * scope: every query builds fresh entities, so the wizard editing a loaded template (new
     * experiment_no, is_create_model false, id of the saved run) never changes what the next
     * load of that template returns.
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        }
        return mDaoSession;
    }
}
