/*
 * Screen that asks for the password of one Wi-Fi network and starts the connection. The network,
 * scan list and WifiAdmin are read from JudgeUtils each time the screen resumes, and the
 * capabilityType value comes from the launching intent. The Connect button is enabled only once
 * the password has at least eight characters. Tapping it hands the SSID and password to WifiAdmin
 * and closes the screen, as Cancel does.
 */
package com.teltetia.qpcrproject.activity;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltetia.qpcrproject.MyApplication;
import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.wifi.WifiAdmin;

import java.util.List;

public class InputWifiPwdActivity extends BaseActivity {

    @BindView(R.id.tv_wifi_name)
    TextView mTvWifiName;
    @BindView(R.id.edtTxt_wifi_pwd)
    EditText mEdtTxtWifiPwd;
    @BindView(R.id.cb_display_PWD)
    CheckBox mCbDisplayPWD;
    @BindView(R.id.textView7)
    TextView mTextView7;
    @BindView(R.id.btn_wifi_cancel)
    Button mBtnWifiCancel;
    @BindView(R.id.btn_wifi_connect)
    Button mBtnWifiConnect;
    private WifiAdmin mWifiAdmin;
    private ScanResult scanResult;
    private List<ScanResult> resultList;
    private int capabilityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If this launch only brought an existing task to the front, the new instance closes
        // before inflating anything. It returns after super.onCreate, so BaseActivity setup and
        // EventBus registration have already happened.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_input_wifi_pwd);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);

        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shared state is read again on each resume rather than once in onCreate. scanResult must
        // be non-null, because its SSID is read directly.
        mWifiAdmin = JudgeUtils.getmWifiAdmin();
        resultList = JudgeUtils.getResultList();
        scanResult = JudgeUtils.getResult();
        Intent intent = getIntent();
        // toString followed by parseInt accepts the extra whether it was stored as an Integer or
        // as a numeric String; a missing extra or a non-numeric value throws.
        capabilityType = Integer.parseInt(intent.getExtras().get("capabilityType").toString());
        mTvWifiName.setText(scanResult.SSID);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setListener() {
        mCbDisplayPWD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // When checked, the password is shown as plain text; when unchecked, it is
                    // masked again. Both states keep TYPE_CLASS_TEXT.
                    mEdtTxtWifiPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEdtTxtWifiPwd
                            .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        mEdtTxtWifiPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Eight characters is the threshold: typing the 8th character enables Connect, and
                // deleting back to 7 disables it.
                if (s.length() >= 8) {
                    mBtnWifiConnect.setEnabled(true);
                } else {
                    mBtnWifiConnect.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.btn_wifi_cancel, R.id.btn_wifi_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wifi_cancel:
                finish();
                break;
            case R.id.btn_wifi_connect:
                // The connection is started and the screen closes without waiting for the outcome.
                mWifiAdmin.connectNewNetwork(resultList, scanResult.SSID, mEdtTxtWifiPwd.getText().toString());
                finish();
                break;
        }
    }
}
