/*
 * Lets the user pick a stored template and load it as the working experiment. On resume it lists
 * the experiment types and, for the first type, that type's templates. Clicking a type reloads the
 * template list and marks that type as selected. Clicking a template records it and sends a
 * message to mHandler, which reads every list stored under the template's experiment number into
 * JudgeUtils. It then posts a MainChangeEvent to switch the main view. The page index in
 * JudgeUtils is set to 1 while choosing and to 2 once a template is picked.
 */
package com.teltetia.qpcrproject.fragment.load_template;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.load_template.LoadTemplateTextAdapter;
import com.teltetia.qpcrproject.adapter.load_template.LoadTemplateTypeAdapter;
import com.teltetia.qpcrproject.database_manager.BlockSetUpManager;
import com.teltetia.qpcrproject.database_manager.RunConditionChartManager;
import com.teltetia.qpcrproject.database_manager.SampleSetUpManager;
import com.teltetia.qpcrproject.database_manager.TargetSetUpManager;
import com.teltetia.qpcrproject.database_manager.TemplatePropertiesManager;
import com.teltetia.qpcrproject.eventbus.MainChangeEvent;
import com.teltetia.qpcrproject.eventbus.TopTitleEvent;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.ParameterUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadTemplateFragment extends BaseFragment {

    @BindView(R.id.rv_type)
    RecyclerView mRvType;
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    private LoadTemplateTypeAdapter mTypeAdapter;
    private LoadTemplateTextAdapter mTextAdapter;
    private TemplatePropertiesManager propertiesManager;
    private List<TemplatePropertiesInfo> typeInfos, textInfos;
    /**
     * Template picked by the last click. The template-list listener writes it, and mHandler reads
     * it later when it handles message 0.
     */
    private TemplatePropertiesInfo mPropertiesInfo;
    Unbinder unbinder;

    public static LoadTemplateFragment newInstance() {
        Bundle args = new Bundle();
        LoadTemplateFragment fragment = new LoadTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load_template, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainChangeEvent event) {

        // On a come-back change event, this screen sets page index 1 again and reposts its title,
        // as onResume does.
        if (event.getData() == ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK_L) {

            JudgeUtils.setView_page_index(1);
            EventBus.getDefault().post(new TopTitleEvent(getActivity().getString(R.string.main_image_item_load_the_template)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData must run before initListener, which sets listeners on the adapters that
        // initData creates. Both run on every resume, so the lists are queried again into new
        // adapters each time.
        initData();

        initListener();
        EventBus.getDefault().post(new TopTitleEvent(getActivity().getString(R.string.main_image_item_load_the_template)));
    }

    private void initData() {

        JudgeUtils.setView_page_index(1);
        mTypeAdapter = new LoadTemplateTypeAdapter(getActivity());
        mTextAdapter = new LoadTemplateTextAdapter(getActivity());
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRvType.setLayoutManager(layoutManager1);
        mRvData.setLayoutManager(layoutManager2);

        propertiesManager = TemplatePropertiesManager.getInstance();
        typeInfos = propertiesManager.query_by_experiment_type();
        textInfos = null;
        // The template list shows the first type's templates. With no types, or a null result, it
        // falls back to an empty list so the adapter never receives null.
        if (typeInfos != null && typeInfos.size() > 0) {
            textInfos = propertiesManager.query_by_experiment_type(typeInfos.get(0).getExperiment_type(), true);
        }
        if (textInfos == null)
            textInfos = new ArrayList<>();

        mTypeAdapter.setData(typeInfos);
        mTextAdapter.setData(textInfos);
        mRvData.setAdapter(mTextAdapter);
        mRvType.setAdapter(mTypeAdapter);
    }

    private void initListener() {

        mTypeAdapter.setOnClickListener(new LoadTemplateTypeAdapter.OnClickListener() {
            @Override
            public void onClick(int index, TemplatePropertiesInfo type) {
                textInfos = propertiesManager.query_by_experiment_type(type.getExperiment_type(), true);
                // A null query result keeps the previous template list on screen, but the clicked
                // type is still marked as selected.
                if (textInfos != null) {
                    mTextAdapter.setData(textInfos);
                    mTextAdapter.notifyDataSetChanged();
                }

                mTypeAdapter.setClick_index(index);
                mTypeAdapter.notifyDataSetChanged();
            }
        });

        mTextAdapter.setOnClickListener(new LoadTemplateTextAdapter.OnClickListener() {
            @Override
            public void onClick(int index, TemplatePropertiesInfo bean) {

                JudgeUtils.setView_page_index(2);

                mPropertiesInfo = bean;
                // Loading happens in mHandler, not inside the click callback. The selected bean
                // travels through mPropertiesInfo, not through the message.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    // loads everything stored for the selected template and switches the main view
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler was built with the no-argument constructor, so it runs on the looper of
            // the thread that created the fragment, after the click callback has returned.
            if (msg.what == 0) {

                JudgeUtils.setTemplatePropertiesInfo(mPropertiesInfo);

                RunConditionChartManager manager = RunConditionChartManager.getInstance();
                // All four queries use the same experiment number, and each resulting list is
                // stored through its JudgeUtils setter.
                List<RunConditionChartInfo> conditionChartInfos = manager.query_by_experiment_no_list(mPropertiesInfo.getExperiment_no());
                JudgeUtils.setRunConditionChartInfo(conditionChartInfos);


                TargetSetUpManager targetSetUpManager = TargetSetUpManager.getInstance();
                List<TargetSetUpInfo> targetSetUpInfos = targetSetUpManager.query_by_experiment_no_list(mPropertiesInfo.getExperiment_no());
                JudgeUtils.setTargetSetUpInfos(targetSetUpInfos);

                SampleSetUpManager sampleSetUpManager = SampleSetUpManager.getInstance();
                List<SampleSetUpInfo> sampleSetUpInfos = sampleSetUpManager.query_by_experiment_no_list(mPropertiesInfo.getExperiment_no());
                JudgeUtils.setSampleSetUpInfos(sampleSetUpInfos);

                BlockSetUpManager blockSetUpManager = BlockSetUpManager.getInstance();
                List<BlockSetUpInfo> blockSetUpInfos = blockSetUpManager.query_by_experiment_no_list(mPropertiesInfo.getExperiment_no());
                JudgeUtils.setBlockSetUpInfos(blockSetUpInfos);

                // All four lists and the template model are stored before the event goes out.
                // Anything handling MAIN_CHANGE_EVENT_NEW therefore finds the loaded template
                // already in JudgeUtils.
                JudgeUtils.setTemplate_model(1);

                // The event object is obtained through getInstance rather than constructed, and
                // its data is set right before posting.
                MainChangeEvent event = MainChangeEvent.getInstance();
                event.setData(ParameterUtil.MAIN_CHANGE_EVENT_NEW);
                EventBus.getDefault().post(event);
            }

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings made in onCreateView are released here, at the end of the fragment's life, not
        // when its view is destroyed.
        unbinder.unbind();
    }
}
