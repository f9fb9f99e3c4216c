/*
 * Shows the run conditions held in JudgeUtils as a horizontal list that cannot be clicked, along
 * with the volume and cycle count of the first condition. Everything is set up once in
 * onCreateView through initView. onCreate and onResume only call the superclass, so later changes
 * to JudgeUtils do not appear until the view is created again.
 */
package com.teltetia.qpcrproject.fragment.running;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.template.run_condition.RunConditionChartAdapter;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.util.JudgeUtils;

import java.util.ArrayList;
import java.util.List;

public class RunningConditionsFragment extends BaseFragment {
    @BindView(R.id.header_view)
    TextView mHeaderView;
    @BindView(R.id.tv_volume)
    TextView mTvVolume;
    @BindView(R.id.et_cycle)
    TextView mEtCycle;
    @BindView(R.id.recycler_view_bottom)
    LinearLayout mRecyclerViewBottom;
    @BindView(R.id.recycler_view_hold_stage)
    RecyclerView mRecyclerViewHoldStage;
    @BindView(R.id.ll_view)
    LinearLayout mLlView;
    Unbinder unbinder;
    private RunConditionChartAdapter mConditionChartAdapter;//自定义适配器
    /**
     * Starts empty and is replaced in initView; when JudgeUtils has conditions, it becomes the
     * list returned by JudgeUtils, with no copy made here.
     */
    private List<RunConditionChartInfo> beanList = new ArrayList<>();

    public static RunningConditionsFragment newInstance() {
        Bundle args = new Bundle();
        RunningConditionsFragment fragment = new RunningConditionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_running_conditions,
                container,
                false);
        unbinder = ButterKnife.bind(this, view);

        initView();
        return view;
    }


    private void initView() {
        mConditionChartAdapter = new RunConditionChartAdapter(getActivity());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // Stages sit side by side and scroll horizontally.
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewHoldStage.setLayoutManager(mLinearLayoutManager);
        // A new empty list first (not a clear, which would empty JudgeUtils' list shown before), so
        // when JudgeUtils has no conditions the adapter gets an empty list and the volume and cycle
        // texts keep their layout defaults.
        beanList = new ArrayList<>();
        mConditionChartAdapter.setEnableClick(false);
        // A null or empty list leaves the new empty list in place. Only a non-empty list is used,
        // and only its first entry feeds the two text fields; for example, volume 20 and cycles 40
        // appear as "20" and "40" through the concatenation with an empty string.
        if (JudgeUtils.getRunConditionChartInfo() != null && JudgeUtils.getRunConditionChartInfo().size() > 0) {
            beanList = JudgeUtils.getRunConditionChartInfo();

            mTvVolume.setText(beanList.get(0).getVolume() + "");
            mEtCycle.setText(beanList.get(0).getCycles() + "");
        }
        // The adapter is attached before its data is set, so notifyDataSetChanged below makes it
        // redraw with the list.
        mRecyclerViewHoldStage.setAdapter(mConditionChartAdapter);
        mConditionChartAdapter.setData(beanList);
        mConditionChartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        unbinder.unbind();
    }
}
