/*
 * Shows an order confirmation screen for the goods passed in the "list" extra, lets the user
 * toggle a points deduction, pick a delivery contact and apply coupons, then submits the order as
 * JSON and moves to the payment screen. initView copies each OrderVo into an OrderPayVo, totals
 * earned points and box counts, and computes the first payable amount from the "price" extra and
 * the stored point rates. onClick and onActivityResult recompute the payable text from the shared
 * fields price, uPoints, points_to_money, uTicket and mChoose. postInfo reads those same fields
 * plus the on-screen contact text to build the request, so initView must have run before any click
 * reaches it.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.MyOrderAdapter;
import com.mall.jsd.bean.ContactVO;
import com.mall.jsd.bean.OrderPayVo;
import com.mall.jsd.bean.OrderVo;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ToOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle, mTvPointsUseTitle, mTvPointsUse, mTvMoneyUse,
            mTvTel, mTvName, mTvAddress, mTvNum, mTvAmount, mTvAmountAll, mTvAllPoints;
    private ImageView mIvBack, mIvPointsUse;
    private RecyclerView mRvData;
    /**
     * Goods received through the intent; replaced in initView by the deserialized extra and also
     * handed to the adapter for display.
     */
    private List<OrderVo> list;
    private FullyLinearLayoutManager manager;
    private MyOrderAdapter adapter;
    /**
     * Payload copies of list, one per item in the same order, which postInfo serializes into
     * pData.
     */
    private List<OrderPayVo> orderList;
    /**
     * price is the order total exactly as passed in the intent; points_to_money is the money value
     * of one point, read from the stored "points_rate".
     */
    private String price, points_to_money;
    private EditText mEtLeaveWord;
    private LinearLayout mLlPayNow;
    private RelativeLayout mRlAddress, mRlPoints;
    private View mPoints;
    /**
     * Whether the points deduction is applied; it starts true, is set false in initView when no
     * points can be used, and is flipped by the points icon.
     */
    private boolean mChoose = true;
    /**
     * Points applied to this order: the stored balance capped by what the order allows, computed
     * in initView and subtracted from the stored balance after a successful submit.
     */
    private int uPoints = 0;
    /**
     * Points this order earns, summed in initView and only displayed.
     */
    int points = 0;
    /**
     * Coupon amount returned by ChooseTicketActivity; 0 means none, which postInfo sends as
     * use_coupon 0 without a coupon_id.
     */
    double uTicket = 0;
    private TextView mTvChooseTicket;
    /**
     * Coupon ids returned together with that amount, sent as coupon_id only when uTicket is
     * positive.
     */
    private String ids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_order_layout);

        initView();
    }

    private void initView() {
        list = new ArrayList<>();
        orderList = new ArrayList<>();
        // Overwrites the empty list just created; the loop below relies on the extra being
        // present.
        list = (List<OrderVo>) getIntent().getSerializableExtra("list");
        for (int i = 0; i < list.size(); i++) {
            OrderVo vo = list.get(i);
            OrderPayVo payVo = new OrderPayVo();
            payVo.setGoods_typelist_id(vo.getGoods_typelist_id());
            payVo.setGoods_id(vo.getGoods_id());
            payVo.setGoods_box_num(vo.getGoods_box_num());
            payVo.setGoods_name(vo.getGoods_name());
            payVo.setGoods_img(vo.getGoods_img());
            payVo.setGoods_old_price(vo.getPrice_discounts());
            payVo.setGoods_price(vo.getPrice() + "");
            payVo.setGoods_num(vo.getGoods_num() + "");
            payVo.setGoods_brand(vo.getGoods_brand());
            payVo.setGoods_series(vo.getGoods_series());
            payVo.setGoods_points(vo.getGoods_points());
            payVo.setGoods_list_type(vo.getGoods_list_type());
            payVo.setGoods_list_unit(vo.getGoods_list_unit());

            // points are earned per box
            points += (Integer.parseInt(payVo.getGoods_points()) * (vo.getGoods_num()) / vo.getGoods_box_num());

            // In the points sum above the multiplication runs before the integer division, so
            // points "2" with 12 units in boxes of 6 gives 2*12/6 = 4, while points "3" with 7
            // units in boxes of 6 gives 21/6 = 3, dropping the remainder.
            orderList.add(payVo);
        }
        price = getIntent().getStringExtra("price");

        mTvAllPoints = findViewById(R.id.tv_all_points);
        mTvAllPoints.setText(Html.fromHtml("本次可获得<font color='#ff0000'>" + points + "</font> 积分"));

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("订单详情");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);

        mTvAddress = findViewById(R.id.tv_address);
        mTvName = findViewById(R.id.tv_number);
        mTvTel = findViewById(R.id.tv_tel);

        mTvChooseTicket = findViewById(R.id.tv_choose_ticket);
        mTvChooseTicket.setOnClickListener(this);

        // Coupon balance kept in preferences; both "0" and the literal text "null" are treated as
        // having no coupons.
        String coupon_sum = PerferencesUtils.getString("coupon_sum", "0");
        if (coupon_sum.equals("0") || coupon_sum.equals("null")) {
            mTvChooseTicket.setText("暂无抵扣券可以使用");
        } else {
            mTvChooseTicket.setText("您共有" + coupon_sum + "元的抵扣券可以使用");
        }


        mTvPointsUseTitle = findViewById(R.id.tv_points_use_title);
        mTvPointsUse = findViewById(R.id.tv_points_use);
        mTvMoneyUse = findViewById(R.id.tv_money_use);
        mIvPointsUse = findViewById(R.id.iv_points_choose);
        mIvPointsUse.setOnClickListener(this);
        mRlPoints = findViewById(R.id.rl_points);
        mPoints = findViewById(R.id.v_points);

        mRlAddress = findViewById(R.id.rl_address);
        mRlAddress.setOnClickListener(this);
        mTvName.setText(PerferencesUtils.getString("take_name", ""));
        mTvAddress.setText(PerferencesUtils.getString("take_address", ""));
        mTvTel.setText(PerferencesUtils.getString("take_tel", ""));

        mTvNum = (TextView) findViewById(R.id.tv_num);
        mTvAmount = (TextView) findViewById(R.id.tv_amount);
        mTvAmountAll = (TextView) findViewById(R.id.tv_amount_all);

        // Formats every amount with exactly two decimals, so 95 is shown as "95.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String total_points = PerferencesUtils.getString("factory_points", "");
        String user_points_rate = PerferencesUtils.getString("user_points_rate", "");
        points_to_money = PerferencesUtils.getString("points_rate", "");

        // maximum number of points usable for this order
        double t = Double.parseDouble(user_points_rate) * Double.parseDouble(price) / Double.parseDouble(points_to_money);

        // With user_points_rate 0.1, price 100 and points_rate 0.01, the cap above is 0.1*100/0.01
        // = 1000 points. The stored balance read here becomes uPoints, and an empty balance counts
        // as 0.
        if (!TextUtils.isEmpty(total_points)) {
            uPoints = Integer.parseInt(total_points);
        } else {
            uPoints = 0;
        }

        // A cap of zero or less hides the points row and turns the deduction off. Otherwise
        // uPoints is lowered to the cap, truncated toward zero: a balance of 2000 against a cap of
        // 1000 gives 1000 points worth 1000*0.01 = 10.00, payable 90.00, while a balance of 500
        // stays 500, worth 5.00, payable 95.00. No coupon has been chosen yet, so uTicket is not
        // subtracted here.
        if (t > 0) {
            mRlPoints.setVisibility(View.VISIBLE);
            mPoints.setVisibility(View.VISIBLE);
            if (t < uPoints)
                uPoints = new Double(t).intValue();
            mChoose = true;
            mTvPointsUse.setText("可用积分" + (int) Math.floor(uPoints) + "  抵扣"
                    + "" + df.format(Math.floor(uPoints) * Double.parseDouble(points_to_money)) + "元");
            // Shows the whole stored balance, not the capped uPoints.
            mTvMoneyUse.setText("我的总积分" + total_points);
            mTvAmountAll.setText("应付：" + df.format(Double.parseDouble(price) - Math.floor(uPoints) * Double.parseDouble(points_to_money)) + "元");
        } else {
            mChoose = false;
            mRlPoints.setVisibility(View.GONE);
            mPoints.setVisibility(View.GONE);
            mTvAmountAll.setText("应付：" + df.format(Double.parseDouble(price)) + "元");
        }

        // The subtotal always shows the full price, before points and coupons.
        mTvAmount.setText(df.format(Double.parseDouble(price)) + "元");

        // Counts boxes, not units, with integer division per line: 12 units in boxes of 6 plus 5
        // units in boxes of 6 give 2 + 0 = 2.
        int num = 0;
        for (int i = 0; i < list.size(); i++) {
            num = num + list.get(i).getGoods_num() / list.get(i).getGoods_box_num();
        }
        mTvNum.setText("共" + num + "件商品,合计");

        mLlPayNow = (LinearLayout) findViewById(R.id.ll_pay_now);
        mLlPayNow.setOnClickListener(this);
        mEtLeaveWord = (EditText) findViewById(R.id.et_leave_word);
        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(this);
        // The adapter shows the OrderVo list, not the payload copies.
        adapter = new MyOrderAdapter(this, list);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Toggles the deduction and recomputes the payable text as price minus the points
            // value (when on) minus uTicket, shown as 0 once that would not be positive. For
            // example, price 100, points worth 5.00 and a coupon of 20 give 75.00, while a coupon
            // of 100 gives "应付：0元". The icon is switched to match the new state.
            case R.id.iv_points_choose:
                DecimalFormat df = new DecimalFormat("0.00");
                if (mChoose) {
                    mChoose = false;
                    mTvAmount.setText(df.format(Double.parseDouble(price)) + "元");
                    if (Double.parseDouble(price) > uTicket) {
                        mTvAmountAll.setText("应付：" + df.format(Double.parseDouble(price) - uTicket) + "元");
                    } else {
                        mTvAmountAll.setText("应付：0元");
                    }
                    mIvPointsUse.setImageResource(R.mipmap.ic_pay_no_choose);
                } else {
                    mChoose = true;
                    mTvAmount.setText(df.format(Double.parseDouble(price)) + "元");
                    if (Double.parseDouble(price) - Math.floor(uPoints) * Double.parseDouble(points_to_money) > uTicket) {
                        mTvAmountAll.setText("应付：" + df.format(Double.parseDouble(price) - Math.floor(uPoints) * Double.parseDouble(points_to_money) - uTicket) + "元");
                    } else {
                        mTvAmountAll.setText("应付：0元");
                    }
                    mIvPointsUse.setImageResource(R.mipmap.ic_pay_choose);
                }
                break;
            // A JSONException while building the request is only printed, and nothing is sent in
            // that case.
            case R.id.ll_pay_now:

                try {
                    postInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Request code 1 is matched in onActivityResult to fill in the chosen contact.
            case R.id.rl_address:
                Intent intent = new Intent(this, ContactListActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_choose_ticket:
                Intent intent1 = new Intent(this, ChooseTicketActivity.class);
                startActivityForResult(intent1, ChooseTicketActivity.CHOOSE_TICKET);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the order request from the stored ids, the contact text currently on screen, the
     * message (or "无" when the box is empty), the intent's is_cart and is_kill flags, and the
     * coupon and points choices. It adds one pData entry per orderList item, keyed "0", "1" and so
     * on, then posts everything as a JSON body.
     */
    public void postInfo() throws JSONException {
        JSONObject object = new JSONObject();
        JSONObject pData = new JSONObject();
        object.put("shop_id", PerferencesUtils.getString("shop_id", ""));
        object.put("fId", PerferencesUtils.getString("factory_id", ""));
        object.put("take_name", mTvName.getText().toString());
        object.put("take_tel", mTvTel.getText().toString());
        object.put("take_address", mTvAddress.getText().toString());
        if (!TextUtils.isEmpty(mEtLeaveWord.getText().toString()))
            object.put("message", mEtLeaveWord.getText().toString());
        else
            object.put("message", "无");
        object.put("is_cart", getIntent().getStringExtra("is_cart"));
        object.put("type", getIntent().getStringExtra("is_kill"));
        if (uTicket <= 0) {
            object.put("use_coupon", 0);
        } else {
            object.put("use_coupon", uTicket);
            object.put("coupon_id", ids);
        }
        // The capped uPoints is sent only while the deduction is on.
        if (mChoose) {
            object.put("use_points", uPoints);
        } else {
            object.put("use_points", "0");
        }
        object.put("points_rate", PerferencesUtils.getString("points_rate", ""));

        for (int i = 0; i < orderList.size(); i++) {
            JSONObject obj = new JSONObject();
            obj.put("goods_id", orderList.get(i).getGoods_id());
            obj.put("goods_name", orderList.get(i).getGoods_name());
            obj.put("goods_img", orderList.get(i).getGoods_img());
            obj.put("goods_typelist_id", orderList.get(i).getGoods_typelist_id());
            obj.put("price", orderList.get(i).getGoods_price());
            obj.put("discount_price", orderList.get(i).getGoods_old_price());
            obj.put("goods_num", orderList.get(i).getGoods_num());
            obj.put("goods_points", orderList.get(i).getGoods_points());
            obj.put("goods_brand", orderList.get(i).getGoods_brand());
            obj.put("goods_series", orderList.get(i).getGoods_series());
            obj.put("goods_list_unit", orderList.get(i).getGoods_list_unit());
            obj.put("goods_list_type", orderList.get(i).getGoods_list_type());
            pData.put(i + "", obj);
        }

        object.put("pData", pData);
        Log.i("hxx", "order---" + object.toString());
        // Allows 10 seconds to connect and to write and 20 seconds to read; a new client is built
        // on each submit.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS) //设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS) //设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(type, object.toString());

        // enqueue runs the call off the main thread and invokes the callback on a background
        // thread, which is why the error toast below is posted through runOnUiThread.
        client.newCall(new Request.Builder().url("http://api.store-demo.example/member/creatProductOrders").post(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            int error = object.getInt("error");
                            String msg = object.getString("msg");
                            if (error == 0) {
                                JSONObject data = object.getJSONObject("data");
                                String orderNum = data.getString("orderNum");

                                // After a successful order the used points are subtracted from the
                                // stored balance so later screens see the new total, e.g. 2000 -
                                // 1000 = 1000.
                                if (mChoose) {
                                    int u = Integer.parseInt(
                                            PerferencesUtils.getString("factory_points", "0"))
                                            - uPoints;
                                    PerferencesUtils.putString("factory_points", u + "");
                                }

                                // The payment screen receives the server's order number and the
                                // price string from the intent, not the discounted amount.
                                Intent intent = new Intent(ToOrderActivity.this, PayScanActivity.class);
                                intent.putExtra("orderNum", orderNum);
                                intent.putExtra("orderPrice", price);
                                startActivity(intent);
                                finish();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(ToOrderActivity.this, msg);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact result replaces the three delivery fields; the address is province, city,
        // area and street joined without separators.
        if (requestCode == 1) {
            if (data != null) {
                ContactVO contactVO = (ContactVO) data.getSerializableExtra("contactVo");
                mTvName.setText(contactVO.getName());
                mTvTel.setText(contactVO.getTel());
                mTvAddress.setText(contactVO.getProvince() + contactVO.getCity() + contactVO.getArea() + contactVO.getAddress());
            }
        } else if (requestCode == ChooseTicketActivity.CHOOSE_TICKET) {
            // A coupon result sets uTicket and ids, then recomputes the payable amount the same
            // way as the points toggle does, so the two calculations must stay in step.
            if (data != null) {
                String total = data.getStringExtra("ticketNum");
                ids = data.getStringExtra("ticketIds");
                uTicket = Double.parseDouble(total);
                mTvChooseTicket.setText("本次使用抵扣券" + total + "元");
                mTvChooseTicket.setTextColor(getResources().getColor(R.color.red_500));
                DecimalFormat df = new DecimalFormat("0.00");
                // Re-reads the point value from preferences before recalculating.
                points_to_money = PerferencesUtils.getString("points_rate", "");
                if (mChoose) {
                    if (Double.parseDouble(price) - Math.floor(uPoints) * Double.parseDouble(points_to_money) > uTicket) {
                        mTvAmountAll.setText("应付：" + df.format(Double.parseDouble(price) - Math.floor(uPoints) * Double.parseDouble(points_to_money) - uTicket) + "元");
                    } else {
                        mTvAmountAll.setText("应付：0元");
                    }
                } else {
                    if (Double.parseDouble(price) > uTicket) {
                        mTvAmountAll.setText("应付：" + df.format(Double.parseDouble(price) - uTicket) + "元");
                    } else {
                        mTvAmountAll.setText("应付：0元");
                    }
                }
                mTvAmount.setText(df.format(Double.parseDouble(price)) + "元");

            }

        }
    }


}
