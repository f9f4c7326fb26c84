/*
 * Shows a list of vehicles whose insurance or inspection dates call for a reminder, filtered by
 * one of four tabs. initData sends the selected tab code and the stored factory id with a GET,
 * refills the list it shares with CarNoticeAdapter and tells the adapter to redraw. Tab taps
 * change the type field, grey out every tab through setDefColor, highlight the chosen one and
 * reload; pull-to-refresh reloads the current tab. Adapter callbacks let a row open the dialer
 * with the owner's phone or open CarOwnerInfoActivity for that car number.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.CarNoticeAdapter;
import com.mall.jsd.bean.CarNoticeModel;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆商机提醒列表
 */
public class CarNoticeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The adapter is built around the same list object that initData clears and fills.
     */
    private RecyclerView mRvNotice;
    private SwipeRefreshLayout mSfData;
    private CarNoticeAdapter adapter;
    private FullyLinearLayoutManager manager;
    private List<CarNoticeModel> list;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlAll;
    private ImageView mIvAll;
    private TextView mTvAll;
    private LinearLayout mLlNj;
    private ImageView mIvNj;
    private TextView mTvNj;
    private LinearLayout mLlJqx;
    private ImageView mIvJqx;
    private TextView mTvJqx;
    private LinearLayout mLlSyx;
    private ImageView mIvSyx;
    private TextView mTvSyx;
    /**
     * Tab code sent as "tab": "0" for all, "1", "2" and "3" for the three other tabs, as set in
     * onClick; onRefresh reuses it.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_notice_layout);
        initView();
        initData(type);
    }

    /**
     * The tab code is passed in rather than read from the field, but every caller passes the
     * current field value.
     */
    private void initData(String type) {
        // Shows the refresh spinner for tab changes and the first load; a pull-to-refresh has
        // already started it.
        if (mSfData != null && !mSfData.isRefreshing()) {
            mSfData.setRefreshing(true);
        }
        Map<String, String> map = new HashMap<>();
        PerferencesUtils pers = PerferencesUtils.getIns();
        map.put("factoryId", pers.getString("factory_id", ""));
        map.put("tab", type);
        OkHttpUtils
                .get()
                .url("http://backend.example/member/getRemindList")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only stops the spinner; the list keeps its previous
                        // rows.
                        if (mSfData != null && mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");
                            // The spinner is stopped once the reply's error and msg fields have
                            // been parsed, whether or not the code is 0.
                            if (mSfData != null && mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }
                            if (error == 0) {
                                // Clearing before adding keeps rows from the previous tab or
                                // refresh from piling up.
                                if (list != null) {
                                    list.clear();
                                }
                                JSONArray data = obj.getJSONArray("data");
                                JSONObject object;
                                for (int i = 0; i < data.length(); i++) {
                                    object = data.getJSONObject(i);
                                    CarNoticeModel noticeModel = new CarNoticeModel();
                                    String noticeId = object.getString("id");
                                    String member_phone = object.getString("member_phone");
                                    String car_number = object.getString("car_number");
                                    long jqx_end_time = object.getLong("jqx_end_time");
                                    long syx_end_time = object.getLong("syx_end_time");
                                    long nj_end_time = object.getLong("nj_end_time");
                                    noticeModel.setId(noticeId);
                                    noticeModel.setMember_phone(member_phone);
                                    noticeModel.setCar_number(car_number);
                                    noticeModel.setJqx_end_time(jqx_end_time);
                                    noticeModel.setSyx_end_time(syx_end_time);
                                    noticeModel.setNj_end_time(nj_end_time);

                                    // Each row copies the id, phone, car number and three end
                                    // times from the reply; the times are stored as received.
                                    list.add(noticeModel);
                                }
                                // The filled shared list is handed to the adapter and then the
                                // view is redrawn.
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A nonzero error code switches the adapter to its empty state
                                // rather than keeping the old rows.
                                adapter.setEmpty();
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void initView() {
        // The list is created before the adapter so both refer to the same object.
        list = new ArrayList<>();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("商机提醒");
        mSfData = (SwipeRefreshLayout) findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        mLlAll = (LinearLayout) findViewById(R.id.ll_all);
        mLlAll.setOnClickListener(this);
        mLlNj = (LinearLayout) findViewById(R.id.ll_nj);
        mLlNj.setOnClickListener(this);
        mLlJqx = (LinearLayout) findViewById(R.id.ll_jqx);
        mLlJqx.setOnClickListener(this);
        mLlSyx = (LinearLayout) findViewById(R.id.ll_syx);
        mLlSyx.setOnClickListener(this);

        mIvAll = (ImageView) findViewById(R.id.iv_all);
        mIvNj = (ImageView) findViewById(R.id.iv_nj);
        mIvJqx = (ImageView) findViewById(R.id.iv_jqx);
        mIvSyx = (ImageView) findViewById(R.id.iv_syx);
        mTvAll = (TextView) findViewById(R.id.tv_all);
        mTvNj = (TextView) findViewById(R.id.tv_nj);
        mTvJqx = (TextView) findViewById(R.id.tv_jqx);
        mTvSyx = (TextView) findViewById(R.id.tv_syx);

        manager = new FullyLinearLayoutManager(this);
        adapter = new CarNoticeAdapter(this, list);
        mRvNotice = (RecyclerView) findViewById(R.id.rv_data);
        mRvNotice.setLayoutManager(manager);
        mRvNotice.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A tap on the phone area dials the owner, a plain row tap does nothing, and the detail
        // action opens the owner screen.
        adapter.setOnItemClickListener(new CarNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemTelClick(CarNoticeModel notice) {
                phoneHandler(notice.getMember_phone());
            }

            @Override
            public void onItemClick(CarNoticeModel notice) {

            }

            @Override
            public void onItemDetailClick(CarNoticeModel notice) {
                Intent intent = new Intent(CarNoticeActivity.this, CarOwnerInfoActivity.class);
                // The car number is passed under the "car_number" key, the same key
                // CarInfoDetailActivity reads.
                intent.putExtra("car_number", notice.getCar_number());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_all:
                // Each tab case sets the code first, so initData and later refreshes use it, then
                // resets every tab's look and highlights this one.
                type = "0";
                setDefColor();
                mTvAll.setTextColor(getResources().getColor(R.color.black));
                mIvAll.setImageResource(R.mipmap.ic_notice_all);
                initData(type);
                break;
            case R.id.ll_nj:
                type = "3";
                setDefColor();
                mTvNj.setTextColor(getResources().getColor(R.color.black));
                mIvNj.setImageResource(R.mipmap.ic_notice_nj);
                initData(type);
                break;
            case R.id.ll_jqx:
                type = "1";
                setDefColor();
                mTvJqx.setTextColor(getResources().getColor(R.color.black));
                mIvJqx.setImageResource(R.mipmap.ic_notice_jqx);
                initData(type);
                break;
            case R.id.ll_syx:
                type = "2";
                setDefColor();
                mTvSyx.setTextColor(getResources().getColor(R.color.black));
                mIvSyx.setImageResource(R.mipmap.ic_notice_syx);
                initData(type);
                break;

        }
    }

    /**
     * Puts all four tabs in the unselected look (grey text and the "_no" icons) so that only the
     * tab the caller then highlights stands out.
     */
    public void setDefColor() {
        mTvAll.setTextColor(getResources().getColor(R.color.gray));
        mTvNj.setTextColor(getResources().getColor(R.color.gray));
        mTvJqx.setTextColor(getResources().getColor(R.color.gray));
        mTvSyx.setTextColor(getResources().getColor(R.color.gray));

        mIvAll.setImageResource(R.mipmap.ic_notice_all_no);
        mIvNj.setImageResource(R.mipmap.ic_notice_nj_no);
        mIvJqx.setImageResource(R.mipmap.ic_notice_jqx_no);
        mIvSyx.setImageResource(R.mipmap.ic_notice_syx_no);
    }

    @Override
    public void onRefresh() {
        // Reloads whichever tab is currently selected.
        initData(type);
    }

    private void phoneHandler(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
