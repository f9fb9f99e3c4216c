/*
 * Home screen fragment whose buttons choose the next page by posting a MainChangeEvent. Its
 * diagnostic row is shown or hidden by the debugger level on resume and by debug-mode
 * MainChangeEvents. Clicks are refused with a toast while a PC TCP connection is active. Before
 * posting, a click records a template model for the new, load-template and record pages, and
 * stores the chosen event code as the push page name.
 */
package com.teltetia.qpcrproject.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.eventbus.MainChangeEvent;
import com.teltetia.qpcrproject.eventbus.TopTitleEvent;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.LogUtil;
import com.teltetia.qpcrproject.util.ParameterUtil;
import com.teltetia.qpcrproject.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.main_image_btn_setup)
    ImageButton mMainImageBtnSetup;
    @BindView(R.id.main_image_btn_record)
    ImageButton mMainImageBtnRecord;
    @BindView(R.id.main_image_btn_load_the_template)
    ImageButton mMainImageBtnLoadTheTemplate;
    @BindView(R.id.main_image_new_btn)
    ImageButton mMainImageNewBtn;
    @BindView(R.id.main_image_btn_login)
    ImageButton mMainImageBtnLogin;
    @BindView(R.id.main_ll_button)
    LinearLayout mMainLlButton;
    @BindView(R.id.main_image_btn_diagnostic_test)
    ImageButton mMainImageBtnDiagnosticTest;
    @BindView(R.id.tv_new)
    TextView mTvNew;
    @BindView(R.id.rl_diagnostic_test)
    RelativeLayout rlDiagnosticTest;

    /**
     * The arguments bundle is empty; this fragment reads no arguments.
     */
    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound view references.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only debugger level 3 shows the diagnostic row, and every other level hides it. Each
        // resume therefore overrides any visibility set earlier by a debug-mode event.
        if (JudgeUtils.getDebuggerLevel() == 3) {
            rlDiagnosticTest.setVisibility(View.VISIBLE);
        } else {
            rlDiagnosticTest.setVisibility(View.GONE);
        }
        // The title is posted on every resume, so returning to this screen restores the home
        // title.
        EventBus.getDefault().post(new TopTitleEvent(getActivity().getString(R.string.main_top_name_main)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainChangeEvent event) {
        LogUtil.D("MainChangeEvent", "event.getData():" + event.getData());
        // EXIT_THE_DEBUG_MODEL hides and TO_ENTER_DEBUG_MODE shows the diagnostic row, and other
        // codes leave it as it is. The progress dialog is dismissed for every MainChangeEvent.
        if (event.getData() == ParameterUtil.EXIT_THE_DEBUG_MODEL) {
            rlDiagnosticTest.setVisibility(View.GONE);
        } else if (event.getData() == ParameterUtil.TO_ENTER_DEBUG_MODE) {
            rlDiagnosticTest.setVisibility(View.VISIBLE);
        }
        dismissProgressDialog();
    }

    @OnClick({R.id.main_image_btn_setup, R.id.main_image_btn_record, R.id.main_image_btn_load_the_template, R.id.main_image_new_btn, R.id.main_image_btn_login, R.id.main_image_btn_diagnostic_test})
    public void onViewClicked(View view) {
        // While a PC is communicating over TCP, no page change is allowed and the click only shows
        // a toast.
        if(JudgeUtils.isIsTcpConnect()){
            ToastUtils.doToast(getActivity(),getActivity().getString(R.string.toast_is_communication_with_pc));
            return;
        }
        // The event object from getInstance carries the page code that the switch below sets.
        MainChangeEvent changeEvent = MainChangeEvent.getInstance();
        switch (view.getId()) {
            case R.id.main_image_btn_setup:
                changeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_SETUP);

                break;
            case R.id.main_image_btn_record:
                // Template model values used on this screen are 0 for new, 1 for load template and
                // 2 for record. Setup, login and diagnostic leave the model unchanged.
                JudgeUtils.setTemplate_model(2);
                changeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_RECORD);
                break;
            case R.id.main_image_btn_load_the_template:
                JudgeUtils.setTemplate_model(1);
                changeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_LOAD_TEMPLATE);
                break;
            case R.id.main_image_new_btn:
                JudgeUtils.setTemplate_model(0);
                changeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_NEW);
                break;
            case R.id.main_image_btn_login:
                changeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_LOGIN);
                break;
            case R.id.main_image_btn_diagnostic_test:
                changeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_DIAGNOSTIC);
                break;
            default:
                break;
        }
        // The push page name is stored before posting, so any subscriber that reads it while
        // handling the event sees the new page code.
        JudgeUtils.setPush_page_name(changeEvent.getData());
        EventBus.getDefault().post(changeEvent);

    }
}
