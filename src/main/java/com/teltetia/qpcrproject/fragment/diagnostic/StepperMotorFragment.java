/*
 * Stepper motor page using page code "01". Each onResume rebuilds a two-column grid of four rows,
 * named from a string array and each valued "0". It then hooks a row click that sends the row's
 * number (position + 1) with the row's integer value, and sends a code-0 query. getData takes
 * replies whose data starts with "01" and the page code, and shows three hex fields as decimal
 * numbers. Frames are posted on the default EventBus through the inherited sendDataEvent.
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
import com.teltetia.qpcrproject.adapter.diagnostic.StepperMotorAdapter;
import com.teltetia.qpcrproject.bean.StepperMotorBean;
import com.teltetia.qpcrproject.fragment.SerialFragment;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述: 步进电机校正
 */
public class StepperMotorFragment extends SerialFragment {

    @BindView(R.id.tv_frequency)
    TextView mTvFrequency;
    @BindView(R.id.tv_reading)
    TextView mTvReading;
    @BindView(R.id.tv_circle)
    TextView mTvCircle;
    @BindView(R.id.rv_stepper_motor)
    RecyclerView mRvStepperMotor;

    Unbinder unbinder;
    /**
     * Compared against reply characters 2–4 in getData and placed in every outgoing frame.
     */
    private String pager ="01";

    private List<StepperMotorBean> mMotorBeans;
    /**
     * Replaced by initView on each onResume, and setListener needs it set first.
     */
    private StepperMotorAdapter mMotorAdapter;
    public StepperMotorFragment() {
    }


    public static StepperMotorFragment newInstance() {
        Bundle args = new Bundle();
        StepperMotorFragment fragment = new StepperMotorFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stepper_motor, container, false);
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView must run before setListener, which uses mMotorAdapter and would find it null on
        // the first resume otherwise.
        initView();
        setListener();
        data = mCommandUtil.DIAGNOSTIC_TEST("01"+pager+mCommandUtil.GET_LENGTH(0)+mCommandUtil.GET_VALUE_CHECK_4(0));
        sendDataEvent.setData(data);
        EventBus.getDefault().post(sendDataEvent);
    }

    private void setListener() {
        mMotorAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                StepperMotorBean ob = (StepperMotorBean) object;
                String d = ob.getData();
                // A row with no value, or with text that is not a whole number, shows a toast and
                // sends nothing.
                if (d!=null&&!d.equals("")){
                    JudgeUtils.setIsDebug(true);
                    String content;
                    try {
                        // Row index 0 to 3 becomes code 1 to 4. Clicking the third row (position
                        // 2) holding "150" builds GET_LENGTH(3) followed by
                        // GET_VALUE_CHECK_4(150).
                        content = "01" + pager + mCommandUtil.GET_LENGTH(position+1) + mCommandUtil.GET_VALUE_CHECK_4(Integer.parseInt(d));
                    } catch (NumberFormatException e) {
                        ToastUtils.doToast(getActivity(),getActivity().getString(R.string.toast_input_data_not_empty));
                        return;
                    }
                    data = mCommandUtil.DIAGNOSTIC_TEST(content);
                    sendDataEvent.setData(data);
                    EventBus.getDefault().post(sendDataEvent);
                }else {
                    ToastUtils.doToast(getActivity(),getActivity().getString(R.string.toast_input_data_not_empty));

                }
            }

            // Long presses do nothing.
            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });
    }

    private void initView() {
        mMotorAdapter = new StepperMotorAdapter(getActivity());
        // The array must hold at least four names, or names[i] throws below.
        String[] names = getActivity().getResources().getStringArray(R.array.stepper_motor_content_name);
        mMotorBeans = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRvStepperMotor.setLayoutManager(gridLayoutManager);
        mRvStepperMotor.setAdapter(mMotorAdapter);
        // Every resume resets the rows to "0", so values shown before leaving the page are lost.
        for (int i = 0; i < 4; i++) {
            mMotorBeans.add(new StepperMotorBean(names[i], "0"));
        }
        mMotorAdapter.setData(mMotorBeans);
        mMotorAdapter.notifyDataSetChanged();

    }

    @Override
    public void getData(String content) {
        super.getData(content);
        String sub_data = mCommandUtil.GetSubstringData(content);
        // A matching reply must have at least 28 characters, or the substring calls below throw.
        if (sub_data.substring(0,2).equals("01")&&sub_data.substring(2,4).equals(pager)){
            // Frequency is the six hex digits at 6–12, and characters 4–6 are skipped. "0003E8"
            // shows as 1000.
            mTvFrequency.setText(""+Long.parseLong(sub_data.substring(6,12),16));

            // Reading and circle are eight hex digits each, at 12–20 and 20–28. "000186A0" shows
            // as 100000, and parseLong cannot overflow on eight digits.
            mTvReading.setText(""+Long.parseLong(sub_data.substring(12,20),16));
            mTvCircle.setText(""+Long.parseLong(sub_data.substring(20,28),16));

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
