/*
 * Collects a phone number, password and shop name, checks them locally, then posts them to the
 * shop registration endpoint. onClick validates the fields in order and stops at the first failure
 * with a toast. Only when all pass does toRegister send the form. On a parsed reply the server's
 * msg is shown, and the screen closes only when error is 0.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店注册：手机号、密码、门店名称；成功后回到登录页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtTel;
    private EditText mEtPwd;
    private EditText mEtName;
    private TextView mTvCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("注册");
        mEtTel = findViewById(R.id.et_user_tel);
        mEtPwd = findViewById(R.id.et_user_pwd);
        mEtName = findViewById(R.id.et_name);
        mTvCommit = findViewById(R.id.tv_commit);
        mTvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                // The number must be exactly 11 characters, and its content is not checked. An
                // empty field also fails the length test, and a 10-digit number such as 1380013800
                // is rejected.
                if (TextUtils.isEmpty(mEtTel.getText().toString()) || mEtTel.getText().length() != 11) {
                    ToastUtil.showToast(this, "账户有误，请重新输入");
                    return;
                }
                // Any non-empty password passes.
                if (TextUtils.isEmpty(mEtPwd.getText().toString())) {
                    ToastUtil.showToast(this, "请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(mEtName.getText().toString())) {
                    ToastUtil.showToast(this, "请输入门店名称");
                    return;
                }
                // The texts are read again here untrimmed, so leading or trailing spaces are sent
                // as typed.
                toRegister(mEtTel.getText().toString(), mEtPwd.getText().toString(), mEtName.getText().toString());
                break;
        }
    }

    private void toRegister(String tel, String pwd, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("pwd", pwd);
        // The shop name is sent under the key factory_name.
        map.put("factory_name", name);
        OkHttpUtils.post()
                .url("http://api.store.example/member/registerFactory")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");
                            String msg = jsonObject.getString("msg");
                            // Shown for both success and failure, so the server's text is the only
                            // message the user gets.
                            ToastUtil.showToast(RegisterActivity.this, msg);
                            if (error == 0) {
                                // Finishing returns to the screen that opened registration.
                                finish();
                            }
                        } catch (JSONException e) {
                            // Unparseable replies are only logged, and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
