/*
 * Receives TCP data events on the main thread, drops empty or short frames, and passes each
 * remaining frame to one overridable hook chosen by the frame type that TcpMessageUtil reports.
 * The util instance is fetched and given the frame on every event, so its type checks refer to the
 * latest frame. Subclasses override getACK, getData, getResult, getWarning or getInfo. Here all
 * five do nothing.
 */
package com.teltetia.qpcrproject.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.teltetia.qpcrproject.eventbus.TcpReceiveDataEvent;
import com.teltetia.qpcrproject.util.ParameterUtil;
import com.teltetia.qpcrproject.util.TcpMessageUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseTcpFragment extends BaseFragment {
    private Activity mActivity;
    private String myData = "";
    public String className = "";

    public TcpMessageUtil mUtils;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other Context throws
        // ClassCastException. Until onAttach runs, getMyActivity returns null.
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
    public void onEvent(TcpReceiveDataEvent event) {
        String content = event.getData();
        if (content == null || content.equals("")) {
            return;
        }
        // mUtils is reassigned before the length check, so a frame that is then dropped still
        // leaves it set.
        mUtils = TcpMessageUtil.getInstance(getActivity());
        if (content.length() < ParameterUtil.COMMAND_FRAME_BASE_LENGTH) {
            return;
        }
        mUtils.setContent(content);
        if (mUtils.ACK()) {
            getACK(content);
        }
        // An acknowledgement frame stops here, after getACK has had its turn. Only non-ACK frames
        // reach the else-if chain, which calls at most one hook.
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
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void getData(String data) {

    }

    public void getResult(String data) {

    }

    public void getWarning(String data) {
    }

    public void getInfo(String data) {
    }

    public void getACK(String data) {

    }

    public String data;
    public String motor;
    public List<String> datas;

}
