/*
 * Lists the members of the factory stored in preferences, filtered by a search keyword or by the
 * literal key "all". The list loads in onCreate and again in every onResume, so returning from the
 * edit or add screens refetches it. A search can be started with the keyboard search action or
 * with the search text. A pull refresh repeats the typed keyword, or "all" if the box is empty.
 * Row callbacks open car owner details by plate, open MemberEditActivity with the whole member, or
 * ask before opening the dialer, and the edit and call actions both require an 11-character phone.
 */
package com.mall.jsd.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.MemberSearchAdapter;
import com.mall.jsd.bean.MemberVo;
import com.mall.jsd.dialog.AlertDialog;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberSearchActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSfData;
    private EditText mEtSearch;
    private TextView mTvSearch, mTvTitle, mTvMore;
    private FullyLinearLayoutManager manager;
    private MemberSearchAdapter adapter;
    /**
     * This list is shared with the adapter from initView and is cleared and refilled by each
     * response.
     */
    private List<MemberVo> list;
    private RecyclerView mRvHomeHot;
    private ImageView mIvBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_search_layout);
        initView();
        initData("all");
    }

    private void initData(String key) {
        if (null != mSfData && !mSfData.isRefreshing()) {
            mSfData.setRefreshing(true);
        }
        Map<String, String> mapParam = new HashMap<>();
        // The search text turns black for a real keyword such as "abc" and main_green when the key
        // is empty or "all".
        if (!TextUtils.isEmpty(key) && !key.equals("all")) {
            mTvSearch.setTextColor(MemberSearchActivity.this.getResources().getColor(R.color.black));
        } else {
            mTvSearch.setTextColor(MemberSearchActivity.this.getResources().getColor(R.color.main_green));
        }
        // "all" is sent to the server unchanged as the key value.
        mapParam.put("key", key);
        mapParam.put("factoryId", PerferencesUtils.getIns().getString("factory_id", ""));

        OkHttpUtils.get().url("https://api.shop.example/member/getFactoryMemberList")
                .params(mapParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (null != mSfData && mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int error = object.getInt("error");
                            String msg = object.getString("msg");
                            // The spinner is stopped only after "error" and "msg" have parsed. A
                            // missing key jumps to the catch and leaves it spinning.
                            if (null != mSfData && mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                            // The list is cleared before the error code is checked, so even a
                            // failed query drops the old rows from the list.
                            if (null != list) {
                                list.clear();
                            }
                            if (error == 0) {
                                JSONArray data = object.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject info = data.getJSONObject(i);
                                    MemberVo vo = new MemberVo();
                                    // Every field is required. getString throws on a missing key,
                                    // and getLong throws when add_time is absent or not numeric.
                                    String memberId = info.getString("memberId");
                                    String member_name = info.getString("member_name");
                                    String member_phone = info.getString("member_phone");
                                    String car_number = info.getString("car_number");
                                    String car_brand_img = info.getString("car_brand_img");
                                    String car_km = info.getString("car_km");
                                    String car_vin = info.getString("car_vin");
                                    String CountMoney = info.getString("CountMoney");
                                    long add_time = info.getLong("add_time");
                                    vo.setMemberId(memberId);
                                    vo.setMember_name(member_name);
                                    vo.setMember_phone(member_phone);
                                    vo.setCar_number(car_number);
                                    vo.setCar_brand_img(car_brand_img);
                                    vo.setCar_km(car_km);
                                    vo.setCar_vin(car_vin);
                                    vo.setAdd_time(add_time);
                                    vo.setCountMoney(CountMoney);
                                    list.add(vo);
                                }
                                // The rebuilt list is passed to the adapter and the whole
                                // RecyclerView is redrawn.
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (null != list) {
                                    list.clear();
                                }
                                // A non-zero error code shows the adapter's empty state.
                                adapter.setEmpty();
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A parse failure is shown as a toast, with a null message shown as
                            // "null".
                            ToastUtil.showToast(MemberSearchActivity.this, String.valueOf(e.getMessage()));
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        list = new ArrayList<>();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("会员列表");
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
        mTvMore = (TextView) findViewById(R.id.tv_more);
        // The spare title-bar text becomes the add-member button, which opens AddCarActivity in
        // onClick.
        mTvMore.setText("添加会员");
        mTvMore.setOnClickListener(this);
        mSfData = (SwipeRefreshLayout) findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        manager = new FullyLinearLayoutManager(MemberSearchActivity.this);

        adapter = new MemberSearchAdapter(MemberSearchActivity.this, list);

        mRvHomeHot = (RecyclerView) findViewById(R.id.rv_data);
        mRvHomeHot.setLayoutManager(manager);
        mRvHomeHot.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new MemberSearchAdapter.onItemClickListener() {
            @Override
            public void onItemClick(MemberVo vo) {
                Intent intent = new Intent(MemberSearchActivity.this, CarOwnerInfoActivity.class);
                // Only the plate number is passed, so the details screen looks the member up by
                // plate.
                intent.putExtra("car_number", vo.getCar_number());
                startActivity(intent);
            }

            @Override
            public void onItemEdit(MemberVo vo) {
                // Only the length is checked. A phone such as "12345" (5 characters) or an empty
                // one is rejected with a toast, and no digit check is done here.
                if (TextUtils.isEmpty(vo.getMember_phone()) || vo.getMember_phone().length() != 11) {
                    ToastUtil.showToast(MemberSearchActivity.this, "会员手机号码有误");
                    return;
                }
                Intent intent = new Intent(MemberSearchActivity.this, MemberEditActivity.class);
                // The whole member goes along as the "vo" extra, which MemberEditActivity reads
                // back with getSerializableExtra.
                intent.putExtra("vo", vo);
                startActivity(intent);
            }

            @Override
            public void onItemCallTel(MemberVo vo) {
                if (TextUtils.isEmpty(vo.getMember_phone()) || vo.getMember_phone().length() != 11) {
                    ToastUtil.showToast(MemberSearchActivity.this, "会员手机号码有误");
                    return;
                }
                // A confirmation dialog shows the number, and only the positive button goes on to
                // phoneHandler.
                new AlertDialog(MemberSearchActivity.this).builder()
                        .setTitle("是否拨打电话").setHtmlMsg(vo.getMember_phone())
                        .setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                phoneHandler(vo.getMember_phone());
                            }
                        }).setNegativeButton("否", new View.OnClickListener() {
                    // The negative button's handler is empty.
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });

        //监听软键盘搜索事件
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed, by returning true. Other editor actions
                // return false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mEtSearch.getText().toString())) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                        initData(mEtSearch.getText().toString());
                    } else {
                        // An empty box only shows a toast here, and the keyboard stays open.
                        ToastUtil.showToast(MemberSearchActivity.this, "请输入要搜索的关键字");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_more:
                startActivity(new Intent(MemberSearchActivity.this, AddCarActivity.class));
                break;
            case R.id.tv_search:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                if (!TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    initData(mEtSearch.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // An empty box refreshes with "all", and typed text such as "abc" refreshes with "abc".
        String searchStr = TextUtils.isEmpty(mEtSearch.getText().toString()) ? "all" : mEtSearch.getText().toString();
        initData(searchStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first launch sends two "all" loads.
        // Every resume resets the list to "all", even while a keyword is still in the box.
        initData("all");
    }

    private void phoneHandler(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

}
