/*
 * Hosts the template-creation steps as pages of a ViewPager and drives them with Back and Next
 * buttons. The properties, run conditions and sample setup pages are always present, and a run
 * curve page is added only when JudgeUtils reports model 2. Each page change updates the Next
 * label and posts a TopTitleEvent. Pressing Back on the first page, or Next from the finishing
 * pages, posts a MainChangeEvent through EventBus. In model 3 the finish step instead writes the
 * template state held in JudgeUtils through the database managers and stamps every row with the
 * experiment name and number.
 */
package com.teltetia.qpcrproject.fragment.template;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.template.MyFragmentPagerAdapter;
import com.teltetia.qpcrproject.bean.template.TemplatePropertiesBean;
import com.teltetia.qpcrproject.database_manager.BlockSetUpManager;
import com.teltetia.qpcrproject.database_manager.RunConditionChartManager;
import com.teltetia.qpcrproject.database_manager.SampleSetUpManager;
import com.teltetia.qpcrproject.database_manager.TargetSetUpManager;
import com.teltetia.qpcrproject.database_manager.TemplatePropertiesManager;
import com.teltetia.qpcrproject.eventbus.MainChangeEvent;
import com.teltetia.qpcrproject.eventbus.TopTitleEvent;
import com.teltetia.qpcrproject.fragment.SerialFragment;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.ui.ProgressDialog;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.NumberUtils;
import com.teltetia.qpcrproject.util.ParameterUtil;
import com.teltetia.qpcrproject.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 模版创建的四个fragment都写在这个里面
 */

public class TemplateBaseFragment extends SerialFragment {

    public static final String TAG = "TemplateBaseFragment";
    @BindView(R.id.id_viewpager)
    ViewPager mIdViewpager;
    @BindView(R.id.btn_template_back)
    Button mBtnTemplateBack;
    @BindView(R.id.btn_template_next)
    Button mBtnTemplateNext;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound views
     * are usable only between those two calls.
     */
    Unbinder unbinder;

    private MyFragmentPagerAdapter mMyPageAdapter;

    /**
     * Page order used for index lookups: 0 properties, 1 run conditions, 2 sample setup, and 3 run
     * curve in model 2 only, so it holds 3 or 4 entries.
     */
    private List<Fragment> fragmentList;
    TemplatePropertiesFragment templatePropertiesFragment;
    RunConditionsFragment runConditionsFragment;
    SampleSetup1Fragment sampleSetup1Fragment;
    RunCurveFragment runCurveFragment;
    /**
     * Index of the page the buttons act on. It is -1 until onResume sets it to 0, and
     * onPageSelected then keeps it in step with the pager. Back and Next compute their target page
     * from it.
     */
    private int viewpage_index = -1;


    /**
     * The argument bundle is empty; the fragment takes its mode from JudgeUtils, not from
     * arguments.
     */
    public static TemplateBaseFragment newInstance() {
        Bundle args = new Bundle();
        TemplateBaseFragment fragment = new TemplateBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_base, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData uses the bound ViewPager, so it has to run after ButterKnife.bind.
        initData();
        initListener();
        return view;
    }

    private void initData() {
        templatePropertiesFragment = TemplatePropertiesFragment.newInstance();
        runConditionsFragment = RunConditionsFragment.newInstance();
        sampleSetup1Fragment = SampleSetup1Fragment.newInstance();
        runCurveFragment = RunCurveFragment.newInstance();

        fragmentList = new ArrayList<>();
        fragmentList.add(templatePropertiesFragment);
        fragmentList.add(runConditionsFragment);
        fragmentList.add(sampleSetup1Fragment);
        // The run curve fragment is created in every model but becomes a page only in model 2;
        // setTopTitle still compares against it.
        if (JudgeUtils.getTemplate_model() == 2) {
            fragmentList.add(runCurveFragment);
        }
        FragmentManager fm = getChildFragmentManager();
        mMyPageAdapter = new MyFragmentPagerAdapter(fm, fragmentList);
        // 将适配器设置给viewPager
        mIdViewpager.setAdapter(mMyPageAdapter);
        // Setting the off-screen limit to the page count keeps every page fragment alive, so
        // moving between pages does not rebuild their views.
        mIdViewpager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the flow at the first page. The title for that page is posted 200
        // ms later through message 1.
        viewpage_index = 0;
        mIdViewpager.setCurrentItem(0);
        mHandler.sendEmptyMessageDelayed(1, 200L);
    }

