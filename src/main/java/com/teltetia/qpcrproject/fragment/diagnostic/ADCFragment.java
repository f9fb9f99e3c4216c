/*
 * Diagnostic page that shows four ADC channel readings and requests them over the serial link.
 * Each resume rebuilds the list with every channel at "0" and sends a read request. Tapping a row
 * sends the same request for that row and remembers it in push_index. Replies arrive through the
 * inherited serial dispatch in getData, which parses the reading and writes it into the row at
 * push_index. A reply therefore lands in the most recently requested row.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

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
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.diagnostic.AdcTextAdapter;
import com.teltetia.qpcrproject.bean.StepperMotorBean;
import com.teltetia.qpcrproject.fragment.SerialFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ADCFragment extends SerialFragment {
    Unbinder unbinder;
    @BindView(R.id.rv_stepper_motor)
    RecyclerView mRvStepperMotor;
    private AdcTextAdapter mMotorAdapter;
    private List<StepperMotorBean> mMotorBeans;
    /**
     * Page code sent in every request; getData also requires it in a reply before accepting the
     * reply.
     */
    private String pager = "02";
    private int push_index = 0;// 当前读取的通道


    public static ADCFragment newInstance() {
        Bundle args = new Bundle();
        ADCFragment fragment = new ADCFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adc, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView must run before initListener, which attaches to the adapter that initView
        // creates. The rebuild also resets every reading to "0".
        initView();
        initListener();
        // The request body is class code "01", then the page code, then the GET_LENGTH and
        // GET_VALUE_CHECK_4(0) fields; DIAGNOSTIC_TEST builds the frame that is posted.
        String content = "01";
        content += pager;
        // The resume request reads the channel of row push_index, where getData writes the reply,
        // numbered from 1 like a row click.
        content += mCommandUtil.GET_LENGTH(push_index + 1);
        content += mCommandUtil.GET_VALUE_CHECK_4(0);
        data = mCommandUtil.DIAGNOSTIC_TEST(content);
        sendDataEvent.setData(data);
        EventBus.getDefault().post(sendDataEvent);
    }

    private void initListener() {
        mMotorAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object d) {
                // The row is stored before sending, so the reply to this request is written to
                // this row.
                push_index = position;
                String content = "01";
                content += pager;
                content += mCommandUtil.GET_LENGTH(position + 1);
                content += mCommandUtil.GET_VALUE_CHECK_4(0);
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
        mMotorAdapter = new AdcTextAdapter(getActivity());
        mMotorBeans = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvStepperMotor.setLayoutManager(layoutManager);
        mRvStepperMotor.setAdapter(mMotorAdapter);
        String[] title = {"CH1:", "CH2:", "CH3:", "CH4:"};
        for (int i = 0; i < title.length; i++) {
            mMotorBeans.add(new StepperMotorBean(title[i], "0"));
        }
        mMotorAdapter.setData(mMotorBeans);
        mMotorAdapter.notifyDataSetChanged();
    }

    @Override
    public void getData(String data) {
        super.getData(data);
        // sub_data must hold at least 12 characters: two for the class code, two for the page and
        // eight hex digits for the reading. Shorter input makes substring throw. For example,
        // "0102000003E8" passes the check and shows 1000 in row push_index.
        String sub_data = mCommandUtil.GetSubstringData(data);
        String class_code = sub_data.substring(0, 2);
        String page = sub_data.substring(2, 4);
        if (class_code.equals("01") && page.equals(pager)) {
            String iocode = sub_data.substring(4, 12);
            // Eight hex digits reach at most FFFFFFFF, which is 4294967295 and fits in a long. A
            // non-hex digit throws NumberFormatException.
            long value = Long.parseLong(iocode, 16);
            mMotorBeans.get(push_index).setData(value + "");
            mMotorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getACK(String data) {
        super.getACK(data);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }


}
