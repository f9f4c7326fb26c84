/*
 * Shows the detail of one car's order, fetched from the server with the car number and order id
 * from the launching intent, and offers actions on that order. initData fills the views, shows the
 * action row only for status "1", and stores the raw price as the price view's tag for the pay
 * screen. Edit fetches the order's items and opens CarOrderActivity with them. The discount dialog
 * sends an amount and, on success, reloads the detail through initData. One Dialog created in
 * initView is reused for every discount prompt, and its buttons are handled by this activity's
 * onClick.
 */
package com.mall.jsd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.bean.MenuContentVo;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.DateUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "CarDetailActivity";
    /**
     * Sent as the "from" extra when getOrderList opens CarOrderActivity.
     */
    public static final String FROM = "2";

    private ImageView mIvBack;
    private TextView mTvCarNum;
    private TextView mTvTel;
    private TextView mTvPrice;
    private TextView mTvTime;
    private TextView mTvEdit;
    private CircleImageView mIvHead;
    private TextView mTvKm;
    private TextView mTvToPay;
    private LinearLayout mLlHistory;
    private LinearLayout mLlFunction;
    private Dialog mDialogClose;
    private EditText mEtCutMoney;
    private RelativeLayout mRlPriceDetail;
    private TextView mTvMoneyCut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail_layout);
        initView();
        initData();
    }

    /**
     * Requests the car's detail, and a network error closes the screen. In the response, "error" 0
     * means success and the fields of "data" fill the views; any other value only toasts "msg". A
     * JSON parse error is printed and leaves the views unchanged.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("carNumber", getIntent().getStringExtra("car_num"));
        map.put("orderId", getIntent().getStringExtra("car_orderId"));
        OkHttpUtils.get().url("http://api.autoservice.example/member/getCarInfo").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int error = json.getInt("error");
                    String msg = json.getString("msg");
                    if (error == 0) {
                        JSONObject data = json.getJSONObject("data");
                        String discount_price = data.getString("discount_price");
                        String member_phone = data.getString("member_phone");
                        long add_time = data.getLong("add_time");
                        String car_brand_img = data.getString("car_brand_img");
                        String status = data.getString("status");
                        // Codes 1, 2 and 3 become display labels, and only 1 shows the action row.
                        // Any other value is shown as the raw code and leaves the row's visibility
                        // as it was.
                        if (status.equals("1")) {
                            status = "挂单中";
                            mLlFunction.setVisibility(View.VISIBLE);
                        } else if (status.equals("2")) {
                            status = "已支付";
                            mLlFunction.setVisibility(View.GONE);
                        } else if (status.equals("3")) {
                            status = "已完成";
                            mLlFunction.setVisibility(View.GONE);
                        }
                        String car_km = data.getString("car_km");
                        mTvTel.setText(member_phone);
                        mTvPrice.setText("￥ "+discount_price);
                        // The tag keeps the price without the currency prefix, and tv_to_pay
                        // passes it on. It stays null until this response has arrived.
                        mTvPrice.setTag(discount_price);
                        // add_time is in seconds and is multiplied by 1000 for the millisecond
                        // formatter, so 1,700 becomes 1,700,000 ms.
                        mTvTime.setText(DateUtils.formatYearDateTime(add_time*1000) + "   " + status);
                        ImageLoader.getInstance().displayImage(car_brand_img, mIvHead, Constant.car_options);
                        mTvKm.setText(car_km);
                    } else {
                        ToastUtil.showToast(CarDetailActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initView() {
        // The dialog is created once here without a title and cannot be dismissed with back;
        // showCutDialog supplies its content each time it opens.
        mDialogClose = new Dialog(this);
        mDialogClose.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogClose.setCancelable(false);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvCarNum = (TextView) findViewById(R.id.tv_number);
        mTvCarNum.setText(getIntent().getStringExtra("car_num"));
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTvPrice = (TextView) findViewById(R.id.tv_car_price);
        mTvTime = (TextView) findViewById(R.id.tv_car_time);
        mIvHead = (CircleImageView) findViewById(R.id.iv_car_head);
        mTvKm = (TextView) findViewById(R.id.tv_km);
        mTvMoneyCut = (TextView) findViewById(R.id.tv_money_cut);
        mTvMoneyCut.setOnClickListener(this);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);
        mTvToPay = (TextView) findViewById(R.id.tv_to_pay);
        mTvToPay.setOnClickListener(this);
        mLlHistory = (LinearLayout) findViewById(R.id.ll_history);
        mLlHistory.setOnClickListener(this);
        mLlFunction = (LinearLayout) findViewById(R.id.ll_function);
        mRlPriceDetail = (RelativeLayout) findViewById(R.id.rl_price_detail);
        mRlPriceDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                getOrderList();
                break;
            // tv_pop_no and tv_pop_yes live in the dialog layout, and they reach this switch
            // because showCutDialog registers this activity as their listener.
            case R.id.tv_pop_no:
                if (mDialogClose!=null)
                    mDialogClose.dismiss();
                break;
            case R.id.tv_pop_yes:
                if (mDialogClose!=null)
                    mDialogClose.dismiss();
                // By this point the dialog is already dismissed, so an empty amount only shows a
                // toast and sends no request.
                if (TextUtils.isEmpty(mEtCutMoney.getText().toString())){
                    ToastUtil.showToast(CarDetailActivity.this,"请输入优惠金额");
                    return;
                }
                toCutMoney(mEtCutMoney.getText().toString());

                break;
            case R.id.tv_to_pay:
                    Intent intentPay = new Intent(this,ToPayActivity.class);
                    intentPay.putExtra("car_orderId",getIntent().getStringExtra("car_orderId"));
                    intentPay.putExtra("car_money",(String)mTvPrice.getTag());
                    startActivity(intentPay);
                break;
            case R.id.ll_history:
                Intent intent = new Intent(this,CarPayHistoryActivity.class);
                intent.putExtra("car_number",getIntent().getStringExtra("car_num"));
                startActivity(intent);
                break;
            case R.id.rl_price_detail:
                Intent intent1 = new Intent(this,CarPayDetailActivity.class);
                intent1.putExtra("orderId",getIntent().getStringExtra("car_orderId"));
                startActivity(intent1);
                break;
            case R.id.tv_money_cut:
                showCutDialog();
                break;
        }
    }

    /**
     * Loads the order's item lines and opens CarOrderActivity to edit them. A network error, a
     * non-zero "error" or a JSON error does nothing visible.
     */
    private void getOrderList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", getIntent().getStringExtra("car_orderId"));
        OkHttpUtils.get().url("http://api.autoservice.example/member/upDateOrderInfo").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int error = json.getInt("error");
                    json.getString("msg");
                    if (error == 0) {
                        List<MenuContentVo> list = new ArrayList<>();
                        JSONObject data = json.getJSONObject("data");
                        String car_plate_num = data.getString("car_number");
                        String member_id = data.getString("car_member_id");
                        String factory_id = data.getString("factory_id");
                        JSONArray sonData = data.getJSONArray("sonData");
                        // Each sonData entry becomes one MenuContentVo carrying the order's
                        // factory_id and its own menu, price and quantity.
                        for (int j = 0; j<sonData.length(); j++){
                            JSONObject job = sonData.getJSONObject(j);
                            MenuContentVo mc = new MenuContentVo();
                            int car_menu_son_id = job.getInt("menu_son_id");
                            String car_son_menu_name = job.getString("name");
                            double car_menu_son_price = job.getDouble("price");
                            String menu_id = job.getString("menu_id");
                            String menu_name = job.getString("menu_name");
                            int num = job.getInt("num");
                            // menu_son_id is stored twice, as a string id and as an int id.
                            mc.setCar_menu_son_id(car_menu_son_id+"");
                            mc.setId(car_menu_son_id);
                            mc.setFactory_id(factory_id);
                            mc.setPrice(car_menu_son_price);
                            mc.setCar_menu_id(menu_id);
                            mc.setName(car_son_menu_name);
                            mc.setSortName(menu_name);
                            mc.setNum(num);
                            list.add(mc);
                        }
                        Intent intent = new Intent(CarDetailActivity.this, CarOrderActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("from",FROM);
                        intent.putExtra("title",car_plate_num);
                        intent.putExtra("car_orderId",getIntent().getStringExtra("car_orderId"));
                        intent.putExtra("car_member_id",member_id);
                        // The cast holds because list is an ArrayList, which is Serializable, so
                        // the whole list travels inside the bundle.
                        bundle.putSerializable("list", (Serializable) list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the discount amount as the "price" parameter for this order. On success it reloads the
     * detail through initData, and the server's "msg" is toasted whatever the result. A network
     * error is ignored.
     */
    private void toCutMoney(String money) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", getIntent().getStringExtra("car_orderId"));
        map.put("price", money);
        OkHttpUtils.get().url("http://api.autoservice.example/member/discountsOrderInfo").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int error = json.getInt("error");
                    String msg = json.getString("msg");
                    if (error == 0){
                        initData();
                    }
                    ToastUtil.showToast(CarDetailActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 优惠金额输入dialog
     */
    private void showCutDialog() {
        // Each call inflates a fresh dialog view, so mEtCutMoney is replaced by that view's new
        // input field, and onClick reads the most recent one.
        Window dialogWindow;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_money_cut_layout, null);
        TextView mTvCancel = view.findViewById(R.id.tv_pop_no);
        mTvCancel.setOnClickListener(this);
        TextView mTvYes = view.findViewById(R.id.tv_pop_yes);
        mTvYes.setOnClickListener(this);
        mEtCutMoney = view.findViewById(R.id.et_cut_money);
        dialogWindow = mDialogClose.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // An empty BitmapDrawable replaces the window's default background.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        mEtCutMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                //如果起始位置为0,且第二位是.则可以继续输入
                if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                    // setText runs onTextChanged again with the shortened text, and the return
                    // stops this pass from also applying the later rules.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtCutMoney.setText(s.subSequence(0, 1));
                        mEtCutMoney.setSelection(1);
                        return;
                    }
                }

                //如果"."在起始位置,则起始位置自动补0
                if (s.toString().startsWith(".")) {
                    // Typing a dot first turns the text into "0." with the cursor after the dot.
                    mEtCutMoney.setText("0.");
                    mEtCutMoney.setSelection(2);
                    return;
                }

                //删除.后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the dot. For example, "12.345" has length 6
                    // and its dot at index 2; since 6-1-2 = 3 > 2, the text becomes subSequence(0,
                    // 5) = "12.34". The setText call re-runs this check, which then passes.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        mEtCutMoney.setText(s);
                        mEtCutMoney.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mDialogClose.setCanceledOnTouchOutside(false);
        // Because the dialog is reused, show is skipped when it is already visible.
        if (!mDialogClose.isShowing()) {
            mDialogClose.show();
        }
        // The content view is set after show, and it replaces the view from any earlier call.
        dialogWindow.setContentView(view);
    }
}
