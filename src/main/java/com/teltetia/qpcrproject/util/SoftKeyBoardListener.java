package com.teltetia.qpcrproject.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells when the soft keyboard opens or closes on an activity, from changes of the visible height
 * of its window. One listener per window: a new setListener replaces the callback of the earlier
 * one instead of adding another.
 */
public class SoftKeyBoardListener {

    /**
     * A smaller change of the visible height (for example a status bar) is not the keyboard.
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private static final Map<View, SoftKeyBoardListener> LISTENERS = new WeakHashMap<>();

    private int rootViewVisibleHeight;

    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    /**
     * The decor view is kept only by the layout callback, not by this object, so the map entry
     * goes away with the window.
     */
    private SoftKeyBoardListener(final View rootView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                int change = rootViewVisibleHeight - visibleHeight;
                if (change > KEYBOARD_MIN_HEIGHT) {
                    rootViewVisibleHeight = visibleHeight;
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(change);
                    }
                } else if (-change > KEYBOARD_MIN_HEIGHT) {
                    rootViewVisibleHeight = visibleHeight;
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(-change);
                    }
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        View decorView = activity.getWindow().getDecorView();
        SoftKeyBoardListener listener = LISTENERS.get(decorView);
        if (listener == null) {
            listener = new SoftKeyBoardListener(decorView);
            LISTENERS.put(decorView, listener);
        }
        listener.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
