/*
 * Builds the experiment-properties page: a two-column grid of name/value beans, a note field, and
 * the TemplatePropertiesInfo describing the template. Both the bean list and the info object are
 * published through JudgeUtils, where TemplateBaseFragment's save step reads the beans back by
 * position. Models 0 and 3 start from a new info object, while models 1 and 2 fill the beans from
 * the info already held in JudgeUtils. Later edits in the grid and the note are stored in
 * JudgeUtils again as they happen.
 */
package com.teltetia.qpcrproject.fragment.template;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.adapter.template.TemplatePropertiesAdapter;
import com.teltetia.qpcrproject.bean.template.TemplatePropertiesBean;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * gene模版Experimental_properties 界面
 */

public class TemplatePropertiesFragment extends BaseFragment {


    @BindView(R.id.rv_properties)
    RecyclerView mRvProperties;
    @BindView(R.id.et_note)
    EditText mEtNote;
    Unbinder unbinder;
    //属性类
    private TemplatePropertiesAdapter mPropertiesAdapter;
    /**
     * One bean per entry of R.array.template_properties_type. Positions 0 to 7 have fixed meanings
     * shared with loadData and setSave, so the array needs at least eight entries.
     */
    private List<TemplatePropertiesBean> mPropertiesBeans;
    private String[] properties_name;
    /**
     * Set by newData or loadData, stored in JudgeUtils in initData, and stored again after each
     * note change.
     */
    private TemplatePropertiesInfo mPropertiesInfo;


    public static TemplatePropertiesFragment newInstance() {
        Bundle args = new Bundle();
        TemplatePropertiesFragment fragment = new TemplatePropertiesFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * This is null until onCreateView has built the list.
     */
    public List<TemplatePropertiesBean> getPropertiesBeans() {
        return mPropertiesBeans;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_properties, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Built once with the view. In new-template models this sets the fields to their defaults
        // and replaces the shared info object, so a resume must not run it again.
        initData();
        return view;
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
    protected void onVisible() {
        super.onVisible();


    }


    private void initData() {
        //属性
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);  // 设置每行放2个item
        mRvProperties.setLayoutManager(gridLayoutManager);
        mPropertiesAdapter = new TemplatePropertiesAdapter(getActivity());
        mPropertiesBeans = new ArrayList<>();
        properties_name = getActivity().getResources().getStringArray(R.array.template_properties_type);
        for (int i = 0; i < properties_name.length; i++) {
            TemplatePropertiesBean propertiesBean = new TemplatePropertiesBean();
            propertiesBean.setProperties_name(properties_name[i]);
            // Defaults: position 0 gets the NumberUtils.getTime2 text, position 1 the current user
            // name, and every other position an empty string.
            if (i == 0) {
                propertiesBean.setProperties_data(NumberUtils.getTime2());
            } else if (i == 1) {
                propertiesBean.setProperties_data(JudgeUtils.getUser_name());
            } else {
                propertiesBean.setProperties_data("");
            }

            mPropertiesBeans.add(propertiesBean);
        }
        // Only models 0 to 3 assign mPropertiesInfo, and the line after this switch dereferences
        // it.
        switch (JudgeUtils.getTemplate_model()) {
            case 0:
                newData();   //新建
                break;
            case 1:
            case 2:
                loadData();   //载入
                break;
            case 3:
                newData();   //新建
                break;
        }
        // This runs after both branches, so a loaded template also gets a new experiment number
        // from the current time.
        mPropertiesInfo.setExperiment_no(NumberUtils.getTime2());   //实验号根据加载的时间来写

        JudgeUtils.setTemplatePropertiesInfo(mPropertiesInfo);

        mPropertiesAdapter.setData(mPropertiesBeans);
        mPropertiesAdapter.setPropertiesBeans(mPropertiesBeans);
        mRvProperties.setAdapter(mPropertiesAdapter);
        JudgeUtils.setTemplatePropertiesBeanList(mPropertiesBeans);



        // On every item notification the bean list is stored in JudgeUtils again; the position and
        // datas arguments are not used.
        mPropertiesAdapter.setOnItemListener(new TemplatePropertiesAdapter.OnItemListener() {
            @Override
            public void notifyData(int position, List<TemplatePropertiesBean> datas) {
                //这里type 选中就要更换
                JudgeUtils.setTemplatePropertiesBeanList(mPropertiesBeans);
            }
        });

        mEtNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is attached after loadData has set the note text, so loading does
                // not trigger this write.
                mPropertiesInfo.setNote(editable.toString());
                JudgeUtils.setTemplatePropertiesInfo(mPropertiesInfo);

            }
        });
    }

    /**
     * 载入属性类内容
     */
    private void loadData() {
        mPropertiesInfo = JudgeUtils.getTemplatePropertiesInfo();
        mPropertiesInfo.setIs_create_model(false);
        mPropertiesBeans.get(0).setProperties_data(mPropertiesInfo.getExperiment_name());

        // Position 1 takes the current user name, not a value from the loaded info.
        mPropertiesBeans.get(1).setProperties_data(JudgeUtils.getUser_name());
        mPropertiesBeans.get(2).setProperties_data(mPropertiesInfo.getBarcode());
        // Numeric fields are turned into text here, and setSave parses them back with
        // Integer.parseInt.
        mPropertiesBeans.get(3).setProperties_data(mPropertiesInfo.getInstrument_type() + "");
        mPropertiesBeans.get(4).setProperties_data(mPropertiesInfo.getExperiment_type() + "");
        mPropertiesBeans.get(5).setProperties_data(mPropertiesInfo.getRun_mode() + "");
        mPropertiesBeans.get(6).setProperties_data(mPropertiesInfo.getTemperature_type() + "");
        mPropertiesBeans.get(7).setProperties_data(mPropertiesInfo.getBlock_type() + "");
        mEtNote.setText(mPropertiesInfo.getNote());
    }

    /**
     * 新建属性类内容
     */
    private void newData() {
        mPropertiesInfo = new TemplatePropertiesInfo();
        // newData is called only for models 0 and 3, so this flag is true for model 3 and false
        // for model 0. loadData always sets it to false.
        if (JudgeUtils.getTemplate_model() == 3) {
            mPropertiesInfo.setIs_create_model(true);
        } else {
            mPropertiesInfo.setIs_create_model(false);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
