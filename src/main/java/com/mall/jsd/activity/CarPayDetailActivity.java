/*
 * Shows one consumption order in detail and lets the user start payment for an on-account order or
 * dial the car owner. onCreate binds the views, then initData requests the order named by the
 * orderId extra and writes the response into the views. The amount is also stored as the pay
 * button's tag. onClick reads that tag when opening ToPayActivity, and reads the displayed phone
 * text when offering to dial. Both actions therefore depend on initData having succeeded first.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.dialog.AlertDialog;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.DateUtils;
import com.mall.jsd.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车消费详情
 */
public class CarPayDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvLogo;
    private TextView mTvCarNumber;
    private TextView mTvList;
    private TextView mTvPriceAll;
    private TextView mTvAddTime;
    private TextView mTvOrderId;
    private TextView mTvStatus;
    private TextView mTvToPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_pay_detail_layout);
        initView();
        initData();
    }

    /**
     * Mileage, worker, owner name and owner phone views; the phone TextView is also where onClick
     * reads the number to dial.
     */
    private TextView mTvDistace;
    private TextView mTvOrderUser;
    private TextView mTvOrderMemberName;
    private TextView mTvOrderMemberTel;
    private ImageView mIvTelIcon;

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("消费详情");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mTvCarNumber = (TextView) findViewById(R.id.tv_car_number);
        mTvList = (TextView) findViewById(R.id.tv_list);
        mTvPriceAll = (TextView) findViewById(R.id.tv_price_all);
        mTvAddTime = (TextView) findViewById(R.id.tv_time);
        mTvOrderId = (TextView) findViewById(R.id.tv_order);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvToPay = (TextView) findViewById(R.id.tv_to_pay);
        mTvToPay.setOnClickListener(this);

        mTvDistace = (TextView) findViewById(R.id.tv_distance);
        mTvOrderUser = (TextView) findViewById(R.id.tv_order_do_user);
        mTvOrderMemberName = (TextView) findViewById(R.id.tv_order_member_name);
        mTvOrderMemberTel = (TextView) findViewById(R.id.tv_order_member_tel);
        mIvTelIcon = (ImageView) findViewById(R.id.tv_order_member_tel_icon);
        mIvTelIcon.setOnClickListener(this);
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // The only parameter is the orderId given by the caller, for example a tapped history row
        // on the owner screen.
        params.put("orderId", getIntent().getStringExtra("orderId"));

        OkHttpUtils.get()
                .url("https://api.shop.example/member/getOrderListInfo")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // A failed request is ignored, and the views keep their layout contents.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject j = new JSONObject(content);
                            int error = j.getInt("error");
                            String msg = j.getString("msg");
                            // A nonzero error is ignored here with no toast, and the views stay as
                            // they were.
                            if (error == 0) {
                                JSONObject data = j.getJSONObject("data");
                                String orderId = data.getString("orderId");
                                String orderNum = data.getString("orderNum");
                                String car_number = data.getString("car_number");
                                String car_brand_img = data.getString("car_brand_img");

                                String carKm = data.getString("car_km");
                                long add_time = data.getLong("add_time");
                                int status = data.getInt("status");
                                String discount_price = data.getString("discount_price");

                                String carOwnerName = data.getString("carOwnerName");
                                String carOwnerTel = data.getString("carOwnerTel");
                                String workerName = data.getString("workerName");

                                JSONArray order_son_list = data.getJSONArray("order_son_list");

                                // Each sub-order adds one HTML line: name, "x" and count in dark
                                // grey, then the price in red, ending in a line break. For
                                // example, comboName Wash, num 2 and price 30 give "Washx2"
                                // followed by "￥30" on one line.
                                String textList = "";
                                for (int i = 0; i < order_son_list.length(); i++) {
                                    JSONObject jsonObject = order_son_list.getJSONObject(i);
                                    String comboName = jsonObject.getString("comboName");
                                    String price = jsonObject.getString("price");
                                    String num = jsonObject.getString("num");
                                    textList = textList + "<font color='#2e2e2e'>" + comboName + "x" + num + "</font>         <font color='#ff0000'>￥" + price + "</font><br>";
                                }


                                ImageLoader.getInstance().displayImage(car_brand_img, mIvLogo, Constant.car_options);
                                // Status 1 to 4 selects the label, and only 4 shows the pay
                                // button; any other value leaves both the label and the button as
                                // they were.
                                if (status == 1) {
                                    mTvStatus.setText("挂单中");
                                    mTvToPay.setVisibility(View.GONE);
                                } else if (status == 2) {
                                    mTvStatus.setText("已支付");
                                    mTvToPay.setVisibility(View.GONE);
                                } else if (status == 3) {
                                    mTvStatus.setText("已完成");
                                    mTvToPay.setVisibility(View.GONE);
                                } else if (status == 4) {
                                    mTvStatus.setText("挂账订单");
                                    mTvToPay.setVisibility(View.VISIBLE);
                                }
                                mTvCarNumber.setText(car_number);
                                mTvDistace.setText(carKm + "公里");
                                mTvOrderUser.setText(workerName);
                                mTvOrderMemberName.setText(carOwnerName);
                                mTvOrderMemberTel.setText(carOwnerTel);
                                mTvList.setText(Html.fromHtml(textList));
                                mTvPriceAll.setText(discount_price);
                                // The amount is stored on the button so onClick can pass it on
                                // without keeping the response.
                                mTvToPay.setTag(discount_price);
                                // add_time is in seconds, so it is multiplied by 1000 to get the
                                // milliseconds the formatter expects.
                                mTvAddTime.setText(DateUtils.formatYearDateTime(add_time * 1000L));
                                mTvOrderId.setText(orderNum);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Passes the orderId this screen was started with and the amount from the tag; before
            // a successful response the tag is null, so car_money is null too.
            case R.id.tv_to_pay:
                Intent it = new Intent(CarPayDetailActivity.this, ToPayActivity.class);
                it.putExtra("car_orderId", getIntent().getStringExtra("orderId"));
                it.putExtra("car_money", (String) mTvToPay.getTag());
                startActivity(it);
                break;
            case R.id.tv_order_member_tel_icon:
                // The number is read back from the displayed text. Only a non-empty value of
                // exactly 11 characters passes, so an unfilled field or a 10-digit number shows
                // the error toast.
                final String tel = mTvOrderMemberTel.getText().toString();
                if (TextUtils.isEmpty(tel) || tel.length() != 11) {
                    ToastUtil.showToast(CarPayDetailActivity.this, "会员手机号码有误");
                    return;
                }
                // Dialling happens only after the positive button in the confirmation dialog; the
                // negative button's listener is empty.
                new AlertDialog(CarPayDetailActivity.this).builder().setTitle("是否拨打电话")
                        .setHtmlMsg(tel)
                        .setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                phoneHandler(tel);
                            }
                        }).setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number prefilled and leaves the call itself to the
     * user.
     */
    private void phoneHandler(String tel) {
        Intent it = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        it.setData(data);
        startActivity(it);
    }
}
