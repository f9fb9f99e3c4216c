/*
 * Shows the setup menu as a two-column grid of named items. A tap either opens one of three setup
 * pages in a frame below the grid, opens a language picker, or starts an app or driver update
 * check. Opening a page hides the grid, shows the bottom bar, posts the item's title and sets the
 * shared page index to 2. A come-back MainChangeEvent reverses this and sets the index to 1.
 * Content passed to getData and getResult reaches the driver update helper only while the shared
 * acceptor is "SetupFragment", which a tap on item 5 sets and any other tap clears.
 */
package com.teltetia.qpcrproject.fragment.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.teltetia.qpcrproject.eventbus.RestartApp;
import com.teltetia.qpcrproject.eventbus.TopTitleEvent;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.fragment.BlankFragment;
import com.teltetia.qpcrproject.fragment.SerialFragment;
import com.teltetia.qpcrproject.util.CheckDriversUpdateUtil;
import com.teltetia.qpcrproject.util.CheckUpdateUtil;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.LogUtil;
import com.teltetia.qpcrproject.util.ParameterUtil;
import com.teltetia.qpcrproject.util.MessageUtil;
import com.teltetia.qpcrproject.util.SharedPreferencesUtils;
import com.jakewharton.processphoenix.ProcessPhoenix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetupFragment extends SerialFragment {
    /**
     * Set each time setLanguage builds a dialog, and meaningful only for the dialog built last.
     */
    Button chinese_btn;
    Button english_btn;
    @BindView(R.id.rv_diagnostic)
    RecyclerView mRvDiagnostic;
    @BindView(R.id.diagnostic_frame)
    FrameLayout mDiagnosticFrame;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    Unbinder unbinder;
    /**
     * Pages opened by grid position: entries 0 to 2 match items 0 to 2, so this order must follow
     * the item name array.
     */
    private List<BaseFragment> mPages = new ArrayList<>();
    /**
     * The dialog last built by setLanguage; both button handlers dismiss whatever this field
     * holds, so each new dialog replaces the previous one here.
     */
    private Dialog mDialog;
    private AlertDialog.Builder builder;


    private DiagnosticTestAdapter mDiagnosticTestAdapter;
    /**
     * Grid labels; a tapped position indexes this array for the top title.
     */
    private String[] itemNames;
    /**
     * Shared driver update helper, fed by getData and getResult while the acceptor is
     * "SetupFragment".
     */
    private CheckDriversUpdateUtil util;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_diagnostic_test, container, false);
        // initView must run before initListener, because the click handler is attached to the
        // adapter that initView creates.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        initListener();
        return view;
    }

    /**
     * Sets the shared page index to 1 (grid shown) and rebuilds the page list; clearing first
     * keeps a recreated view from appending three more pages.
     */
    private void initData() {
        JudgeUtils.setView_page_index(1);
        mPages.clear();
        mPages.add(AboutInstrumentFragment.newInstance());
        mPages.add(RunRecordFragment.newInstance());
        mPages.add(WifiConnectFragment.newInstance());
        // The driver helper is one shared instance and receives this MessageUtil before any tap
        // can start a driver check.
        mUtils = MessageUtil.getInstance(getActivity());
        util = CheckDriversUpdateUtil.getInstance();
        util.setMessageUtil(mUtils);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainChangeEvent event) {
        // Only MAIN_CHANGE_EVENT_COME_BACK_S returns to the grid. It shows the grid, hides the bottom bar and
        // blanks the frame; other values are ignored.
        if (event.getData() == ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK_S) {
            JudgeUtils.setView_page_index(1);
            EventBus.getDefault().post(new TopTitleEvent(getActivity().getString(R.string.main_image_item_setup)));
        mRvDiagnostic.setVisibility(View.VISIBLE);
        mLlBottom.setVisibility(View.GONE);
        // Putting a BlankFragment in the frame removes the page that was opened from the grid.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.replace(R.id.diagnostic_frame, BlankFragment.newInstance());
        trans.commit();
        }
    }

    /**
     * 添加点击事件
     */
    private void initListener() {
        // The handler either runs an action for positions 3 to 5 or, for positions below
        // mPages.size(), swaps the grid for a page.
        mDiagnosticTestAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Clearing the acceptor on every tap stops getData and getResult from feeding the
                // driver helper once the user moves on; only position 5 sets it again.
                JudgeUtils.setAcceptor("");
                if (position == 3) {
                    setLanguage();
                    return;//防止多余的FragmentTransaction
                }else if(position == 4){
                    CheckUpdateUtil.checkUpdate(getActivity());
                } else if (position == 5 ) {
                    // className and the acceptor both get "SetupFragment", the exact string that
                    // getData and getResult compare against.
                    className = "SetupFragment";
                    JudgeUtils.setAcceptor(className);
                    util.checkDriversUpdate(getActivity());
                }
                // mPages holds three pages, so positions 4 and 5 stop here after their update
                // check and never replace the frame.
                if (position >= mPages.size()) {
                    return;//防止多余的FragmentTransaction
                }
                // Example: tapping position 1 hides the grid, titles the bar with itemNames[1],
                // sets the page index to 2, puts RunRecordFragment in the frame and shows the
                // bottom bar.
                mRvDiagnostic.setVisibility(View.GONE);
                EventBus.getDefault().post(new TopTitleEvent(itemNames[position]));
                JudgeUtils.setView_page_index(2);
                FragmentManager manager = getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.replace(R.id.diagnostic_frame, mPages.get(position));
                trans.commit();
                mLlBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });
    }

    private void setLanguage() {

        // A new builder, view and dialog are made on every call; each button applies its language
        // and then dismisses the dialog.
        builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_language, null);
        chinese_btn = v.findViewById(R.id.chinese_btn);
        english_btn = v.findViewById(R.id.english_btn);
        chinese_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage("zh");
                mDialog.dismiss();
            }
        });
        english_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage("en");
                mDialog.dismiss();
            }
        });
        builder.setView(v);
        mDialog = builder.create();
        // The window background is made transparent so only the inflated layout shows, and after
        // show() the window width is set to 800 pixels.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = 800;
        mDialog.getWindow().setAttributes(params);
    }


    @Override
    protected void onVisible() {
        // Reposts the setup title whenever onVisible runs, even while a page from the grid is
        // open.
        super.onVisible();
        EventBus.getDefault().post(new TopTitleEvent(getActivity().getString(R.string.main_image_item_setup)));

    }

    public static SetupFragment newInstance() {
        Bundle args = new Bundle();
        SetupFragment fragment = new SetupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        // Item names come from setup_button_name and fill a two-column grid; a tap's position is
        // an index into this same array.
        itemNames = getActivity().getResources().getStringArray(R.array.setup_button_name);
        mDiagnosticTestAdapter = new DiagnosticTestAdapter(getActivity());
        mDiagnosticTestAdapter.setData(Arrays.asList(itemNames));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRvDiagnostic.setLayoutManager(gridLayoutManager);
        mRvDiagnostic.setAdapter(mDiagnosticTestAdapter);
    }

    //切换到所选语言
    protected void switchLanguage(String language) {
        // Returns without change when the stored language already equals the request. Otherwise
        // "en" selects English and any other string selects Simplified Chinese, then the
        // configuration is updated, the choice is stored and the app is restarted. Example: stored
        // "en" with request "zh" gives Chinese and a restart, while a repeated "en" does nothing.
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        if (SharedPreferencesUtils.getLanguage(getActivity()).equals(language)) {
            return;
        } else {
            if (language.equals("en")) {
                config.locale = Locale.ENGLISH;
            } else {
                config.locale = Locale.SIMPLIFIED_CHINESE;
            }
        }
        resources.updateConfiguration(config, dm);
        SharedPreferencesUtils.setLanguage(getActivity(), language);
        confirmSwitch();

    }

    @Override
    public void getData(String content) {
        super.getData(content);
        // Content is passed on only after a tap on item 5 and before any other tap.
        if (!JudgeUtils.getAcceptor().equals("SetupFragment"))
            return;
        util.setData(content);
    }

    @Override
    public void getResult(String content) {
        super.getResult(content);
        LogUtil.D("SetupFragmentclassName",JudgeUtils.getAcceptor());
        if (!JudgeUtils.getAcceptor().equals("SetupFragment"))
            return;
        util.setResult(content);
    }

    private void confirmSwitch() {
        // RestartApp is posted first, then ProcessPhoenix restarts the application process.
        EventBus.getDefault().post(new RestartApp());
        ProcessPhoenix.triggerRebirth(getActivity());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }
}
