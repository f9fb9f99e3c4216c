/*
 * Diagnostic menu fragment with a two-column grid of item names taken from a string array, and a
 * frame that shows one diagnostic sub-page at a time. Positions 0 to 5 put the matching sub-page
 * in the frame, hide the grid, show the bottom bar and set the view page index to 2. A
 * MAIN_CHANGE_EVENT_COME_BACK_D event reverses this and sets the index back to 1. Position 6 hands
 * off through a MainChangeEvent, and position 7 opens a dialog that saves a machine number.
 */
package com.teltetia.qpcrproject.fragment.diagnostic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.BaseRecyclerViewAdapter;
import com.teltetia.qpcrproject.adapter.diagnostic.DiagnosticTestAdapter;
import com.teltetia.qpcrproject.eventbus.MainChangeEvent;
import com.teltetia.qpcrproject.eventbus.TopTitleEvent;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.fragment.BlankFragment;
import com.teltetia.qpcrproject.ui.EditTextDialog;
import com.teltetia.qpcrproject.util.DialogUtil;
import com.teltetia.qpcrproject.util.FileUtils;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.NumberUtils;
import com.teltetia.qpcrproject.util.ParameterUtil;
import com.teltetia.qpcrproject.util.ToastUtils;
import com.teltetia.qpcrproject.util.UriUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiagnosticTestFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.rv_diagnostic)
    RecyclerView mRvDiagnostic;
    @BindView(R.id.diagnostic_frame)
    FrameLayout mDiagnosticFrame;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    private DiagnosticTestAdapter mDiagnosticTestAdapter;
    private String[] itemNames;
    /**
     * Sub-pages are kept in grid order: index i is shown for grid position i, so this order must
     * match the diagnostic_button_name array.
     */
    private List<BaseFragment> mPages = new ArrayList<>();


    public static DiagnosticTestFragment newInstance() {
        Bundle args = new Bundle();
        DiagnosticTestFragment fragment = new DiagnosticTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnostic_test, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Order matters here. initView loads itemNames and creates the adapter, and initListener
        // attaches to that adapter. The sub-page list is rebuilt each time the view is created.
        initView();
        initData();
        initListener();
        return view;
    }

    private void initData() {
        // Page index 1 marks the grid as showing; the click handler sets 2 while a sub-page is in
        // the frame.
        JudgeUtils.setView_page_index(1);
        mPages.clear();
        mPages.add(StepperMotorFragment.newInstance());
        mPages.add(TempCorrectionFragment.newInstance());
        mPages.add(ADCFragment.newInstance());
        mPages.add(ThermalControlFragment.newInstance());
        mPages.add(OriginFragment.newInstance());
        mPages.add(TempCalibrationFragment.newInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainChangeEvent event) {
        // MAIN_CHANGE_EVENT_COME_BACK_D returns from a sub-page: restores the title, shows the grid, puts a blank
        // fragment in the frame and hides the bottom bar.
        if (event.getData() == ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK_D) {
            JudgeUtils.setView_page_index(1);
            EventBus.getDefault().post(new TopTitleEvent(getActivity().getString(R.string.main_image_item_diagnostic_test)));
            mRvDiagnostic.setVisibility(View.VISIBLE);
            // 用空白界面替换诊断子界面
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.diagnostic_frame, BlankFragment.newInstance());
            transaction.commit();
            mLlBottom.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        mDiagnosticTestAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Position 6 sets template model 3 and posts MAIN_CHANGE_EVENT_NEW, the same code the new
                // button posts on the home screen.
                if (position == 6){
                    JudgeUtils.setTemplate_model(3);
                    MainChangeEvent changeEvent = MainChangeEvent.getInstance();
                    changeEvent.setData(ParameterUtil.MAIN_CHANGE_EVENT_NEW);
                    EventBus.getDefault().post(changeEvent);
                }else if (position == 7){
                    // builder is read inside both button listeners, which run only after the
                    // dialog is shown.
                    EditTextDialog.Builder builder = EditTextDialog.getInstance(getActivity());
                    // The button labelled save writes the raw input to machineNo.txt under
                    // saveMachineNoPath. It stores the result of numToStartZero on that input as
                    // the machine number, then confirms with a toast.
                    builder.setBackButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FileUtils.writeTxtToFile(builder.getInput_data(), UriUtils.saveMachineNoPath, "/machineNo.txt");
                            JudgeUtils.setMachineNo(NumberUtils.numToStartZero(builder.getInput_data()));
                            ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_save_success));
                            dialog.dismiss();
                        }
                    });
                    // The button labelled cancel only closes the dialog; nothing is saved.
                    builder.setConfirmButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    DialogUtil.showDialog3(builder.create(), getActivity());
                }else {
                    // 界面跳转
                    EventBus.getDefault().post(new TopTitleEvent(itemNames[position]));
                    // Any other position indexes both itemNames and mPages. A grid item past
                    // index 7 would throw IndexOutOfBoundsException in mPages.get.
                    JudgeUtils.setView_page_index(2);
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    // The same page instance is reused on every visit, because mPages is filled
                    // once per view creation.
                    transaction.replace(R.id.diagnostic_frame, mPages.get(position));
                    transaction.commit();
                    // The grid stays hidden and the bottom bar visible until a COME_BACK_D event
                    // restores them.
                    mRvDiagnostic.setVisibility(View.GONE);
                    mLlBottom.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Restores the menu title whenever this fragment becomes visible again.
        EventBus.getDefault().post(new TopTitleEvent(getActivity().getString(R.string.main_image_item_diagnostic_test)));

    }

    private void initView() {
        // itemNames supplies both the grid labels and the titles posted when an item is clicked.
        itemNames = getActivity().getResources().getStringArray(R.array.diagnostic_button_name);
        mDiagnosticTestAdapter = new DiagnosticTestAdapter(getActivity());
        mDiagnosticTestAdapter.setData(Arrays.asList(itemNames));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRvDiagnostic.setLayoutManager(gridLayoutManager);
        mRvDiagnostic.setAdapter(mDiagnosticTestAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
