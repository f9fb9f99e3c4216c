/*
 * Serial-port counterpart of the TCP base fragment. It takes SerialPortReceiveDataEvent frames on
 * the main thread, drops empty or short ones, and lets MessageUtil decide between the ACK hook and
 * one of the data, result, warning or info hooks. It also holds the SendDataEvent from
 * SendDataEvent.getInstance, which subclasses fill with a command and post to send it. All five
 * hooks here are empty overrides.
 */
package com.teltetia.qpcrproject.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.teltetia.qpcrproject.eventbus.SendDataEvent;
import com.teltetia.qpcrproject.eventbus.SerialPortReceiveDataEvent;
import com.teltetia.qpcrproject.interf.IMessageListener;
import com.teltetia.qpcrproject.util.MessageUtil;
import com.teltetia.qpcrproject.util.ParameterUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SerialFragment extends BaseFragment implements IMessageListener {
    private Activity mActivity;

    public SendDataEvent sendDataEvent = SendDataEvent.getInstance();

    public String className = "";

    public MessageUtil mUtils;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; otherwise the cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    /**
     * 提供对子Class获取Activity的调用
     */
    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * 处理消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SerialPortReceiveDataEvent event) {
        String content = event.getData();
        if (content == null || content.equals("")) {
            return;
        }
        mUtils = MessageUtil.getInstance(getActivity());
        if (content.length() < ParameterUtil.COMMAND_FRAME_BASE_LENGTH) {
            return;
        }
        mUtils.setContent(content);
        // getACK runs for an ACK frame, and isACK then ends handling, so only non-ACK frames reach
        // the exclusive type dispatch.
        if (mUtils.ACK()) {
            getACK(content);
        }
        if (mUtils.isACK()) {
            return;
        }
        if (mUtils.DATA()) {
            getData(content);
        } else if (mUtils.RESULT()) {
            getResult(content);
        } else if (mUtils.WARNING()) {
            getWarning(content);
        } else if (mUtils.INFO()) {
            getInfo(content);
        }

    }

    @Override
    public void getData(String data) {

    }

    @Override
    public void getResult(String data) {

    }

    @Override
    public void getWarning(String data) {
    }

    @Override
    public void getInfo(String data) {
    }

    @Override
    public void getACK(String data) {

    }

    public String data;
    public String motor;
    public List<String> datas;

}