    /**
     * Message 0 finishes the flow from the last pages, and message 1 posts the first page's title.
     * It is built without an explicit Looper, so it uses the looper of the thread that constructs
     * the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //跳转run，view界面
                    if (JudgeUtils.getTemplate_model() == 3) {
                        setSave();
                    } else {
                        List<BlockSetUpInfo> blockSetUpInfos = JudgeUtils.getBlockSetUpInfos();
                        boolean isBlockUse = false;
                        // The loop stops at the first block whose target list is non-empty. An
                        // empty block list, or blocks whose lists are all null or empty, leave
                        // isBlockUse false.
                        for (int i = 0; i < blockSetUpInfos.size(); i++) {
                            if (blockSetUpInfos.get(i).getTargetSetUpInfos() != null && blockSetUpInfos.get(i).getTargetSetUpInfos().size() > 0) {
                                //如果有一块有用就直接不提示
                                isBlockUse = true;
                                break;
                            }
                        }
                        if (!isBlockUse) {
                            ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_block_not_empty));
                            // Returning here skips the START event, so the user stays on the
                            // current page after the toast.
                            return;
                        }
                        //当前界面的更新
                        MainChangeEvent mainChangeEvent = MainChangeEvent.getInstance();
                        mainChangeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_START);
                        EventBus.getDefault().post(mainChangeEvent);
                    }

                    break;
                case 1:
                    // This always uses the first page, matching the reset to page 0 in onResume.
                    setTopTitle(fragmentList.get(0));
                    break;
            }
        }
    };

    private void initListener() {

        mIdViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // Position 3 exists only in model 2. Both the sample setup and run curve pages get
                // the finishing label: Save in model 3, Start otherwise.
                if (position == 2 || position == 3) {
                    if (JudgeUtils.getTemplate_model() == 3) {
                        mBtnTemplateNext.setText(R.string.save);
                    } else {
                        mBtnTemplateNext.setText(R.string.template_btn_start);
                    }


                } else {
                    mBtnTemplateNext.setText(R.string.template_btn_next);
                }
                viewpage_index = position;
                // fragmentList.get(position) relies on the adapter showing fragmentList in list
                // order.
                setTopTitle(fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 更换界面标题
     */
    private void setTopTitle(Fragment fragment) {
        // The fragment is matched by identity against the four page fields. A fragment that is
        // none of them posts an event carrying the empty string.
        String top_text = "";
        if (fragment == templatePropertiesFragment) {
            top_text = getResources().getString(R.string.main_top_name_new_experimental);
        } else if (fragment == runConditionsFragment) {
            top_text = getResources().getString(R.string.main_top_name_run_conditions);
        } else if (fragment == sampleSetup1Fragment) {
            top_text = getResources().getString(R.string.main_top_name_sample_setup);
        } else if (fragment == runCurveFragment) {
            top_text = getResources().getString(R.string.main_top_name_run_curve);
        }
        TopTitleEvent titleEvent = new TopTitleEvent(top_text);
        EventBus.getDefault().post(titleEvent);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.btn_template_back, R.id.btn_template_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_template_back: {
                // From page 0, pa_index is -1. The pager is left alone, and the main screen is
                // instead told where to go, chosen by template model.
                int pa_index = viewpage_index - 1;
                if (fragmentList.size() > 0 && pa_index >= 0) {
                    mIdViewpager.setCurrentItem(pa_index);
                }

                if (pa_index < 0) {
                    //当前界面的更新
                    MainChangeEvent mainChangeEvent = MainChangeEvent.getInstance();
                    // A model outside 0 to 3 posts the event without setting new data on it.
                    switch (JudgeUtils.getTemplate_model()) {
                        case 3:
                            mainChangeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_DIAGNOSTIC);
                            break;
                        case 1:
                            mainChangeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_LOAD_TEMPLATE);
                            break;
                        case 2:
                            mainChangeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_RECORD);
                            break;
                        case 0:
                            mainChangeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK);
                            break;
                    }
                    EventBus.getDefault().post(mainChangeEvent);
                }
                break;
            }
            case R.id.btn_template_next: {
                // From index 2 on, Next sends message 0, which is handled after this method
                // returns. In model 2 on page 2, pa_index is 3 and the list size is 4, so the
                // pager also moves to the run curve page.
                if (viewpage_index >= 2) {
                    mHandler.sendEmptyMessage(0);
                }
                int pa_index = viewpage_index + 1;
                // On the last page pa_index equals the size, so nothing moves. For example, with 3
                // pages at index 2, pa_index is 3, which is not below 3.
                if (fragmentList.size() > 0 && pa_index < fragmentList.size()) {
                    mIdViewpager.setCurrentItem(pa_index);
                }

                break;
            }
        }
    }

    private void setSave() {
        // Every row written below gets this machine number.
        String machine_no = "00";

        // The dialog is shown and dismissed within this one call, around the inserts that follow.
        ProgressDialog mProgressDialog = ProgressDialog.getInstance(getActivity());
        mProgressDialog.setMessage(getActivity().getString(R.string.dialog_message_save_data_now));
        mProgressDialog.show();

        TemplatePropertiesInfo templatePropertiesInfo = JudgeUtils.getTemplatePropertiesInfo();
        List<TemplatePropertiesBean> propertiesBeanList = JudgeUtils.getTemplatePropertiesBeanList();
        // The property beans are read by fixed positions 0 to 7, in the order
        // TemplatePropertiesFragment fills them. Entries 3 to 7 must be integer text, or
        // Integer.parseInt throws NumberFormatException before any insert runs.
        templatePropertiesInfo.setExperiment_name(propertiesBeanList.get(0).getProperties_data());
        templatePropertiesInfo.setUser_name(propertiesBeanList.get(1).getProperties_data());
        templatePropertiesInfo.setBarcode(propertiesBeanList.get(2).getProperties_data());
        templatePropertiesInfo.setInstrument_type(Integer.parseInt(propertiesBeanList.get(3).getProperties_data()));
        templatePropertiesInfo.setExperiment_type(Integer.parseInt(propertiesBeanList.get(4).getProperties_data()));
        templatePropertiesInfo.setRun_mode(Integer.parseInt(propertiesBeanList.get(5).getProperties_data()));
        templatePropertiesInfo.setTemperature_type(Integer.parseInt(propertiesBeanList.get(6).getProperties_data()));
        templatePropertiesInfo.setBlock_type(Integer.parseInt(propertiesBeanList.get(7).getProperties_data()));
        templatePropertiesInfo.setDate(NumberUtils.getTime());
        templatePropertiesInfo.setMachine_no(machine_no);
        templatePropertiesInfo.setDate(NumberUtils.getTime());
        // The template row is inserted first. The rows below copy its experiment name and number;
        // the number was set by TemplatePropertiesFragment when it built this info object.
        TemplatePropertiesManager.getInstance().insert(templatePropertiesInfo);

        List<BlockSetUpInfo> blockSetUpInfos = JudgeUtils.getBlockSetUpInfos();


        for (int i = 0; i < blockSetUpInfos.size(); i++) {
            blockSetUpInfos.get(i).setExperiment_name(templatePropertiesInfo.getExperiment_name());
            blockSetUpInfos.get(i).setExperiment_no(templatePropertiesInfo.getExperiment_no());
            blockSetUpInfos.get(i).setMachine_no(machine_no);
            // A block without targets is given an empty list, so it is inserted with an empty list
            // rather than null.
            if (blockSetUpInfos.get(i).getTargetSetUpInfos() == null) {
                List<TargetSetUpInfo> targetSetUpInfos = new ArrayList<>();
                blockSetUpInfos.get(i).setTargetSetUpInfos(targetSetUpInfos);
            }
        }
        BlockSetUpManager.getInstance().insertList(blockSetUpInfos);

        List<SampleSetUpInfo> sampleSetUpInfos = JudgeUtils.getSampleSetUpInfos();

        for (int i = 0; i < sampleSetUpInfos.size(); i++) {
            sampleSetUpInfos.get(i).setExperiment_name(templatePropertiesInfo.getExperiment_name());
            sampleSetUpInfos.get(i).setExperiment_no(templatePropertiesInfo.getExperiment_no());
            sampleSetUpInfos.get(i).setMachine_no(machine_no);
        }
        SampleSetUpManager.getInstance().insertList(sampleSetUpInfos);


        List<TargetSetUpInfo> targetSetUpInfos = JudgeUtils.getTargetSetUpInfos();
        for (int i = 0; i < targetSetUpInfos.size(); i++) {
            targetSetUpInfos.get(i).setExperiment_name(templatePropertiesInfo.getExperiment_name());
            targetSetUpInfos.get(i).setExperiment_no(templatePropertiesInfo.getExperiment_no());
            targetSetUpInfos.get(i).setMachine_no(machine_no);
        }
        TargetSetUpManager.getInstance().insertList(targetSetUpInfos);


        // Cycles and volume come from JudgeUtils strings and are parsed for every row, so both
        // must be integer text. An empty list inserts nothing and skips the parsing.
        List<RunConditionChartInfo> runConditionChartInfos = JudgeUtils.getRunConditionChartInfo();
        for (int i = 0; i < runConditionChartInfos.size(); i++) {
            runConditionChartInfos.get(i).setExperiment_name(templatePropertiesInfo.getExperiment_name());
            runConditionChartInfos.get(i).setExperiment_no(templatePropertiesInfo.getExperiment_no());
            runConditionChartInfos.get(i).setMachine_no(machine_no);
            runConditionChartInfos.get(i).setCycles(Integer.parseInt(JudgeUtils.getRun_cycle()));
            runConditionChartInfos.get(i).setVolume(Integer.parseInt(JudgeUtils.getRun_volume()));
        }

        RunConditionChartManager.getInstance().insertList(runConditionChartInfos);

        mProgressDialog.dismiss();
        ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_save_success));
        MainChangeEvent mainChangeEvent = MainChangeEvent.getInstance();
        // The same code Back sends from the first page in model 3.
        mainChangeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_DIAGNOSTIC);
        EventBus.getDefault().post(mainChangeEvent);
    }

    @Override
    public void getData(String content) {
        super.getData(content);
    }


}
