/*
 * Diagnostic screen for thermal control over the serial link, using two page codes. On every
 * resume it rebuilds both grids, reattaches their click listeners and posts a query on the first
 * page code. Replies that echo "01" and that code fill the two readouts. Tapping a button in the
 * frequency grid posts a frame on the first page code with a zero value. Tapping an entry in the
 * temperature grid parses that entry's text and posts it on the second page code. Every frame
 * carries the item index through GET_LENGTH(position + 1).
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.diagnostic.ThermalControlAdapter;
import com.teltetia.qpcrproject.adapter.diagnostic.ThermalControlBtnAdapter;
import com.teltetia.qpcrproject.bean.StepperMotorBean;
import com.teltetia.qpcrproject.fragment.SerialFragment;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThermalControlFragment extends SerialFragment {

    @BindView(R.id.tv_out)
    TextView mTvOut;
    @BindView(R.id.tv_tn)
    TextView mTvTn;
    @BindView(R.id.rv_frequency)
    RecyclerView mRvFrequency;
    @BindView(R.id.rv_temp)
    RecyclerView mRvTemp;

    private ThermalControlAdapter mControlAdapter;
    private ThermalControlBtnAdapter mControlBtnAdapter;
    private List<StepperMotorBean> mMotorBeans;
    /**
     * Page code for the query, the button commands and the replies shown in mTvOut and mTvTn.
     */
    private String pager1 = "05";
    /**
     * Page code used only for values sent from the temperature grid.
     */
    private String pager2 = "06";
    Unbinder unbinder;

    public static ThermalControlFragment newInstance() {
        Bundle args = new Bundle();
        ThermalControlFragment fragment = new ThermalControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thermal_control, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // initView must run first because setListener reads the adapters it creates. Both run on
        // each resume, so the adapters are replaced and every entry is reset to "0".
        initView();
        setListener();

        data = mCommandUtil.DIAGNOSTIC_TEST("01" + pager1 + mCommandUtil.GET_LENGTH(0) + mCommandUtil.GET_VALUE_CHECK_4(0));
        sendDataEvent.setData(data);
        EventBus.getDefault().post(sendDataEvent);
    }

    private void setListener() {

        mControlAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {

                StepperMotorBean ob = (StepperMotorBean) object;
                String d = ob.getData();
                if (d != null && !d.equals("")) {

                    JudgeUtils.setIsDebug(true);

                    String content;
                    // the first two items are decimal values sent in hundredths, the rest are integers
                    try {
                        // For example, at position 0 the text "2.5" is sent as 250 with
                        // GET_LENGTH(1). At position 3 the same text fails Integer.parseInt and
                        // only the toast appears, while "7" is sent as 7 with GET_LENGTH(4).
                        if (position <= 1) {
                            double td = Double.parseDouble(d);
                            // Truncates toward zero, so "1.239" becomes 123; out-of-range values
                            // saturate at the int limits.
                            int send = (int) (100.0 * td);
                            content = "01" + pager2 + mCommandUtil.GET_LENGTH(position + 1) + mCommandUtil.GET_VALUE_CHECK_4(send);
                        } else {
                            int send = Integer.parseInt(d);
                            content = "01" + pager2 + mCommandUtil.GET_LENGTH(position + 1) + mCommandUtil.GET_VALUE_CHECK_4(send);
                        }
                    } catch (NumberFormatException e) {
                        // Text that is not a number for its item gets the same toast as "" and
                        // sends nothing.
                        ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_input_data_not_empty));
                        return;
                    }
                    data = mCommandUtil.DIAGNOSTIC_TEST(content);

                    sendDataEvent.setData(data);
                    EventBus.getDefault().post(sendDataEvent);
                } else {
                    ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_input_data_not_empty));
                }

            }

            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });

        mControlBtnAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object d) {
                // Buttons carry no value, and only the index differs: the third button (position
                // 2) sends GET_LENGTH(3) with a zero value.
                String content = "01" + pager1 + mCommandUtil.GET_LENGTH(position + 1) + mCommandUtil.GET_VALUE_CHECK_4(0);
                data = mCommandUtil.DIAGNOSTIC_TEST(content);
                sendDataEvent.setData(data);
                EventBus.getDefault().post(sendDataEvent);
            }

            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });

    }

    private void initView() {

        mControlAdapter = new ThermalControlAdapter(getActivity());
        mControlBtnAdapter = new ThermalControlBtnAdapter(getActivity());


        // One button per label, in array order, which fixes the index each button sends.
        String[] buttonNames = getActivity().getResources().getStringArray(R.array.thermal_control_button_name);
        mControlBtnAdapter.setData(Arrays.asList(buttonNames));

        mMotorBeans = new ArrayList<>();
        String[] names = getActivity().getResources().getStringArray(R.array.thermal_control_text_name);
        // The four-column manager goes to the button grid and the two-column manager to the entry
        // grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 2);
        mRvTemp.setLayoutManager(gridLayoutManager2);
        mRvTemp.setAdapter(mControlAdapter);
        mRvFrequency.setLayoutManager(gridLayoutManager);
        mRvFrequency.setAdapter(mControlBtnAdapter);

        // One entry per name, each starting at "0". An entry's array position is the index the
        // click listener branches on and sends.
        for (int i = 0; i < names.length; i++) {
            mMotorBeans.add(new StepperMotorBean(names[i], "0"));
        }

        mControlAdapter.setData(mMotorBeans);
        mControlAdapter.notifyDataSetChanged();
    }

    @Override
    public void getData(String content) {
        super.getData(content);
        String sub_data = mCommandUtil.GetSubstringData(content);
        // A matching reply needs at least 12 characters. Each value runs from 0 to 65535 and is
        // shown as a plain integer; for example "01F4" shows 500.
        if (sub_data.substring(0, 2).equals("01") && sub_data.substring(2, 4).equals(pager1)) {
            // two values of 4 hex digits each
            mTvOut.setText(Long.parseLong(sub_data.substring(4, 8), 16) + "");
            mTvTn.setText(Long.parseLong(sub_data.substring(8, 12), 16) + "");
        }
    }

    @Override
    public void getACK(String content) {
        super.getACK(content);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
