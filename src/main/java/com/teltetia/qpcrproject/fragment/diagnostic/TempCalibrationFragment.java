/*
 * Temperature calibration page using page code "07". onResume sends a code-0 query. getData takes
 * the three values from a matching reply, each an eight-hex-digit number divided by 10000, and
 * shows them in mTv1 to mTv3. The setup button sends the values typed in mEt1 to mEt3 with code 1,
 * and the save button sends back the shown values with code 2. Both scale the values by 10000 into
 * one frame posted on the default EventBus.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.fragment.SerialFragment;
import com.teltetia.qpcrproject.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述: 温度校正
 */
public class TempCalibrationFragment extends SerialFragment {

    @BindView(R.id.tv_measured)
    TextView mTvMeasured;
    @BindView(R.id.et_1)
    EditText mEt1;
    @BindView(R.id.tv_1)
    TextView mTv1;
    @BindView(R.id.et_2)
    EditText mEt2;
    @BindView(R.id.tv_2)
    TextView mTv2;
    @BindView(R.id.et_3)
    EditText mEt3;
    @BindView(R.id.tv_3)
    TextView mTv3;

    @BindView(R.id.btn_setup)
    Button mBtnSetup;
    @BindView(R.id.btn_save)
    Button mBtnSave;

    Unbinder unbinder;

    /**
     * Matched against reply characters 2–4 and placed in every outgoing frame.
     */
    private String pager = "07";
    public TempCalibrationFragment() {
    }


    public static TempCalibrationFragment newInstance() {
        Bundle args = new Bundle();
        TempCalibrationFragment fragment = new TempCalibrationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temp_calibration, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
        // Sent on each resume, so the shown values refresh whenever the page comes back.
        data = mCommandUtil.DIAGNOSTIC_TEST("01"+pager+mCommandUtil.GET_LENGTH(0)+mCommandUtil.GET_VALUE_CHECK_4(0));
        sendDataEvent.setData(data);
        EventBus.getDefault().post(sendDataEvent);
    }

    @Override
    public void getData(String content) {
        super.getData(content);
        String sub_data = mCommandUtil.GetSubstringData(content);
        // Once both checks pass, the reply data needs at least 28 characters, or the later
        // substring calls throw.
        if (sub_data.substring(0, 2).equals("01") && sub_data.substring(2, 4).equals(pager)) {
            // Each field is eight hex digits scaled down by 10000. "0005AA00" is 371200, shown as
            // 37.12.
            double measured = Long.parseLong(sub_data.substring(4,12),16)/10000.0;
            double front = Long.parseLong(sub_data.substring(12,20),16)/10000.0;
            double rear = Long.parseLong(sub_data.substring(20,28),16)/10000.0;
            // Shown in Java's double format, so 37 appears as "37.0". The save button later reads
            // this text back.
            mTv1.setText(""+measured);
            mTv2.setText(""+front);
            mTv3.setText(""+rear);
        }
    }

    private void initView(){

    }


    @Override
    public void getACK(String content) {
        // Acknowledgements are left to SerialFragment.
        super.getACK(content);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    @OnClick({R.id.btn_setup, R.id.btn_save})
    public void onViewClicked(View view) {
        // Starting at "" means a view id not in the switch fails the emptiness check and shows a
        // toast instead of sending.
        String ed_1 = "";
        String ed_2 = "";
        String ed_3 = "";
        int index = 1;
        switch (view.getId()) {
            case R.id.btn_setup:
                ed_1 = mEt1.getText().toString().trim();
                ed_2 = mEt2.getText().toString().trim();
                ed_3 = mEt3.getText().toString().trim();
                // Code 1 marks values typed by the user.
                index =1;
                break;
            case R.id.btn_save:
                ed_1 = mTv1.getText().toString().trim();
                ed_2 = mTv2.getText().toString().trim();
                ed_3 = mTv3.getText().toString().trim();
                // Code 2 sends back the values last shown from the device reply.
                index = 2;
                break;
        }
        if (!ed_1.equals("") && !ed_2.equals("") && !ed_3.equals("")) {
            double et_1, et_2, et_3;
            // Text that is not a number, such as a lone "-" or ".", gets the same toast as "" and
            // sends nothing.
            try {
                et_1 = Double.parseDouble(ed_1);
                et_2 = Double.parseDouble(ed_2);
                et_3 = Double.parseDouble(ed_3);
            } catch (NumberFormatException e) {
                ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_input_data_not_empty));
                return;
            }
            // Each value is ×10000 and rounded to the nearest unit, the reverse of getData, so a
            // reply such as 37.12 (just below 371200 in binary) goes back as 371200: 37.5 → 375000,
            // 37.12345 → 371235.
            String content = "01" + pager + mCommandUtil.GET_LENGTH(index)+ mCommandUtil.GET_VALUE_CHECK_4((int) Math.round(et_1 * 10000))+ mCommandUtil.GET_VALUE_CHECK_4((int) Math.round(et_2 * 10000))+ mCommandUtil.GET_VALUE_CHECK_4((int) Math.round(10000 * et_3));
            // The frame holds three GET_VALUE_CHECK_4 parts in et_1, et_2, et_3 order, the same
            // field order that getData reads.
            data = mCommandUtil.DIAGNOSTIC_TEST(content);
            sendDataEvent.setData(data);
            EventBus.getDefault().post(sendDataEvent);
        } else {
            ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_input_data_not_empty));
            return;
        }


    }
}
