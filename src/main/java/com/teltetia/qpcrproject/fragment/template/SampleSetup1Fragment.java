/*
 * Edits a template's sample setup: a list of targets, a list of samples, and a five-column grid of
 * blocks. Each block holds its own list of target entries plus a sample name, color and note.
 * Checking a target or sample in its list applies it to every currently selected block. Color and
 * task changes are copied into the blocks by matching name. initView builds the adapters and picks
 * new or loaded lists; initListener then attaches handlers to those adapters, so it must run
 * second. After almost every change the three lists are written back through the JudgeUtils
 * setters, keeping that shared store in step with what the screen shows.
 */
package com.teltetia.qpcrproject.fragment.template;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.template.sample_setup.SampleSetUp1SampleAdapter;
import com.teltetia.qpcrproject.adapter.template.sample_setup.SampleSetUp1TargetAdapter;
import com.teltetia.qpcrproject.adapter.template.sample_setup.SampleSetUp1TargetTopAdapter;
import com.teltetia.qpcrproject.adapter.template.sample_setup.SampleSetUpImageViewAdapter;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.ui.ColorPickerDialog;
import com.teltetia.qpcrproject.util.DialogUtil;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.LogUtil;
import com.teltetia.qpcrproject.util.ToastUtils;
import com.teltetia.qpcrproject.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class SampleSetup1Fragment extends BaseFragment {

    @BindView(R.id.rv_targets)
    RecyclerView rvTargets;
    @BindView(R.id.rv_target_top)
    RecyclerView rvTargetTop;
    @BindView(R.id.ib_add_target)
    ImageButton ibAddTarget;
    @BindView(R.id.rv_sample)
    RecyclerView rvSample;
    @BindView(R.id.ib_add_sample)
    ImageButton ibAddSample;
    @BindView(R.id.rv_image_button)
    RecyclerView rvImageButton;

    @BindView(R.id.ib_viewpager_right)
    ImageButton ibViewpagerRight;


    private SampleSetUp1TargetAdapter mSetUp1Adapter;
    private SampleSetUp1TargetTopAdapter mUp1TargetTopAdapter;
    private SampleSetUp1SampleAdapter mSetUp1SampleAdapter;
    private SampleSetUpImageViewAdapter mSetUpImageViewAdapter;
    /**
     * The sample, target and block lists are shared by all four handlers. After each edit they are
     * passed back to the adapters and to JudgeUtils.
     */
    private List<SampleSetUpInfo> mSampleSetUpInfos;
    private List<TargetSetUpInfo> mTargetSetUpInfos;
    /**
     * One entry per grid cell. Each cell's target list is changed in place by the handlers below.
     */
    private List<BlockSetUpInfo> mImage_buttons;
    /**
     * Filled in initView from a string array resource. Indexed by a target's getTarget_genes()
     * value to build the conflict toast.
     */
    String[] target_genes_type;
    Unbinder unbinder;

    /**
     * Suffix counters for generated names. Both start at 0 for every fragment instance, whether
     * the lists are new or loaded.
     */
    private int target_num = 0;

    private int sample_num = 0;

    /**
     * Tracks whether the block grid is shown. It is reset to false in initView and flipped by the
     * right arrow button.
     */
    private boolean isShowButton = false;

    /**
     * Creates the fragment with an empty argument bundle. Nothing reads these arguments.
     */
    public static SampleSetup1Fragment newInstance() {

        Bundle args = new Bundle();

        SampleSetup1Fragment fragment = new SampleSetup1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_sample_setup_1,
                container, false);

        // Binding has to come before initView, which configures the bound RecyclerViews. The
        // Unbinder is kept so onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this, view);

        // initView creates the adapters and lists that initListener registers handlers on.
        // Reversing these two calls would hit null adapters.
        initView();
        initListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    private void initListener() {
        // One builder serves both color handlers. Each onColor call replaces its selection
        // listener just before creating a dialog, so the dialog acts on the index that was
        // clicked.
        ColorPickerDialog.Builder mBuilder = new ColorPickerDialog.Builder(getActivity());
        mSetUp1Adapter.setOnClickListener(new SampleSetUp1TargetAdapter.OnClickListener() {
            @Override
            public void onDelete(int index) {
                // Only the target list changes here. Block entries that were copied from this
                // target stay in mImage_buttons unchanged.
                mTargetSetUpInfos.remove(index);
                mSetUp1Adapter.setData(mTargetSetUpInfos);
                mSetUp1Adapter.setSetUpInfos(mTargetSetUpInfos);
                mSetUp1Adapter.notifyDataSetChanged();
                // Every handler ends by writing all three lists back, even ones it did not touch.
                // This keeps the JudgeUtils copies consistent as a set.
                JudgeUtils.setBlockSetUpInfos(mImage_buttons);
                JudgeUtils.setSampleSetUpInfos(mSampleSetUpInfos);
                JudgeUtils.setTargetSetUpInfos(mTargetSetUpInfos);
            }

            @Override
            public void onColor(int index) {
                mBuilder.setOnSelectedListener(new ColorPickerDialog.Builder.OnSelectedListener() {
                    @Override
                    public void Selected(Dialog dialog, int color) {
                        mTargetSetUpInfos.get(index).setColor(color);
                        mSetUp1Adapter.setData(mTargetSetUpInfos);
                        mSetUp1Adapter.setSetUpInfos(mTargetSetUpInfos);
                        mSetUp1Adapter.notifyDataSetChanged();
                        // The new color is pushed into every block entry whose name equals the
                        // edited target's name. TextUtils.equals is used, so two null names also
                        // count as a match.
                        for (int i = 0; i < mImage_buttons.size(); i++) {
                            BlockSetUpInfo blockSetUpInfo = mImage_buttons.get(i);
                            List<TargetSetUpInfo> targetSetUpInfos = blockSetUpInfo.getTargetSetUpInfos();
                            for (int j = 0; j < targetSetUpInfos.size(); j++) {
                                TargetSetUpInfo setUpInfo = targetSetUpInfos.get(j);
                                if (TextUtils.equals(setUpInfo.getTarget_name(), mTargetSetUpInfos.get(index).getTarget_name())) {
                                    setUpInfo.setColor(color);
                                    targetSetUpInfos.set(j, setUpInfo);
                                }
                            }
                            blockSetUpInfo.setTargetSetUpInfos(targetSetUpInfos);
                            mImage_buttons.set(i, blockSetUpInfo);
                        }
                        mSetUpImageViewAdapter.setData(mImage_buttons);
                        mSetUpImageViewAdapter.notifyDataSetChanged();
                        JudgeUtils.setBlockSetUpInfos(mImage_buttons);
                        JudgeUtils.setSampleSetUpInfos(mSampleSetUpInfos);
                        JudgeUtils.setTargetSetUpInfos(mTargetSetUpInfos);

                        dialog.dismiss();
                    }
                });
                DialogUtil.showDialog(mBuilder.create(), getActivity());
            }

            @Override
            public void onChecked(boolean isChecked, int index, TargetSetUpInfo info) {
                // Runs only when the target is being checked. For each selected block that does
                // not already contain this target, the block is checked for a gene type or name
                // clash. A clash shows a toast and returns before any state changes.
                if (isChecked) {
                    for (int i = 0; i < mImage_buttons.size(); i++) {
                        //已经选择块，查看块内是否有基因类型冲突
                        if (mImage_buttons.get(i).getSelected()) {
                            BlockSetUpInfo blockSetUpInfo = mImage_buttons.get(i);
                            List<TargetSetUpInfo> list = blockSetUpInfo.getTargetSetUpInfos();
                            boolean is_have_target = false;
                            for (int j = 0; j < list.size(); j++) {
                                //遍历当前块内是否有该基因，有则无需加载
                                if (TextUtils.equals(info.getTarget_name(), list.get(j).getTarget_name())) {
                                    is_have_target = true;
                                    break;
                                }
                            }
                            if (!is_have_target) {
                                for (int j = 0; j < list.size(); j++) {
                                    // The gene type comparison uses int equality. For example, a
                                    // block that already holds any target with gene type 1 rejects
                                    // a second gene-type-1 target.
                                    if (list.get(j).getTarget_genes() == info.getTarget_genes()) {
                                        // getTarget_genes() must lie within the bounds of
                                        // target_genes_type, or building this message throws.
                                        ToastUtils.doToast(getActivity(), target_genes_type[info.getTarget_genes()] +
                                                getActivity().getString(R.string.toast_is_use));
                                        return;
                                    }
                                    if (list.get(j).getTarget_name() != null) {
                                        if (list.get(j).getTarget_name().equals(info.getTarget_name())) {
                                            ToastUtils.doToast(getActivity(), target_genes_type[info.getTarget_genes()] +
                                                    getActivity().getString(R.string.toast_is_use));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                TargetSetUpInfo targetSetUpInfo = mTargetSetUpInfos.get(index);
                // The new state comes from the stored selected flag, not the isChecked argument. A
                // target stored as unselected becomes selected, and the reverse.
                boolean isCheck = targetSetUpInfo.getSelected() ? false : true;
                targetSetUpInfo.setSelected(isCheck);
                mTargetSetUpInfos.set(index, targetSetUpInfo);
                mSetUp1Adapter.setData(mTargetSetUpInfos);
                mSetUp1Adapter.notifyDataSetChanged();
                // Block entries are matched by color here, not by name. Unchecking removes each
                // entry with the target's color from every selected block. Checking adds the
                // target only if no entry with that color is already there.
                for (int i = 0; i < mImage_buttons.size(); i++) {
                    if (mImage_buttons.get(i).getSelected()) {
                        BlockSetUpInfo blockSetUpInfo = mImage_buttons.get(i);
                        List<TargetSetUpInfo> list = blockSetUpInfo.getTargetSetUpInfos();
                        boolean is_have = false;
                        int size = list.size();
                        for (int j = 0; j < size; j++) {
                            if (list.get(j).getColor() == targetSetUpInfo.getColor()) {
                                is_have = true;
                                if (!isCheck) {
                                    list.remove(j);
                                    // The upper bound is shrunk after a removal so the loop does
                                    // not read past the list's new end.
                                    size -= 1;
                                }
                            }
                        }
                        if (isCheck && !is_have) {
                            // Adds the same TargetSetUpInfo object that sits in mTargetSetUpInfos,
                            // not a new instance.
                            list.add(targetSetUpInfo);
                        }
                        LogUtil.D("list", list.size() + "");
                        blockSetUpInfo.setTargetSetUpInfos(list);
                        mImage_buttons.set(i, blockSetUpInfo);
                        mSetUpImageViewAdapter.notifyDataSetChanged();
                    }
                }
                JudgeUtils.setBlockSetUpInfos(mImage_buttons);
                JudgeUtils.setSampleSetUpInfos(mSampleSetUpInfos);
                JudgeUtils.setTargetSetUpInfos(mTargetSetUpInfos);
            }

            @Override
            public void onTaskSelected(int index, TargetSetUpInfo info) {
                // Pushes a task change to every block entry whose name matches the target.
                // Entries with a null name are skipped.
                for (int i = 0; i < mImage_buttons.size(); i++) {
                    BlockSetUpInfo blockSetUpInfo = mImage_buttons.get(i);
                    List<TargetSetUpInfo> targetSetUpInfos = blockSetUpInfo.getTargetSetUpInfos();
                    for (int j = 0; j < targetSetUpInfos.size(); j++) {
                        TargetSetUpInfo targetSetUpInfo_temp = targetSetUpInfos.get(j);
                        if (targetSetUpInfo_temp.getTarget_name() != null) {
                            if (targetSetUpInfo_temp.getTarget_name().equals(info.getTarget_name())) {
                                targetSetUpInfos.get(j).setTask(info.getTask());
                            }
                        }
                    }
                    blockSetUpInfo.setTargetSetUpInfos(targetSetUpInfos);
                    mImage_buttons.set(i, blockSetUpInfo);
                }
                JudgeUtils.setBlockSetUpInfos(mImage_buttons);
                JudgeUtils.setSampleSetUpInfos(mSampleSetUpInfos);
                JudgeUtils.setTargetSetUpInfos(mTargetSetUpInfos);
                mSetUpImageViewAdapter.setData(mImage_buttons);
                mSetUpImageViewAdapter.notifyDataSetChanged();
            }
        });

        mSetUp1SampleAdapter.setOnClickListener(new SampleSetUp1SampleAdapter.OnClickListener() {
            @Override
            public void onDelete(int index) {
                // Removes only the sample row. Blocks that carry this sample's name, color or note
                // keep them.
                mSampleSetUpInfos.remove(index);
                mSetUp1SampleAdapter.setData(mSampleSetUpInfos);
                mSetUp1SampleAdapter.setSetUpInfos(mSampleSetUpInfos);
                mSetUp1SampleAdapter.notifyDataSetChanged();
                JudgeUtils.setBlockSetUpInfos(mImage_buttons);
                JudgeUtils.setSampleSetUpInfos(mSampleSetUpInfos);
                JudgeUtils.setTargetSetUpInfos(mTargetSetUpInfos);
            }

            @Override
            public void onColor(int index) {
                mBuilder.setOnSelectedListener(new ColorPickerDialog.Builder.OnSelectedListener() {
                    @Override
                    public void Selected(Dialog dialog, int color) {
                        mSampleSetUpInfos.get(index).setColor(color);
                        mSetUp1SampleAdapter.setData(mSampleSetUpInfos);
                        mSetUp1SampleAdapter.setSetUpInfos(mSampleSetUpInfos);
                        mSetUp1SampleAdapter.notifyDataSetChanged();
                        for (int i = 0; i < mImage_buttons.size(); i++) {
                            // Blocks with no sample name are skipped. A match on name gets the new
                            // color, and that color is what the grid shows for the block's sample.
                            if (mImage_buttons.get(i).getSample_name() != null) {
                                if (mImage_buttons.get(i).getSample_name().equals(
                                        mSampleSetUpInfos.get(index).getSample_name())) {
                                    mImage_buttons.get(i).setColor(color);
                                }
                            }
                        }
                        mSetUpImageViewAdapter.setData(mImage_buttons);
                        mSetUpImageViewAdapter.notifyDataSetChanged();
                        JudgeUtils.setBlockSetUpInfos(mImage_buttons);
                        JudgeUtils.setSampleSetUpInfos(mSampleSetUpInfos);
                        JudgeUtils.setTargetSetUpInfos(mTargetSetUpInfos);

                        dialog.dismiss();
                    }
                });

                DialogUtil.showDialog(mBuilder.create(), getActivity());
            }

            @Override
            public void onChecked(boolean isCheck, int index, SampleSetUpInfo info) {
                // Checking one sample clears the selected flag on every other sample, so the list
                // allows at most one checked sample.
                if (isCheck) {
                    for (int i = 0; i < mSampleSetUpInfos.size(); i++) {
                        if (i != index) {
                            mSampleSetUpInfos.get(i).setSelected(false);
                        }
                    }
                }
                for (int i = 0; i < mImage_buttons.size(); i++) {
                    if (mImage_buttons.get(i).getSelected()) {
                        BlockSetUpInfo setUpInfo = mImage_buttons.get(i);
                        // Each selected block takes the checked sample's color, note and name.
                        if (isCheck) {
                            setUpInfo.setColor(info.getColor());
                            setUpInfo.setNote(info.getNote());
                            setUpInfo.setSample_name(info.getSample_name());
                        } else {
                            // Unchecking clears the color to 0 and the name to an empty string.
                            // The note is left in place.
                            setUpInfo.setColor(0);
                            setUpInfo.setSample_name("");
                        }
                        mImage_buttons.set(i, setUpInfo);
                    }
                }
                mSetUp1SampleAdapter.setData(mSampleSetUpInfos);
                mSetUpImageViewAdapter.setData(mImage_buttons);
                mSetUp1SampleAdapter.notifyDataSetChanged();
                mSetUpImageViewAdapter.notifyDataSetChanged();
                JudgeUtils.setBlockSetUpInfos(mImage_buttons);
                JudgeUtils.setSampleSetUpInfos(mSampleSetUpInfos);
                JudgeUtils.setTargetSetUpInfos(mTargetSetUpInfos);
            }
        });

        mSetUpImageViewAdapter.setOnImageItemClickListener(new SampleSetUpImageViewAdapter.onImageItemClickListener() {

            @Override
            public void onImageItemClick(View view, int index, BlockSetUpInfo buttonBean) {
                // Holds the cell's selection before the click. Both branches below read it.
                boolean isCheck = buttonBean.getSelected();
                // Every cell except the last toggles only itself. The last cell works as a toggle
                // for the whole grid, itself included.
                if (index != mImage_buttons.size() - 1) {
                    buttonBean.setSelected(isCheck ? false : true);
                    mImage_buttons.set(index, buttonBean);
                    // After a cell is toggled, each target's checked flag is rebuilt from the
                    // selected blocks. The last cell is left out of this scan.
                    for (int i = 0; i < mTargetSetUpInfos.size(); i++) {
                        TargetSetUpInfo info = mTargetSetUpInfos.get(i);
                        boolean is_have_target = false;
                        // is_have_target is reassigned for each selected block that is scanned, so
                        // a later selected block overrides an earlier one. Example: blocks 2 and 5
                        // are selected and the target is only in block 2; block 5 sets the flag
                        // false and the target ends up unchecked.
                        for (int j = 0; j < mImage_buttons.size() - 1; j++) {
                            if (mImage_buttons.get(j).getSelected()) {
                                List<TargetSetUpInfo> setUpInfoList = mImage_buttons.get(j).getTargetSetUpInfos();
                                if (setUpInfoList.size() > 0) {
                                    for (int k = 0; k < setUpInfoList.size(); k++) {
                                        if (TextUtils.equals(setUpInfoList.get(k).getTarget_name(), mTargetSetUpInfos.
                                                get(i).getTarget_name())) {
                                            is_have_target = true;
                                            break;
                                        } else {
                                            is_have_target = false;
                                        }
                                    }
                                } else {
                                    is_have_target = false;
                                }
                            }
                        }
                        if (is_have_target) {
                            mTargetSetUpInfos.get(i).setSelected(true);
                        } else {
                            mTargetSetUpInfos.get(i).setSelected(false);
                        }
                    }
                } else {
                    // If the last cell was selected, every block is deselected; otherwise every
                    // block is selected. Target checkboxes are not recomputed on this path.
                    for (int i = 0; i < mImage_buttons.size(); i++) {
                        BlockSetUpInfo info = mImage_buttons.get(i);
                        if (isCheck) {
                            info.setSelected(false);
                        } else {
                            info.setSelected(true);
                        }
                        mImage_buttons.set(i, info);
                    }
                }
                // The target adapter gets the list again because the first branch may have changed
                // the checked flags.
                mSetUp1Adapter.setData(mTargetSetUpInfos);
                mSetUpImageViewAdapter.notifyDataSetChanged();
                mSetUp1Adapter.notifyDataSetChanged();
                JudgeUtils.setBlockSetUpInfos(mImage_buttons);
                JudgeUtils.setSampleSetUpInfos(mSampleSetUpInfos);
                JudgeUtils.setTargetSetUpInfos(mTargetSetUpInfos);

            }
        });
    }

    private void initView() {
        isShowButton = false;
        // Loaded once per view creation. The target conflict toast indexes into this array.
        target_genes_type = getActivity().getResources().getStringArray(R.array.target_genes_type);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        // The target and sample lists use reverse layout that stacks from the end, which controls
        // where new rows appear. The block grid uses five columns.
        layoutManager1.setReverseLayout(true);
        layoutManager1.setStackFromEnd(true);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager2.setReverseLayout(true);
        layoutManager2.setStackFromEnd(true);
        rvTargets.setLayoutManager(layoutManager1);
        rvTargets.setHasFixedSize(true);
        rvTargetTop.setLayoutManager(layoutManager3);
        rvSample.setLayoutManager(layoutManager2);
        rvImageButton.setLayoutManager(gridLayoutManager);
        mSetUp1Adapter = new SampleSetUp1TargetAdapter(getActivity());
        mSetUp1SampleAdapter = new SampleSetUp1SampleAdapter(getActivity());
        mUp1TargetTopAdapter = new SampleSetUp1TargetTopAdapter(getActivity());
        mSetUpImageViewAdapter = new SampleSetUpImageViewAdapter(getActivity());
        List<TargetSetUpInfo> list = new ArrayList<>();
        // The header list gets one empty TargetSetUpInfo, which gives it exactly one row.
        list.add(new TargetSetUpInfo());
        mUp1TargetTopAdapter.setData(list);
        // Models 0 and 3 start from new empty lists; models 1 and 2 take the lists stored in
        // JudgeUtils. Any other value leaves all three lists null before they reach the adapters.
        int template_model = JudgeUtils.getTemplate_model();
        switch (template_model) {
            case 0:
                newData();
                break;
            case 1:
                loadData();
                break;
            case 2:
                loadData();
                break;
            case 3:
                newData();
                break;
        }
        // Adapters are given their data only after the switch has set up the lists, and are
        // attached to their RecyclerViews after that.
        mSetUpImageViewAdapter.setData(mImage_buttons);
        mSetUp1Adapter.setData(mTargetSetUpInfos);
        mSetUp1Adapter.setSetUpInfos(mTargetSetUpInfos);
        mSetUp1SampleAdapter.setData(mSampleSetUpInfos);
        mSetUp1SampleAdapter.setSetUpInfos(mSampleSetUpInfos);
        rvTargets.setAdapter(mSetUp1Adapter);
        rvSample.setAdapter(mSetUp1SampleAdapter);
        rvTargetTop.setAdapter(mUp1TargetTopAdapter);
        rvImageButton.setAdapter(mSetUpImageViewAdapter);
        // Writes the starting lists back at once, so JudgeUtils holds new lists even before the
        // user changes anything.
        JudgeUtils.setBlockSetUpInfos(mImage_buttons);
        JudgeUtils.setSampleSetUpInfos(mSampleSetUpInfos);
        JudgeUtils.setTargetSetUpInfos(mTargetSetUpInfos);
    }

    private void loadData() {

        // Uses whatever JudgeUtils returns. The handlers change these lists in place.
        mTargetSetUpInfos = JudgeUtils.getTargetSetUpInfos();
        mSampleSetUpInfos = JudgeUtils.getSampleSetUpInfos();
        mImage_buttons = JudgeUtils.getBlockSetUpInfos();
    }

    private void newData() {
        mTargetSetUpInfos = new ArrayList<>();
        mSampleSetUpInfos = new ArrayList<>();
        mImage_buttons = new ArrayList<>();
        // Builds 25 blocks, each with its own empty target list. The handlers can then call size()
        // on getTargetSetUpInfos() without a null check. With five columns this gives five rows,
        // and the last block is the whole-grid toggle.
        for (int i = 0; i < 25; i++) {
            BlockSetUpInfo info = new BlockSetUpInfo();
            List<TargetSetUpInfo> infos = new ArrayList<>();
            info.setTargetSetUpInfos(infos);
            mImage_buttons.add(info);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.ib_add_sample, R.id.ib_add_target, R.id.ib_viewpager_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_add_sample:
                //创建样本信息
                SampleSetUpInfo sampleSetUpInfo = new SampleSetUpInfo();
                // A new sample gets a random color, an empty note and starts unchecked.
                sampleSetUpInfo.setColor(UIUtil.randomColor());
                // Post-increment means the first sample is Sample0 and the next is Sample1.
                sampleSetUpInfo.setSample_name("Sample" + sample_num++);
                sampleSetUpInfo.setNote("");
                sampleSetUpInfo.setSelected(false);
                mSampleSetUpInfos.add(sampleSetUpInfo);
                mSetUp1SampleAdapter.setData(mSampleSetUpInfos);
                mSetUp1SampleAdapter.setSetUpInfos(mSampleSetUpInfos);
                mSetUp1SampleAdapter.notifyDataSetChanged();
                // Scrolls so the row just added is in view.
                rvSample.scrollToPosition(mSampleSetUpInfos.size() - 1);
                // Only the sample list is written back here, because blocks and targets are
                // unchanged.
                JudgeUtils.setSampleSetUpInfos(mSampleSetUpInfos);
                break;
            case R.id.ib_add_target:
                TargetSetUpInfo setUpInfo = new TargetSetUpInfo();
                setUpInfo.setColor(UIUtil.randomColor());
                // Named like samples, starting at Target0. The number field starts as the string
                // "0".
                setUpInfo.setTarget_name("Target" + target_num++);
                setUpInfo.setNumber("0");
                setUpInfo.setNote("");
                setUpInfo.setSelected(false);
                mTargetSetUpInfos.add(setUpInfo);
                mSetUp1Adapter.setData(mTargetSetUpInfos);
                mSetUp1Adapter.setSetUpInfos(mTargetSetUpInfos);
                mSetUp1Adapter.notifyDataSetChanged();
                rvTargets.scrollToPosition(mTargetSetUpInfos.size() - 1);
                JudgeUtils.setTargetSetUpInfos(mTargetSetUpInfos);
                break;
            case R.id.ib_viewpager_right:
                // Hides the grid with the out_to_left animation and shows the right arrow. When
                // the grid is hidden, it is shown with out_to_right and the arrow switches to
                // point left.
                if (isShowButton) {
                    isShowButton = false;
                    Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_left);
                    rvImageButton.setAnimation(an);
                    rvImageButton.setVisibility(View.GONE);
                    ibViewpagerRight.setBackground(getActivity().getDrawable(R.drawable.img_viewpager_right));
                } else {
                    isShowButton = true;
                    Animation an = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_right);
                    rvImageButton.setAnimation(an);
                    rvImageButton.setVisibility(View.VISIBLE);
                    ibViewpagerRight.setBackground(getActivity().getDrawable(R.drawable.img_viewpager_left));
                }
                break;
        }
    }

}
