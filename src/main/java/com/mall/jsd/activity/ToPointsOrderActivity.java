/*
 * Shows a confirmation screen for exchanging points for a goods item and submits it as a points
 * order. onCreate fills the views from the launching Intent's extras and from the receiver details
 * saved in preferences. Tapping the address row opens ContactListActivity, and onActivityResult
 * copies the chosen contact into the receiver fields. Tapping pay posts those fields, the quantity
 * and the total points to the order endpoint. On a success code, the locally stored factory_points
 * balance is reduced, and then the screen closes.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.bean.ContactVO;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ToPointsOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mRlAddress;
    private ImageView mIvHead;
    private TextView mTvPointsTitle;
    private TextView mTvPoints;
    private LinearLayout mLlPayNow;

    /**
     * Keys for the launching Intent's extras: ORDER_NUM is read as an int with a default of 1, and
     * ORDER_POINTS is read as a string holding the per-unit points, which is parsed as an int
     * wherever a total is needed.
     */
    public static final String ORDER_IMG = "points_order_img";
    public static final String ORDER_NAME = "points_order_name";
    public static final String ORDER_NUM = "points_order_num";
    public static final String ORDER_POINTS = "points_order_points";
    /**
     * The value of this key is also the request parameter name, so the goods id extra is forwarded
     * under the same name.
     */
    public static final String ORDER_ID = "score_goods_id";
    private TextView mTvAddress;
    private TextView mTvName;
    private TextView mTvTel;
    private TextView mTvNum;
    private EditText mEtLeaveWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_points_order_layout);
        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("订单详情");
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);

        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvName = (TextView) findViewById(R.id.tv_number);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mRlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        mRlAddress.setOnClickListener(this);

        mIvHead = (ImageView) findViewById(R.id.iv_head);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra(ORDER_IMG), mIvHead);
        mTvPointsTitle = (TextView) findViewById(R.id.tv_points_title);
        mTvPointsTitle.setText(getIntent().getStringExtra(ORDER_NAME));
        mTvPoints = (TextView) findViewById(R.id.tv_points_num);
        // Shows the quantity and per-unit points on separate lines, for example "x2", a blank
        // line, then "150积分".
        mTvPoints.setText("x" + getIntent().getIntExtra(ORDER_NUM, 1) + "\n\n" + getIntent().getStringExtra(ORDER_POINTS) + "积分");

        //收货地址
        mTvName.setText(PerferencesUtils.getIns().getString("take_name", ""));
        // The receiver fields start from the take_name, take_address and take_tel preferences, or
        // empty if these are absent; postInfo submits whatever these views show at that moment.
        mTvAddress.setText(PerferencesUtils.getIns().getString("take_address", ""));
        mTvTel.setText(PerferencesUtils.getIns().getString("take_tel", ""));

        mTvNum = (TextView) findViewById(R.id.tv_num);
        // The total is the per-unit points times the quantity: "200" and 3 give "共3件商品,合计 600分".
        mTvNum.setText("共" + getIntent().getIntExtra(ORDER_NUM, 1) + "件商品" + ",合计 " + Integer.parseInt(getIntent().getStringExtra(ORDER_POINTS)) * getIntent().getIntExtra(ORDER_NUM, 1) + "分");

        mLlPayNow = (LinearLayout) findViewById(R.id.ll_pay_now);
        mLlPayNow.setOnClickListener(this);
        mEtLeaveWord = (EditText) findViewById(R.id.et_leave_word);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_pay_now:
                //确认兑换
                postInfo();
                break;
            case R.id.rl_address:
                //修改地址
                Intent toLocation = new Intent(this, ContactListActivity.class);
                // Request code 1 is the only code that onActivityResult acts on.
                startActivityForResult(toLocation, 1);
                break;
        }
    }

    //提交订单
    public void postInfo() {
        // The form holds the shop and factory ids from preferences, the receiver text as currently
        // displayed, and the goods id and quantity from the Intent.
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", PerferencesUtils.getIns().getString("shop_id", ""));
        params.put("factory_id", PerferencesUtils.getIns().getString("factory_id", ""));
        params.put("take_name", mTvName.getText().toString());
        params.put("take_tel", mTvTel.getText().toString());
        params.put("take_address", mTvAddress.getText().toString());
        params.put(ORDER_ID, getIntent().getStringExtra(ORDER_ID));
        // Same product as the displayed total, so the submitted use_points matches the summary
        // line.
        params.put("use_points", Integer.parseInt(getIntent().getStringExtra(ORDER_POINTS)) * getIntent().getIntExtra(ORDER_NUM, 1) + "");
        params.put("goods_num", getIntent().getIntExtra(ORDER_NUM, 1) + "");
        // An empty note is sent as "无" rather than omitted, so the message parameter is always
        // present.
        if (!TextUtils.isEmpty(mEtLeaveWord.getText().toString())) {
            params.put("message", mEtLeaveWord.getText().toString());
        } else {
            params.put("message", "无");
        }
        OkHttpUtils
                .post()
                .url("http://api.store.example/member/creatScoreOrders")
                .params(params).build().execute(new StringCallback() {
            // A network failure is only logged, so the screen stays open with no feedback.
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("hxx", "e---" + e.getMessage());
            }

            @Override
            public void onResponse(String content, int id) {
                Log.i("hxx", "content---" + content);

                try {
                    JSONObject object = new JSONObject(content);
                    int error = object.getInt("error");
                    String msg = object.getString("msg");
                    // A success code lowers the cached factory_points by the order total, e.g.
                    // 1000 minus 600 stores "400"; a missing value counts as "0".
                    if (error == 0) {
                        //兑换成功
                        PerferencesUtils.putString("factory_points",
                                (Integer.parseInt(PerferencesUtils.getString("factory_points", "0")) -
                                        Integer.parseInt(getIntent().getStringExtra(ORDER_POINTS)) * getIntent().getIntExtra(ORDER_NUM, 1))
                                        + "");
                    }
                    // Any response that parses shows the server msg and closes the screen, whether
                    // it succeeded or not; only a JSON parse failure keeps it open.
                    ToastUtil.showToast(ToPointsOrderActivity.this, msg);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without data, such as backing out of the contact list, leaves the current
        // receiver fields unchanged.
        if (requestCode == 1 && data != null) {
            //地址
            ContactVO contactVO = (ContactVO) data.getSerializableExtra("contactVo");
            mTvName.setText(contactVO.getName());
            mTvTel.setText(contactVO.getTel());
            // The province, city, area and street parts are joined with no separator into the
            // single address string that is later submitted.
            mTvAddress.setText(contactVO.getProvince() + contactVO.getCity() + contactVO.getArea() + contactVO.getAddress());
        }
    }
}
