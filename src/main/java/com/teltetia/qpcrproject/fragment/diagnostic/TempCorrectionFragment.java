/*
 * Shows and sets a temperature correction value over the serial diagnostic link. Each resume posts
 * a query frame built from "01", the page code and a zero value. getData accepts only content that
 * echoes "01" and the same page code, and fills in the three readings and their difference. The
 * confirm button parses the typed number, scales it to hundredths and posts a set frame with the
 * same page code. All frames go out as sendDataEvent on the default EventBus.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.fragment.SerialFragment;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class TempCorrectionFragment extends SerialFragment {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.et_data)
    EditText mEtData;
    @BindView(R.id.ib_confirm)
    ImageButton mIbConfirm;
    @BindView(R.id.tv_measured)
    TextView mTvMeasured;
    @BindView(R.id.tv_front)
    TextView mTvFront;
    @BindView(R.id.tv_rear)
    TextView mTvRear;
    @BindView(R.id.tv_differ)
    TextView mTvDiffer;
    /**
     * Page code carried in both query and set frames and compared with the reply's third and
     * fourth characters; a reply is shown only when these match.
     */
    private String pager = "03";
    Unbinder unbinder;

    public static TempCorrectionFragment newInstance() {
        Bundle args = new Bundle();
        TempCorrectionFragment fragment = new TempCorrectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temp_correction, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        data = mCommandUtil.DIAGNOSTIC_TEST("01" + pager + mCommandUtil.GET_LENGTH(0) + mCommandUtil.GET_VALUE_CHECK_4(0));
        sendDataEvent.setData(data);
        EventBus.getDefault().post(sendDataEvent);
    }

    @Override
    public void getData(String content) {
        super.getData(content);
        String sub_data = mCommandUtil.GetSubstringData(content);
        // A matching reply needs at least 28 characters after GetSubstringData. parseLong reads
        // each group as unsigned, so a value lies between 0 and 42949672.95; for example
        // "00000DAC" is 3500, shown as 35.0.
        if (sub_data.substring(0, 2).equals("01") && sub_data.substring(2, 4).equals(pager)) {

            // measured, front and rear values: 8 hex digits each, in hundredths
            double measured = Long.parseLong(sub_data.substring(4, 12), 16) / 100.0;
            double front = Long.parseLong(sub_data.substring(12, 20), 16) / 100.0;
            double rear = Long.parseLong(sub_data.substring(20, 28), 16) / 100.0;

            mTvMeasured.setText("" + measured);
            mTvFront.setText("" + front);
            mTvRear.setText("" + rear);
            // The difference is unsigned: front 35.0 and rear 34.5 give 0.5, and so do 34.5 and
            // 35.0.
            mTvDiffer.setText("" + Math.abs(front - rear));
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

    @OnClick(R.id.ib_confirm)
    public void onViewClicked() {

        String d = mEtData.getText().toString();
        if (d != null && !d.equals("")) {

            JudgeUtils.setIsDebug(true);

            // Text that is not a number, such as a lone "-" or ".", gets the same toast as "" and
            // sends nothing.
            double st;
            try {
                st = Double.parseDouble(d);
            } catch (NumberFormatException e) {
                ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_input_data_not_empty));
                return;
            }

            // Scales to hundredths and truncates toward zero: "12.345" gives 1234 and "-1.5" gives
            // -150. Magnitudes past the int range saturate at Integer.MAX_VALUE or
            // Integer.MIN_VALUE.
            int send = (int) (100.0 * st);
            String content = "01" + pager + mCommandUtil.GET_LENGTH(1) + mCommandUtil.GET_VALUE_CHECK_4(send);
            data = mCommandUtil.DIAGNOSTIC_TEST(content);
            sendDataEvent.setData(data);
            EventBus.getDefault().post(sendDataEvent);
        } else {
            ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_input_data_not_empty));
        }
    }
}
