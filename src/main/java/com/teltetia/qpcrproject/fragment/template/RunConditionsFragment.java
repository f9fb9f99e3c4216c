/*
 * Edits a run profile made of an ordered list of stages, each holding temperature steps, along
 * with a cycle count and a volume choice. The stages are shown in a horizontal RecyclerView.
 * onCreateView binds the views. initView then fills beanList with either one default Hold Stage or
 * the conditions stored in JudgeUtils, and only after that does initListener hook up the adapter,
 * keyboard, text field and spinner. Each adapter callback changes beanList or a stage's step list,
 * hands the list back to the adapter and writes it to JudgeUtils. The add-stage and step-time
 * dialogs apply their change only when the ensure button is pressed.
 */
package com.teltetia.qpcrproject.fragment.template;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.template.run_condition.RunConditionChartAdapter;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;
import com.teltetia.qpcrproject.ui.SpinnerAdapter;
import com.teltetia.qpcrproject.ui.StageChooseDialog;
import com.teltetia.qpcrproject.ui.TimeChooseDialog;
import com.teltetia.qpcrproject.util.DialogUtil;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.LogUtil;
import com.teltetia.qpcrproject.util.SoftKeyBoardListener;
import com.teltetia.qpcrproject.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RunConditionsFragment extends BaseFragment {
    @BindView(R.id.header_view)
    TextView mHeaderView;
    @BindView(R.id.sp_volume)
    Spinner mSpVolume;
    @BindView(R.id.recycler_view_hold_stage)
    RecyclerView mRecyclerViewHoldStage;
    @BindView(R.id.et_time)
    EditText mEtTime;
    @BindView(R.id.recycler_view_bottom)
    LinearLayout mRecyclerViewBottom;
    Unbinder unbinder;
    private StageChooseDialog.Builder mBuilder;
    private RunConditionChartAdapter mConditionChartAdapter;
    @BindView(R.id.ll_view)
    LinearLayout mLlView;
    /**
     * Stages in display order. After each edit callback this list is given to both the adapter and
     * JudgeUtils, and loadData may replace it with the list JudgeUtils returns.
     */
    private List<RunConditionChartInfo> beanList = new ArrayList<RunConditionChartInfo>();
    /**
     * Scratch step list. newData clears and fills it for the default stage, while onItemAdd
     * replaces it with a fresh list for each added stage, so every stage keeps the list object it
     * was given.
     */
    private List<TemperatureStageInfo> temperatureStageInfos = new ArrayList<TemperatureStageInfo>();

    /**
     * Stage index and step index captured by onTime, then read later when the time dialog's ensure
     * button is pressed.
     */
    private int push_item_position, push_item_index;
    /**
     * Volume labels from R.array.run_conditions_volume. loadData searches them to choose the
     * spinner position.
     */
    private String[] sp_datas;

    public static RunConditionsFragment newInstance() {
        Bundle args = new Bundle();
        RunConditionsFragment fragment = new RunConditionsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_run_conditions, container, false);
        // ButterKnife must bind before initView touches the views, and initView creates the
        // adapter that initListener registers on, so these calls must run in this order.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initListener();
        return view;
    }

    private void initListener() {
        mConditionChartAdapter.setOnRunConditionChartClickListener(new RunConditionChartAdapter.OnRunConditionChartClickListener() {
            //添加条件
            @Override
            public void onItemAdd(final int position, RunConditionChartInfo conditionChartBean) {
                // Kept in a field because the ensure listener reads the chosen stage name back
                // from it through getIndex_data.
                mBuilder = new StageChooseDialog.Builder(getActivity());
                mBuilder.setTitle(R.string.dialog_title_prompt);
                mBuilder.setBackButton(R.string.dialog_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // PCR Stage and Melt Stage may each appear only once. If the chosen one
                        // already exists, a toast is shown and the method returns before anything
                        // is added or dismissed. Other stage names may repeat.
                        if (mBuilder.getIndex_data().equals("PCR Stage")) {
                            for (int i = 0; i < beanList.size(); i++) {
                                if (TextUtils.equals(beanList.get(i).getStage_name(), "PCR Stage")) {
                                    ToastUtils.doToast(getActivity(), "PCR Stage" + getActivity().getString(R.string.toast_is_stage_use));
                                    return;
                                }
                            }
                        } else if (mBuilder.getIndex_data().equals("Melt Stage")) {
                            for (int i = 0; i < beanList.size(); i++) {
                                if (TextUtils.equals(beanList.get(i).getStage_name(), "Melt Stage")) {
                                    ToastUtils.doToast(getActivity(), "Melt Stage" + getActivity().getString(R.string.toast_is_stage_use));
                                    return;
                                }
                            }
                        }
                        RunConditionChartInfo bean = new RunConditionChartInfo();
                        bean.setStage_name(mBuilder.getIndex_data());
                        // Melt Stage gets two steps, and any other stage gets one.
                        int steps = 1;
                        if (mBuilder.getIndex_data().equals("Melt Stage"))
                            steps = 2;
                        temperatureStageInfos = new ArrayList<>();
                        for (int j = 0; j < steps; j++) {
                            TemperatureStageInfo info = new TemperatureStageInfo();
                            double start = 27.0;
                            // The first step continues from the end temperature of the last step
                            // of the stage at position, which the new stage follows. With no
                            // stages, or no steps there, it starts at 27.0. Example: adding Melt
                            // Stage after a stage ending at 95.0 gives 95.0→60.0 and then
                            // 60.0→60.0.
                            if (beanList.size() > 0) {
                                List<TemperatureStageInfo> infos = beanList.get(position).getStageInfos();
                                if (infos.size() > 0) {
                                    start = infos.get(infos.size() - 1).getTemperature_end();
                                }
                            }
                            // A later step continues from the step before it in the new stage.
                            if (j > 0) start = temperatureStageInfos.get(j - 1).getTemperature_end();

                            info.setTemperature_start(start);
                            info.setTemperature_end(60.0);
                            // Only the second step, which exists only for Melt Stage, is flagged
                            // as melt rate.
                            if (j == 1) {
                                info.setIs_melt_rate(true);
                            } else {
                                info.setIs_melt_rate(false);
                            }
                            temperatureStageInfos.add(info);
                        }

                        LogUtil.D("sssss", "  beanList.size():" + beanList.size());
                        bean.setStageInfos(temperatureStageInfos);
                        // Inserted directly after the stage whose add button was pressed, so
                        // position 0 puts it at index 1.
                        beanList.add(position + 1, bean);
                        mConditionChartAdapter.setData(beanList);
                        mConditionChartAdapter.notifyDataSetChanged();
                        dialogInterface.dismiss();
                        JudgeUtils.setRunConditionChartInfo(beanList);
                    }
                });
                mBuilder.setConfirmButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                DialogUtil.showDialog3(mBuilder.create(), getActivity());

            }

            @Override
            public void onChartItemAdd(int item_position, int position, List<TemperatureStageInfo> temperatureStageInfos) {
                // The new step starts at the end temperature of the step at item_position, after
                // which it is inserted. It defaults to 60.0, 5 seconds, camera off.
                TemperatureStageInfo info = new TemperatureStageInfo();
                TemperatureStageInfo stageInfo = temperatureStageInfos.get(item_position);
                info.setTemperature_start(stageInfo.getTemperature_end());
                info.setTemperature_end(60.0);
                info.setTemperatureTime_seconds(5);
                info.setCameraSwitch(false);
                // The list passed in is edited in place and then set back on the stage at position
                // before the adapter is refreshed and the state is stored.
                temperatureStageInfos.add(item_position + 1, info);
                beanList.get(position).setStageInfos(temperatureStageInfos);

                mConditionChartAdapter.setData(beanList);
                mConditionChartAdapter.notifyDataSetChanged();
                JudgeUtils.setRunConditionChartInfo(beanList);
            }

            @Override
            public void onItemDelete(int position, RunConditionChartInfo conditionChartBean) {
                // The only remaining stage is not removed, but the list is written to JudgeUtils
                // either way.
                if (beanList.size() > 1) {
                    beanList.remove(position);
                    mConditionChartAdapter.setData(beanList);
                    mConditionChartAdapter.notifyDataSetChanged();

                }
                JudgeUtils.setRunConditionChartInfo(beanList);
            }

            @Override
            public void onChartItemDelete(int item_position, int position, List<TemperatureStageInfo> temperatureStageInfos) {
                // Removes the step at item_position from the supplied list, which then becomes the
                // step list of the stage at position.
                temperatureStageInfos.remove(item_position);
                beanList.get(position).setStageInfos(temperatureStageInfos);

                mConditionChartAdapter.setData(beanList);
                mConditionChartAdapter.notifyDataSetChanged();
                JudgeUtils.setRunConditionChartInfo(beanList);
            }

            @Override
            public void notifyDataSetChanged(int item_position, int position, List<TemperatureStageInfo> temperatureStageInfos) {
                // Stores step values the adapter has already changed. The adapter's data is reset
                // here, but no redraw is requested.
                beanList.get(position).setStageInfos(temperatureStageInfos);

                mConditionChartAdapter.setData(beanList);
                JudgeUtils.setRunConditionChartInfo(beanList);
            }

            @Override
            public void onTime(int item_position, int position, List<TemperatureStageInfo> temperatureStageInfos) {
                // Saved in fields because the ensure listener runs after this method has returned.
                push_item_index = item_position;
                push_item_position = position;
                final TimeChooseDialog.Builder mb = new TimeChooseDialog.Builder(getActivity());
                mb.setTemperatureStageInfo(temperatureStageInfos.get(item_position));
                mb.setBackButton(R.string.dialog_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only hour, minute and seconds are copied from the dialog into the step
                        // in beanList, which is found again through the saved indices.
                        TemperatureStageInfo temperatureStageInfo = mb.getTemperatureStageInfo();
                        beanList.get(push_item_position).getStageInfos().get(push_item_index).setTemperatureTime_hour(temperatureStageInfo.getTemperatureTime_hour());
                        beanList.get(push_item_position).getStageInfos().get(push_item_index).setTemperatureTime_min(temperatureStageInfo.getTemperatureTime_min());
                        beanList.get(push_item_position).getStageInfos().get(push_item_index).setTemperatureTime_seconds(temperatureStageInfo.getTemperatureTime_seconds());

                        mConditionChartAdapter.setData(beanList);
                        mConditionChartAdapter.notifyDataSetChanged();

                        JudgeUtils.setRunConditionChartInfo(beanList);
                        dialog.dismiss();
                    }
                });
                mb.setConfirmButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                DialogUtil.showDialog3(mb.create(), getActivity());
            }
        });
        // Once the soft keyboard hides, values typed into the adapter's fields are redrawn and
        // written to JudgeUtils.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                mConditionChartAdapter.notifyDataSetChanged();
                JudgeUtils.setRunConditionChartInfo(beanList);
            }
        });
        mEtTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the raw text as the cycle count, so clearing the field stores
                // an empty string.
                JudgeUtils.setRun_cycle(s.toString());
            }
        });
        mSpVolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the selected label text, which is one of the sp_datas entries.
                JudgeUtils.setRun_volume(mSpVolume.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void initView() {
        mConditionChartAdapter = new RunConditionChartAdapter(getActivity());
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Must be read before the switch below, because loadData searches sp_datas.
        sp_datas = getActivity().getResources().getStringArray(R.array.run_conditions_volume);
        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, sp_datas);
        mSpVolume.setAdapter(adapter);

        mRecyclerViewHoldStage.setLayoutManager(layoutManager1);
        beanList.clear();
        // template model: 0 and 3 start from defaults, 1 and 2 load the stored conditions
        switch (JudgeUtils.getTemplate_model()) {
            case 0:
                newData();
                break;
            case 1:
            case 2:
                loadData();
                break;
            case 3:
                newData();
                break;

        }
        // Stored even when empty, which happens when the template model is outside 0 to 3.
        JudgeUtils.setRunConditionChartInfo(beanList);
        mRecyclerViewHoldStage.setAdapter(mConditionChartAdapter);
        mConditionChartAdapter.setData(beanList);
        mConditionChartAdapter.notifyDataSetChanged();

    }

    private void loadData() {
        // beanList becomes the list JudgeUtils returns, and the cycle count and volume are taken
        // from its first stage.
        beanList = JudgeUtils.getRunConditionChartInfo();
        // Defaults used when no stage is stored: 40 cycles and spinner position 0.
        String cycle = "40";
        int volume = 0;
        if (beanList.size() > 0) {
            cycle = beanList.get(0).getCycles() + "";
            for (int i = 0; i < sp_datas.length; i++) {
                // The volume is matched by comparing its text with each label. With labels 10, 12,
                // 15 and volume 12, volume becomes index 1. With no match it stays 0.
                if (sp_datas[i].equals(beanList.get(0).getVolume() + "")) {
                    volume = i;
                    break;
                }
            }
        }

        mEtTime.setText(cycle);
        mSpVolume.setSelection(volume);
        JudgeUtils.setRun_cycle(cycle);
        // The matched spinner index, not the label, is stored as the volume here.
        JudgeUtils.setRun_volume(volume + "");
    }

    private void newData() {
        // Both loops run once, building a single Hold Stage with one step from 27.0 to 60.0.
        for (int i = 0; i < 1; i++) {
            RunConditionChartInfo bean = new RunConditionChartInfo();
            temperatureStageInfos.clear();
            for (int j = 0; j < 1; j++) {
                TemperatureStageInfo info = new TemperatureStageInfo();
                info.setTemperature_start(27.0);
                info.setTemperature_end(60.0);
                temperatureStageInfos.add(info);
            }
            bean.setStage_name("Hold Stage");
            bean.setStageInfos(temperatureStageInfos);
            beanList.add(bean);
        }
        // These default values go to JudgeUtils only. The text field and spinner are not set here.
        JudgeUtils.setRun_cycle("40");
        JudgeUtils.setRun_volume("12");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife bindings. A second call to unbind throws IllegalStateException.
        unbinder.unbind();
    }
}
