/*
 * Lists saved experiment records and, when one is tapped, loads all of its setup data into
 * JudgeUtils and asks the main screen to switch. Each onResume rebuilds the adapter from
 * TemplatePropertiesManager.queryAll_Not_Model and attaches the click listener. A click stores the
 * chosen record in mPropertiesInfo and sends message 0 to mHandler. The handler then looks up run
 * conditions, targets, samples and blocks by the record's experiment number, passes each list to
 * JudgeUtils, sets template model 2 and posts a MainChangeEvent with MAIN_CHANGE_EVENT_NEW. The
 * JudgeUtils page index tracks the state: 1 while the list shows, and 2 once a record is chosen.
 */
package com.teltetia.qpcrproject.fragment.open_record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.load_template.LoadTemplateTextAdapter;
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
import com.teltetia.qpcrproject.util.LogUtil;
import com.teltetia.qpcrproject.util.ParameterUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenRecordFragment extends BaseFragment {
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    Unbinder unbinder;
    private LoadTemplateTextAdapter mTextAdapter;//自定义适配器
    private TemplatePropertiesManager propertiesManager;
    /**
     * Records shown by the adapter; a null query result is replaced by an empty list, so this is
     * not null after initData.
     */
    private List<TemplatePropertiesInfo> textInfos;
    /**
     * Record picked by the last click; the handler reads it, so it must be set before message 0 is
     * sent.
     */
    private TemplatePropertiesInfo mPropertiesInfo;
    public static OpenRecordFragment newInstance() {
        Bundle args = new Bundle();
        OpenRecordFragment fragment = new OpenRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_record, container, false);
        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    /**
     * A come-back event does what onResume does for the title and index: the page index returns to
     * 1 and the record title is posted again. Other event values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainChangeEvent mainChangeEvent) {

        if (mainChangeEvent.getData() == ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK_R) {
            JudgeUtils.setView_page_index(1);

            TopTitleEvent titleEvent =
                    new TopTitleEvent(getActivity().getString(R.string.main_image_item_record));
            EventBus.getDefault().post(titleEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data and listener are rebuilt on every resume, so records saved while the fragment was
        // hidden appear. initListener must follow initData, because it sets the listener on the
        // adapter created there.
        initData();

        initListener();
        TopTitleEvent titleEvent =
                new TopTitleEvent(getActivity().getString(R.string.main_image_item_record));
        EventBus.getDefault().post(titleEvent);
    }

    private void initData() {
        JudgeUtils.setView_page_index(1);
        mTextAdapter = new LoadTemplateTextAdapter(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout combined with stack-from-end places the last record of the query at the
        // top of the list.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mRvData.setLayoutManager(layoutManager);

        propertiesManager = TemplatePropertiesManager.getInstance();
        textInfos = propertiesManager.queryAll_Not_Model();
        if (textInfos == null) {
            textInfos = new ArrayList<>();
        }
        mTextAdapter.setVisibility(true);
        mTextAdapter.setData(textInfos);
        mRvData.setAdapter(mTextAdapter);

    }
    private void initListener() {
        // The click callback only records the choice and posts a message; the loading itself runs
        // later, when mHandler handles message 0.
        mTextAdapter.setOnClickListener(new LoadTemplateTextAdapter.OnClickListener() {
            @Override
            public void onClick(int index, TemplatePropertiesInfo info) {
                JudgeUtils.setView_page_index(2);
                mPropertiesInfo = info;
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Created with the looper of the thread that builds the fragment, so message 0 is handled on
     * that thread after the click callback returns.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // Every list below is looked up by the same experiment number, so all data placed
                // in JudgeUtils belongs to the chosen record.
                JudgeUtils.setTemplatePropertiesInfo(mPropertiesInfo);

                RunConditionChartManager chartManager = RunConditionChartManager.getInstance();
                List<RunConditionChartInfo> conditionChartInfos = chartManager.query_by_experiment_no_list(mPropertiesInfo.getExperiment_no());
                LogUtil.D("sssss", "mPropertiesInfo.getExperiment_no():" + mPropertiesInfo.getExperiment_no());
                LogUtil.D("sssss", "conditionChartInfos:" + conditionChartInfos.size());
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

                JudgeUtils.setTemplate_model(2);

                // Posted last, after JudgeUtils holds the record and all of its lists, so a
                // handler of MAIN_CHANGE_EVENT_NEW finds them ready.
                MainChangeEvent mainChangeEvent = MainChangeEvent.getInstance();
                mainChangeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_NEW);
                EventBus.getDefault().post(mainChangeEvent);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }


}
