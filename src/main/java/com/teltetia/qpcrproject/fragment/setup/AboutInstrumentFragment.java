/*
 * Shows a vertical list of instrument facts, one row per name in the about_instrument_name string
 * array, each with a value beside it.
 */
package com.teltetia.qpcrproject.fragment.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.setup.AboutInstrumentAdapter;
import com.teltetia.qpcrproject.bean.UserBean;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class AboutInstrumentFragment extends BaseFragment {
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    Unbinder unbinder;
    private AboutInstrumentAdapter mInstrumentAdapter;

    public static AboutInstrumentFragment newInstance() {
        Bundle args = new Bundle();
        AboutInstrumentFragment fragment = new AboutInstrumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_instrument, container, false);
        // This call binds mRvData, so initView has to run after it.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mInstrumentAdapter = new AboutInstrumentAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvData.setLayoutManager(linearLayoutManager);

        String[] array = getActivity().getResources().getStringArray(R.array.about_instrument_name);
        List<UserBean> userBeanList = new ArrayList<>();
        // Values are chosen by position: the first row gets the fixed model text, the last row
        // gets the app version name and code joined by a space, and every row between them is
        // empty. With four names, rows 1 and 2 are empty. With a single name the first branch
        // wins, so no version row appears.
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                userBeanList.add(new UserBean(array[i], "Micgene 242"));
            } else if (i == array.length - 1) {
                userBeanList.add(new UserBean(array[i], SystemUtil.getAppVersionName(getActivity()) + " " + SystemUtil.getAppVersionCode(getActivity())));
            } else {
                userBeanList.add(new UserBean(array[i], ""));
            }
        }

        mInstrumentAdapter.setData(userBeanList);
        mRvData.setAdapter(mInstrumentAdapter);
    }

    /**
     * Releases the view bindings made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
