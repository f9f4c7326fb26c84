/*
 * Confirms that a car was picked up for the order whose id comes in the launching intent's
 * "orderId" extra. The user either types a four-character pickup code or chooses the forced
 * option, which sends "-1" instead of a code. Both paths go through takeCar, which issues one GET
 * request. On success the screen closes; otherwise the code field shows its error state and is
 * emptied a second later. In both cases the server's message is shown as a toast.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.PinEntryEditText;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeCarActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvBack, mTvGetCarByCode, mTvGetCarForce;
    private PinEntryEditText mEtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_car_layout);

        initView();
    }

    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvBack.setOnClickListener(this);
        mEtCode = (PinEntryEditText) findViewById(R.id.et_code);
        mTvGetCarByCode = (TextView) findViewById(R.id.tv_get_car_by_code);
        mTvGetCarByCode.setOnClickListener(this);
        mTvGetCarForce = (TextView) findViewById(R.id.tv_get_car_force);
        mTvGetCarForce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_get_car_by_code:
                // Only exactly 4 characters pass; empty, shorter or longer input shows a prompt
                // and sends nothing, so for example "123" with length 3 is rejected.
                if (TextUtils.isEmpty(mEtCode.getText().toString()) || mEtCode.getText().length() != 4) {
                    ToastUtil.showToast(this, "请输入正确的提车码");
                    return;
                }
                takeCar(mEtCode.getText().toString());
                break;
            case R.id.tv_get_car_force:
                // The forced pickup skips the code check entirely and sends the fixed value "-1"
                // as the code.
                takeCar("-1");
                break;
            default:
                break;
        }
    }

    /**
     * The order id is read from the intent on every call rather than cached in a field.
     */
    private void takeCar(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra("orderId"));
        params.put("code", code);
        OkHttpUtils.get().
                url("http://api.shop.example/member/pickUpTheCar").
                params(params).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        int errorCode;
                        String msg;
                        try {
                            JSONObject json = new JSONObject(content);
                            // An error value of 0 means the pickup was accepted, and any other
                            // value is handled as a rejected code.
                            errorCode = json.getInt("error");
                            msg = json.getString("msg");
                            if (errorCode == 0) {
                                finish();
                            } else {
                                //显示错误信息，清除所有栏位
                                mEtCode.setError(true);
                                // Clearing is delayed by 1000 ms so the error state stays visible
                                // for a second before the field empties.
                                mEtCode.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEtCode.setText(null);
                                    }
                                }, 1000);
                            }
                            // Runs for both outcomes, so the server's "msg" is shown after success
                            // as well as after failure.
                            ToastUtil.showToast(TakeCarActivity.this, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
