/*
 * Shows a pull-to-refresh list of shop notices for the factory id kept in preferences. onCreate
 * builds the views and then starts the first load, and each pull gesture repeats the same request.
 * The response callback refills the one list the adapter was built with and then redraws. A
 * non-zero error code puts the adapter into its empty state instead. Tapping a notice opens
 * MyTicketActivity, and the back icon closes the screen.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.MallNoticeAdapter;
import com.mall.jsd.bean.MallNoticeModel;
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

public class MallNoticeActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSfData;
    private RecyclerView mRvNotice;
    private FullyLinearLayoutManager manager;
    private MallNoticeAdapter adapter;
    /**
     * Created once in initView and handed to the adapter there, then cleared and refilled in place
     * on each successful load.
     */
    private List<MallNoticeModel> list;
    private ImageView mIvBack;
    private TextView mTvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_notice_layout);
        // initView must run first, because initData and its callback use mSfData, list and
        // adapter, which initView assigns.
        initView();
        initData();
    }

    private void initData() {
        // On a pull the layout is already refreshing, so this only turns the spinner on for the
        // first load from onCreate.
        if (null != mSfData && !mSfData.isRefreshing()) {
            mSfData.setRefreshing(true);
        }
        Map<String, String> mapParam = new HashMap<>();
        // If no factory id was ever stored, an empty string is sent as fId.
        mapParam.put("fId", PerferencesUtils.getIns().getString("factory_id",""));

        OkHttpUtils.get().url("https://api.shop.example/member/getShopMsgList")
                .params(mapParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only stops the spinner, and the rows from the last
                        // successful load stay on screen.
                        if (null != mSfData && mSfData.isRefreshing()){
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            // If "error" or "msg" is missing, the JSONException jumps to the catch
                            // before the spinner is stopped below.
                            JSONObject object = new JSONObject(response);
                            int error = object.getInt("error");
                            String msg = object.getString("msg");
                            if (null != mSfData && mSfData.isRefreshing()){
                                mSfData.setRefreshing(false);
                            }
                            if (error == 0) {
                                // Clearing first makes a refresh replace the previous rows rather
                                // than append to them.
                                if (null != list) {
                                    list.clear();
                                }
                                JSONArray data = object.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject info = data.getJSONObject(i);
                                    MallNoticeModel mMallNoticeModel = new MallNoticeModel();
                                    // Each of these five keys is required, because getString
                                    // throws when one is absent and the loop stops part way with
                                    // nothing redrawn.
                                    String id1 = info.getString("id");
                                    String factory_id = info.getString("factory_id");
                                    String order_id = info.getString("order_id");
                                    String coupon_hint = info.getString("coupon_hint");
                                    String order_num = info.getString("order_num");
                                    mMallNoticeModel.setId(id1);
                                    mMallNoticeModel.setFactory_id(factory_id);
                                    mMallNoticeModel.setOrder_id(order_id);
                                    mMallNoticeModel.setOrder_num(order_num);
                                    mMallNoticeModel.setCoupon_hint(coupon_hint);
                                    list.add(mMallNoticeModel);
                                }
                                // The rebuilt list is passed to the adapter and the whole
                                // RecyclerView is redrawn.
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any non-zero error code leads here, whatever the message says.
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
        list = new ArrayList<>();
        mIvBack = (ImageView)findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        mTvTitle.setText("消息");
        mSfData = (SwipeRefreshLayout) findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        manager = new FullyLinearLayoutManager(this);
        adapter = new MallNoticeAdapter(this, list);
        mRvNotice = (RecyclerView) findViewById(R.id.rv_data);
        mRvNotice.setLayoutManager(manager);
        mRvNotice.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new MallNoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MallNoticeModel bean) {
                Intent intent = new Intent(MallNoticeActivity.this, MyTicketActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The pull gesture re-runs the full load, and the guard in initData leaves the spinner as
        // it already is.
        initData();
    }
}
