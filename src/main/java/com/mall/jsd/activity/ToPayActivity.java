/*
 * Lets the user pick one of four payment options for an existing order and submits that choice to
 * the server. onClick records the option as a numeric payType and highlights its icon after
 * setNoChoose clears all four. toPay then sends the payment request with the order id from the
 * intent and opens OrderFinishActivity when the server reports success.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ToPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle, mTvPayMoney, mTvPay;
    private ImageView mIvBack, mIvWx, mIvYl, mIvZfb, mIvGxdd;
    private LinearLayout mLlPayWx, mLlPayYl, mLlPayZfb, mLLPayGxdd;
    /**
     * Payment type sent as payType: the four options set 2, 3, 4 or 5, and 1 is sent if the user
     * taps pay without choosing any.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_pay_layout);
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("买单");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvPay = (TextView) findViewById(R.id.tv_to_pay);
        mTvPay.setOnClickListener(this);
        mLlPayZfb = (LinearLayout) findViewById(R.id.ll_pay_zfb);
        mLlPayZfb.setOnClickListener(this);
        mLlPayWx = (LinearLayout) findViewById(R.id.ll_pay_wx);
        mLlPayWx.setOnClickListener(this);
        mLlPayYl = (LinearLayout) findViewById(R.id.ll_pay_yl);
        mLlPayYl.setOnClickListener(this);
        mLLPayGxdd = (LinearLayout) findViewById(R.id.ll_pay_gzdd);
        mLLPayGxdd.setOnClickListener(this);
        mIvZfb = (ImageView) findViewById(R.id.iv_zfb);
        mIvWx = (ImageView) findViewById(R.id.iv_wx);
        mIvYl = (ImageView) findViewById(R.id.iv_yl);
        mIvGxdd = (ImageView) findViewById(R.id.iv_gzdd);

        mTvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        // The amount shown comes directly from the "car_money" extra, without formatting.
        mTvPayMoney.setText(getIntent().getStringExtra("car_money"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_to_pay:
                toPay();
                break;
            // Each option first clears every icon so that only one shows as chosen, then records
            // its type.
            case R.id.ll_pay_gzdd:
                setNoChoose();
                type = 5;
                mIvGxdd.setImageResource(R.mipmap.ic_has_choose);
                break;
            case R.id.ll_pay_yl:
                setNoChoose();
                type = 4;
                mIvYl.setImageResource(R.mipmap.ic_has_choose);
                break;
            case R.id.ll_pay_wx:
                setNoChoose();
                type = 2;
                mIvWx.setImageResource(R.mipmap.ic_has_choose);
                break;
            case R.id.ll_pay_zfb:
                setNoChoose();
                type = 3;
                mIvZfb.setImageResource(R.mipmap.ic_has_choose);
                break;
        }
    }

    /**
     * Sends fId from preferences, payType and the intent's "car_orderId" as parameters of a GET
     * request.
     */
    private void toPay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fId", PerferencesUtils.getString("factory_id", ""));
        map.put("payType", String.valueOf(type));
        map.put("orderId", getIntent().getStringExtra("car_orderId"));

        OkHttpUtils.get().url("http://api.store-demo.example/member/payOrderInfo").params(map).build().execute(new StringCallback() {
            // Request failures are ignored, so the screen stays as it is and shows no message.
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
                    // error 0 means the server accepted the payment request; any other value shows
                    // the server's msg as a toast. This screen is not closed after success.
                    if (error == 0) {
                        Intent intent = new Intent(ToPayActivity.this, OrderFinishActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(ToPayActivity.this, msg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets all four option icons to the unchosen image before a new choice is marked.
     */
    private void setNoChoose() {
        mIvZfb.setImageResource(R.mipmap.ic_no_choose);
        mIvWx.setImageResource(R.mipmap.ic_no_choose);
        mIvYl.setImageResource(R.mipmap.ic_no_choose);
        mIvGxdd.setImageResource(R.mipmap.ic_no_choose);
    }
}
