/*
 * Lists the saved run records that are not models and lets the user select, delete or export them.
 * mBooleanList runs parallel to textInfos, with one selection flag per record at the same index,
 * and is shared with RunRecordAdapter. The management button shows the checkboxes and the bottom
 * bar, and cancel hides them again. Deletion goes through a confirm dialog and mHandler, which
 * removes each selected record with its related rows and then queries the list again. Export runs
 * on a worker thread that writes each selected record to external storage with ExcelUtil and sends
 * its outcome to handler.
 */
package com.teltetia.qpcrproject.fragment.setup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.setup.RunRecordAdapter;
import com.teltetia.qpcrproject.database_manager.BlockSetUpManager;
import com.teltetia.qpcrproject.database_manager.RunConditionChartManager;
import com.teltetia.qpcrproject.database_manager.SampleSetUpManager;
import com.teltetia.qpcrproject.database_manager.TargetSetUpManager;
import com.teltetia.qpcrproject.database_manager.TemplatePropertiesManager;
import com.teltetia.qpcrproject.excel.ExcelUtil;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.ui.ConfirmDialog;
import com.teltetia.qpcrproject.util.DialogUtil;
import com.teltetia.qpcrproject.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行纪录
 */
public class RunRecordFragment extends BaseFragment {
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    @BindView(R.id.btn_management)
    Button mBtnManagement;
    //选中功能
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.btn_all_selected)
    Button mBtnAllSelected;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.btn_export)
    Button mBtnExport;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    Unbinder unbinder;
    /**
     * The record last tapped in the list, set by the row click listener.
     */
    TemplatePropertiesInfo templatePropertiesInfo;
    private RunRecordAdapter mTextAdapter;
    private List<TemplatePropertiesInfo> textInfos;
    private TemplatePropertiesManager propertiesManager;
    public static RunRecordFragment newInstance() {
        Bundle args = new Bundle();
        RunRecordFragment fragment = new RunRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_run_record, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_all_selected, R.id.btn_cancel, R.id.btn_delete, R.id.btn_export, R.id.btn_management})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_all_selected:
                // Toggles between selecting and clearing all. Management opens with is_all_check
                // false, so the first press checks every row and the second clears them.
                boolean isc = is_all_check;
                if (isc) {
                    isc = false;
                } else {
                    isc = true;
                }
                setCheck(isc);
                is_all_check = isc;
                break;
            case R.id.btn_cancel:
                // Hides the checkboxes but keeps the flags; they are cleared the next time
                // management is pressed.
                mBtnManagement.setVisibility(View.VISIBLE);
                mLlBottom.setVisibility(View.INVISIBLE);
                mTextAdapter.setVisibly(false);
                mTextAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_delete:
                ConfirmDialog.Builder mb = new ConfirmDialog.Builder(getActivity());
                mb.setTitle(R.string.dialog_title_prompt);
                mb.setMessage(R.string.dialog_delete_message);
                // The button labelled dialog_ensure starts the deletion; the button labelled
                // dialog_cancel only closes the dialog.
                mb.setBackButton(R.string.dialog_ensure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showProgressDialog(getActivity().getString(R.string.dialog_delete_now));
                        // The deletion is handed to mHandler after the progress dialog is
                        // requested.
                        mHandler.sendEmptyMessage(0);
                        dialog.dismiss();
                    }
                });
                mb.setConfirmButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                });
                DialogUtil.showDialog1(mb.create(), getActivity());
                break;
            case R.id.btn_export:
                showProgressDialog(getActivity().getString(R.string.dialog_exporting));
                // Export runs off the main thread and reports through handler codes 0 to 3. It works
                // with the activity it started from, which stays even if the screen is left.
                final Activity activity = getActivity();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        boolean is_have = false;
                        // Only the second storage path is written to; fewer than two paths is
                        // reported as code 1.
                        String[] array = SystemUtil.getAllStoragePath(activity);
                        if (array.length > 1) {
                            String storagePath = array[1];
                            String storageState = SystemUtil.getStorageState(activity, storagePath);
                            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                                // One selected flag is enough; with none, the thread reports code
                                // 3 and writes nothing.
                                for (int i = 0; i < mBooleanList.size(); i++) {
                                    if (mBooleanList.get(i)) {
                                        is_have = true;
                                    }
                                }
                                if (!is_have) {
                                    handler.sendEmptyMessage(3);
                                    return;
                                }
                                // textInfos is indexed by the same position as the flag, so both
                                // lists must keep the same length and order. Each selected record
                                // is written by its own ExcelUtil call into storagePath.
                                for (int i = 0; i < textInfos.size(); i++) {
                                    if (mBooleanList.get(i)) {
                                        ExcelUtil.writeTemplateData(activity, textInfos.get(i), storagePath);
                                    }
                                }
                                handler.sendEmptyMessage(0);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            //未插入存储器
                            handler.sendEmptyMessage(1);
                        }
                    }
                }.start();
                break;
            case R.id.btn_management:
                // Management starts with nothing selected and the toggle reset, so the first
                // select-all press checks every row.
                is_all_check = false;
                mTextAdapter.setVisibly(true);
                setCheck(false);
                mBtnManagement.setVisibility(View.INVISIBLE);
                mLlBottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets every flag to the same value and hands the list back to the adapter so its checkboxes
     * redraw.
     */
    private void setCheck(boolean check) {
        for (int i = 0; i < mBooleanList.size(); i++) {
            mBooleanList.set(i, check);
        }
        mTextAdapter.setBooleanList(mBooleanList);
        mTextAdapter.notifyDataSetChanged();
    }

    /**
     * Result codes from the export thread: 0 done, 1 no storage, 2 storage not mounted, 3 nothing
     * selected. The progress dialog is always closed first; a screen left meanwhile shows no result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            if (getActivity() == null) return;
            String message = "";
            switch (msg.what) {
                case 0:
                    message = getActivity().getString(R.string.dialog_output_complete);
                    break;
                case 1:
                    message = getActivity().getString(R.string.dialog_insert_external_storage);
                    break;
                case 2:
                    message = getActivity().getString(R.string.dialog_check_external_storage_state);
                    break;
                case 3:
                    message = getActivity().getString(R.string.dialog_select_data_to_output);
                    break;
            }
            DialogUtil.showDialog(message, getActivity());
        }
    };

    /**
     * Deletion calls each of these five managers, passing either the record or its experiment
     * number.
     */
    private BlockSetUpManager mBlockSetUpManager;
    private TargetSetUpManager mTargetSetUpManager;
    private RunConditionChartManager mRunConditionChartManager;
    private TemplatePropertiesManager mTemplatePropertiesManager;
    private SampleSetUpManager mSampleSetUpManager;
    /**
     * Selection flags, one per entry of textInfos at the same index; initCheck rebuilds them
     * whenever the records are queried.
     */
    private List<Boolean> mBooleanList;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Takes the flags from the adapter, which holds the checkbox state. It then
                    // deletes each selected record and the target, block, sample and
                    // run-condition-chart rows that share its experiment number.
                    mBooleanList = mTextAdapter.getBooleanList();
                    for (int i = 0; i < mBooleanList.size(); i++) {
                        if (mBooleanList.get(i)) {
                            mTemplatePropertiesManager.deleteData(textInfos.get(i));
                            mTargetSetUpManager.deleteData_by_experiment_no(textInfos.get(i).getExperiment_no());
                            mBlockSetUpManager.deleteData_by_experiment_no(textInfos.get(i).getExperiment_no());
                            mSampleSetUpManager.deleteData_by_experiment_no(textInfos.get(i).getExperiment_no());
                            mRunConditionChartManager.deleteData_by_experiment_no(textInfos.get(i).getExperiment_no());
                        }
                    }
                    // The new query must come after the loop, because the loop reads textInfos by
                    // the old indices. initCheck then sizes the flags to the new list, all false.
                    // For example, deleting two of five records leaves three records and three
                    // false flags.
                    textInfos = propertiesManager.queryAll_Not_Model();
                    initCheck();
                    mTextAdapter.setBooleanList(mBooleanList);
                    mTextAdapter.setData(textInfos);
                    mTextAdapter.notifyDataSetChanged();
                    dismissProgressDialog();
                    break;
            }
        }
    };

    /**
     * Sets up the managers, the list with its adapter, and the first query. It is called from
     * onCreateView, so each new view loads the records again.
     */
    private void initData() {
        mTemplatePropertiesManager = TemplatePropertiesManager.getInstance();
        mBlockSetUpManager = BlockSetUpManager.getInstance();
        mTargetSetUpManager = TargetSetUpManager.getInstance();
        mSampleSetUpManager = SampleSetUpManager.getInstance();
        mRunConditionChartManager = RunConditionChartManager.getInstance();

        mTextAdapter = new RunRecordAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mBooleanList = new ArrayList<>();
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Reverse layout with stack from end shows the records in reverse order, so the last one
        // returned by the query is at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        mRvData.setLayoutManager(linearLayoutManager);

        propertiesManager = TemplatePropertiesManager.getInstance();
        textInfos = propertiesManager.queryAll_Not_Model();
        // A null query result becomes an empty list, so initCheck and the adapter get zero rows.
        if (textInfos == null) {
            textInfos = new ArrayList<>();
        }
        initCheck();
        mTextAdapter.setBooleanList(mBooleanList);
        mTextAdapter.setData(textInfos);
        mRvData.setAdapter(mTextAdapter);

        mBtnManagement.setVisibility(View.VISIBLE);
        mLlBottom.setVisibility(View.INVISIBLE);
    }

    /**
     * Records whether the last select-all press checked or cleared every row.
     */
    private boolean is_all_check = false;

    /**
     * Clears and refills mBooleanList in place, one false per record, so its size matches
     * textInfos.
     */
    private void initCheck() {
        mBooleanList.clear();
        for (int i = 0; i < textInfos.size(); i++) {
            mBooleanList.add(false);
        }
    }

    private void initListener() {
        // A row tap only stores the tapped record and redraws the list.
        mTextAdapter.setOnClickListener(new RunRecordAdapter.OnClickListener() {
            @Override
            public void onClick(int position, TemplatePropertiesInfo selectedViewInfo) {
                templatePropertiesInfo = selectedViewInfo;
                mTextAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Releases the view bindings made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
