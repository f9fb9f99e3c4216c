/*
 * Diagnostic sub-page showing a two-column list of stepper motor rows plus frequency, circle and
 * reading labels. Views are bound in onCreateView and unbound in onDestroyView. Each resume builds
 * a new adapter with an empty row list and attaches a click listener that ignores rows; becoming
 * visible posts the page title. The diagnostic button posts a DiagnosticTestEvent, and instrument
 * replies reaching getACK go to SerialFragment's handling unchanged.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.diagnostic.StepperMotorAdapter;
import com.teltetia.qpcrproject.bean.StepperMotorBean;
import com.teltetia.qpcrproject.eventbus.DiagnosticTestEvent;
import com.teltetia.qpcrproject.eventbus.TopTitleEvent;
import com.teltetia.qpcrproject.fragment.SerialFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 荧光扫描
 */
public class FluoCurveFragment extends SerialFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView uses it to clear the bound
     * views.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_stepper_motor)
    RecyclerView mRvStepperMotor;
    @BindView(R.id.tv_frequency)
    TextView mTvFrequency;
    @BindView(R.id.tv_circle)
    TextView mTvCircle;
    @BindView(R.id.tv_reading)
    TextView mTvReading;
    @BindView(R.id.main_image_btn_diagnostic_test)
    ImageButton mMainImageBtnDiagnosticTest;
    private StepperMotorAdapter mMotorAdapter;
    /**
     * Passed to the adapter by reference, so rows added to it later show after
     * notifyDataSetChanged.
     */
    private List<StepperMotorBean> mMotorBeans;

    public static FluoCurveFragment newInstance() {
        Bundle args = new Bundle();
        FluoCurveFragment fragment = new FluoCurveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stepper_motor, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // initView must come before setListener, which dereferences the adapter that initView
        // creates; the views are already bound because onCreateView runs before onResume.
        super.onResume();
        // 初始化RecyclerView
        initView();
        // 設置RecyclerView監聽
        setListener();
    }

    /**
     * Runs through BaseFragment each time the page becomes shown, so the title is posted again on
     * every return to this page.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        // The title posted is the stepper motor string, not a fluorescence one.
        EventBus.getDefault().post(new TopTitleEvent(getActivity().getString(R.string.diagnostic_stepper_motor)));

    }

    private void setListener() {
        mMotorAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            // Row clicks and long clicks do nothing.
            @Override
            public void onItemClick(int position, Object data) {

            }

            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initView() {
        mMotorAdapter = new StepperMotorAdapter(getActivity());
        mMotorBeans = new ArrayList<>();
        // Two columns: rows fill left to right, then top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRvStepperMotor.setLayoutManager(gridLayoutManager);
        mRvStepperMotor.setAdapter(mMotorAdapter);
        for (int i = 0; i < 4; i++) {
        }
        // The list is set after setAdapter; notifyDataSetChanged makes the view query getItemCount
        // again, which is 0 for an empty list.
        mMotorAdapter.setData(mMotorBeans);
        mMotorAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.main_image_btn_diagnostic_test)
    public void onViewClicked() {
        // Posts an empty DiagnosticTestEvent; it carries no data.
        EventBus.getDefault().post(new DiagnosticTestEvent());
    }

    @Override
    public void getACK(String data) {
        // Defers entirely to SerialFragment; this page adds no handling of its own for
        // acknowledgements.
        super.getACK(data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. After this they must not be used until onCreateView binds again.
        unbinder.unbind();
    }
}
