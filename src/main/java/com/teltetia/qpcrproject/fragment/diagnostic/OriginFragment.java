/*
 * Diagnostic page whose commands all carry the page code "04". Each command is the string "01" +
 * pager + GET_LENGTH(code) + GET_VALUE_CHECK_4(value), passed through DIAGNOSTIC_TEST and posted
 * on the default EventBus in the inherited sendDataEvent. onResume sends code 0 with value 0, and
 * the five image buttons send codes 1 to 5. Forward and reverse carry the integer typed in
 * mEtData, and the other buttons carry 0. Views are bound in onCreateView and released in
 * onDestroyView.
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
import com.teltetia.qpcrproject.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class OriginFragment extends SerialFragment {


    @BindView(R.id.tv_name)
    TextView mTvName;

    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.ib_forward)
    ImageButton mIbForward;
    @BindView(R.id.ib_reverse)
    ImageButton mIbReverse;
    @BindView(R.id.ib_save)
    ImageButton mIbSave;
    @BindView(R.id.ib_manual)
    ImageButton mIbManual;
    @BindView(R.id.ib_auto)
    ImageButton mIbAuto;
    @BindView(R.id.et_data)
    EditText mEtData;
    /**
     * Second field of every frame built here; the other diagnostic pages use their own codes, such
     * as "01" and "07".
     */
    private String pager = "04";

    public OriginFragment() {}


    public static OriginFragment newInstance() {
        Bundle args = new Bundle();
        OriginFragment fragment = new OriginFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_origin, container, false);
        // Binding must come after inflation, and the @BindView fields stay null until it runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back to this page repeats the request.
        data = mCommandUtil.DIAGNOSTIC_TEST("01" + pager + mCommandUtil.GET_LENGTH(0) + mCommandUtil.GET_VALUE_CHECK_4(0));
        sendDataEvent.setData(data);
        EventBus.getDefault().post(sendDataEvent);
    }

    @Override
    public void getData(String content) {
        // Replies are left to SerialFragment, and this page shows no reply values.
        super.getData(content);
    }

    @OnClick({R.id.ib_forward, R.id.ib_reverse, R.id.ib_save, R.id.ib_manual, R.id.ib_auto})
    public void onViewClicked(View view) {
        // Read for every button, though only forward and reverse use it.
        String ed_data = mEtData.getText().toString();
        switch (view.getId()) {
            case R.id.ib_forward:
                // Empty input, or text that is not a whole number, shows a toast and returns before
                // the post, so no frame is sent.
                if (ed_data != null && !ed_data.equals("")) {
                    try {
                        // Forward uses code 3. Input "250" passes 250 on, while "2.5" throws and
                        // takes the catch below.
                        data = mCommandUtil.DIAGNOSTIC_TEST("01"+pager + mCommandUtil.GET_LENGTH(3)+mCommandUtil.GET_VALUE_CHECK_4(Integer.parseInt(ed_data)));
                    } catch (NumberFormatException e) {
                        ToastUtils.doToast(getActivity(),getActivity().getString(R.string.toast_input_data_not_empty));
                        return;
                    }

                } else {
                    ToastUtils.doToast(getActivity(),getActivity().getString(R.string.toast_input_data_not_empty));
                    return;
                }

                break;
            case R.id.ib_reverse:
                if (ed_data != null && !ed_data.equals("")) {
                    try {
                        // Same checks as forward, with code 4. Integer.parseInt accepts a leading
                        // sign, so "-10" reaches GET_VALUE_CHECK_4 as -10.
                        data = mCommandUtil.DIAGNOSTIC_TEST("01" + pager + mCommandUtil.GET_LENGTH(4) + mCommandUtil.GET_VALUE_CHECK_4(Integer.parseInt(ed_data)));
                    } catch (NumberFormatException e) {
                        ToastUtils.doToast(getActivity(),getActivity().getString(R.string.toast_input_data_not_empty));
                        return;
                    }

                } else {
                    ToastUtils.doToast(getActivity(),getActivity().getString(R.string.toast_input_data_not_empty));
                    return;
                }

                break;
            case R.id.ib_save:
                // Save, manual and auto ignore the text box and always send value 0, with codes 5,
                // 1 and 2.
                data = mCommandUtil.DIAGNOSTIC_TEST("01" + pager + mCommandUtil.GET_LENGTH(5) + mCommandUtil.GET_VALUE_CHECK_4(0));
                break;
            case R.id.ib_manual:
                data = mCommandUtil.DIAGNOSTIC_TEST("01"+pager + mCommandUtil.GET_LENGTH(1)+mCommandUtil.GET_VALUE_CHECK_4(0));

                break;
            case R.id.ib_auto:
                data = mCommandUtil.DIAGNOSTIC_TEST("01"+pager + mCommandUtil.GET_LENGTH(2)+mCommandUtil.GET_VALUE_CHECK_4(0));
                break;
        }
        // Reached only after a case has set data, since the empty and unparsable paths return
        // first.
        sendDataEvent.setData(data);
        EventBus.getDefault().post(sendDataEvent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every @BindView field, so code that runs after this must not touch them.
        unbinder.unbind();
    }
}
