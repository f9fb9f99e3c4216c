package com.teltetia.qpcrproject.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.teltetia.qpcrproject.ui.ProgressDialog;
import com.teltetia.qpcrproject.util.CommandUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of every page. It registers the page on EventBus for its whole life (onCreate to
 * onDestroy), calls onVisible/onHidden once each time the page is shown to or taken from the user
 * (resume/pause, show/hide, ViewPager visible hint), and holds one progress dialog per page.
 */
public class BaseFragment extends Fragment {

    public CommandUtil mCommandUtil = CommandUtil.getInstance();

    private ProgressDialog mProgressDialog;

    /**
     * Whether onVisible was the last hook called, so each showing fires it only once.
     */
    private boolean mShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // Pages without an @Subscribe method receive no events; EventBus refuses them.
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setShown(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        setShown(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            setShown(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            setShown(isVisibleToUser && !isHidden());
        }
    }

    private void setShown(boolean shown) {
        if (shown == mShown) {
            return;
        }
        mShown = shown;
        if (shown) {
            onVisible();
        } else {
            onHidden();
        }
    }

    /**
     * The page has become visible to the user with its view created.
     */
    protected void onVisible() {
    }

    /**
     * The page has stopped being visible to the user.
     */
    protected void onHidden() {
    }

    /**
     * Shows this page's modal progress dialog with the message, reusing the dialog if it exists.
     */
    public void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Closes this page's progress dialog; does nothing when none is showing.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
