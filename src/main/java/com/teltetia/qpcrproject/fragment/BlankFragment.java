/*
 * An empty page that inflates a blank layout; putting it into a frame replaces whatever page was
 * shown there.
 */
package com.teltetia.qpcrproject.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltetia.qpcrproject.R;

/**
 * Empty page put into a sub-page frame to clear it.
 */
public class BlankFragment extends BaseFragment {

    public static BlankFragment newInstance() {
        return new BlankFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }
}
