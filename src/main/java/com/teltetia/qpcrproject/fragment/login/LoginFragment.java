/*
 * Shows a login form or, when a user is already known, a logout button, and switches between the
 * two on each button press. initView picks the mode first from the user stored through
 * SharedPreferencesUtils, then from the in-memory name in JudgeUtils, and records the result in
 * isLogIn. onViewClicked reads isLogIn to choose between logging in and logging out, writes the
 * new state to both stores, and then calls initView again so that the form and the flag follow
 * that state. On creation the fragment also posts a TopTitleEvent carrying the login string.
 */
package com.teltetia.qpcrproject.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.bean.UserBean;
import com.teltetia.qpcrproject.eventbus.TopTitleEvent;
import com.teltetia.qpcrproject.fragment.BaseFragment;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.SharedPreferencesUtils;
import com.teltetia.qpcrproject.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.et_user)
    EditText mEtUser;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.checkbox)
    CheckBox mCheckbox;
    @BindView(R.id.btn_log)
    Button mBtnLog;
    Unbinder unbinder;
    /**
     * True while the screen is in logged-in mode; only initView sets it, and onViewClicked reads
     * it to choose between login and logout.
     */
    private boolean isLogIn = false;


    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come before initView, which reads and changes the bound views.
        unbinder = ButterKnife.bind(this, view);


        initView();

        EventBus.getDefault().post(new TopTitleEvent(getActivity().getString(R.string.main_image_item_login)));
        return view;
    }

    private void initView() {
        // Reset first, because the last else branch never assigns it and must leave the screen in
        // login mode.
        isLogIn = false;
        UserBean bean = SharedPreferencesUtils.getUser(getActivity());
        String user = bean.getUser();

        // A saved user takes priority; it exists only if remember-me was checked at login, and the
        // stored name and password are put back into the hidden fields.
        if (user != null && !user.equals("")) {
            isLogIn = true;
            JudgeUtils.setUser_name(user);
            mEtPassword.setVisibility(View.GONE);
            mCheckbox.setVisibility(View.GONE);
            mEtUser.setVisibility(View.GONE);

            mEtPassword.setText(bean.getPassword());
            mEtUser.setText(bean.getUser());
            mCheckbox.setChecked(true);
            mBtnLog.setText(R.string.main_image_item_log_out);
        } else {
            // With no saved user, a name in JudgeUtils means a login happened without remember-me;
            // the stored bean then holds no name, so the hidden user field is filled with that
            // empty value.
            if (JudgeUtils.getUser_name() != null && !TextUtils.isEmpty(JudgeUtils.getUser_name())) {
                isLogIn = true;
                mEtPassword.setVisibility(View.GONE);
                mCheckbox.setVisibility(View.GONE);
                mEtUser.setVisibility(View.GONE);

                mEtPassword.setText("");
                mEtUser.setText(bean.getUser());
                mCheckbox.setChecked(true);
                mBtnLog.setText(R.string.main_image_item_log_out);
            } else {
                // Nobody is logged in, so the inputs are shown and the box is unchecked.
                mEtPassword.setVisibility(View.VISIBLE);
                mCheckbox.setVisibility(View.VISIBLE);
                mCheckbox.setChecked(false);
                mEtUser.setVisibility(View.VISIBLE);
                mBtnLog.setText(R.string.main_image_item_login);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @OnClick(R.id.btn_log)
    public void onViewClicked() {
        // In login mode both fields must be non-empty after trimming; if either is empty, a toast
        // is shown and the method returns with no state changed.
        if (!isLogIn) {
            String user = mEtUser.getText().toString().trim();
            String pass = mEtPassword.getText().toString().trim();
            if (TextUtils.isEmpty(user)){
                ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_user_not_empty));
                return;
            }

            if (TextUtils.isEmpty(pass)){
                ToastUtils.doToast(getActivity(), getActivity().getString(R.string.toast_password_not_empty));
                return;
            }
            JudgeUtils.setUser_name(user);
            // Credentials are kept only when the box is checked; otherwise an empty UserBean is
            // stored, so initView falls back to the name held in JudgeUtils.
            if (mCheckbox.isChecked()){
                SharedPreferencesUtils.setUser(getActivity(), new UserBean(user, pass));
            }else {
                SharedPreferencesUtils.setUser(getActivity(), new UserBean("", ""));
            }
        }else {
            // Logout clears both the in-memory name and the stored user, so initView ends in login
            // mode.
            JudgeUtils.setUser_name("");
            SharedPreferencesUtils.setUser(getActivity(), new UserBean("", ""));
        }
        // Rebuilding the view here also refreshes isLogIn for the next click.
        initView();
    }
}
