/*
 * Lists the workers of the factory whose factory_id is stored in preferences and opens
 * AddUserActivity to add or edit one. initData fetches the list from the worker endpoint, rebuilds
 * the shared list and hands it to UserListAdapter, or switches the adapter to its empty state. The
 * load runs in onCreate, on pull-to-refresh and in onResume, so returning from AddUserActivity
 * reloads the data. On first launch, onCreate and onResume both call initData, so two requests are
 * sent.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.UserListAdapter;
import com.mall.jsd.bean.UserVo;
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

public class UserListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvHomeHot;
    private FullyLinearLayoutManager manager;
    private SwipeRefreshLayout mSfData;
    private UserListAdapter adapter;
    /**
     * The adapter is built around this same instance; each load clears it and then refills it.
     */
    private List<UserVo> list;
    private TextView mTvAddUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list_layout);
        initView();
        initData();
    }

    /**
     * Turns on the refresh indicator unless a pull gesture has already turned it on, so the
     * spinner shows for every load path.
     */
    private void initData() {
        if (null != mSfData) {
            if (!mSfData.isRefreshing()) {
                mSfData.setRefreshing(true);
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("factory_id", PerferencesUtils.getIns().getString("factory_id", ""));
        OkHttpUtils
                .get()
                .url("http://api.store.example/member/getFactoryWorkerList")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (null != mSfData) {
                    if (mSfData.isRefreshing()) {
                        mSfData.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onResponse(String content, int id) {
                Log.i("hxx", "content---" + content);

                try {
                    JSONObject object = new JSONObject(content);
                    int error = object.getInt("error");
                    // The value is unused, but getString throws when msg is absent, which sends
                    // such a response to the catch block.
                    object.getString("msg");
                    // The indicator is cleared only after error and msg have parsed; a body that
                    // fails before this point reaches the catch block with the spinner still
                    // showing.
                    if (null != mSfData) {
                        if (mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }
                    // Clearing before refilling keeps repeated loads from stacking duplicate rows.
                    if (list != null) {
                        list.clear();
                    }
                    if (error == 0) {
                        UserVo userVo;

                        JSONArray listArray = object.getJSONArray("data");
                        // Every entry must have id, name, tel, ico, push_money and an int is_job;
                        // a missing field jumps to the catch block with the list only partly
                        // rebuilt.
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject object1 = listArray.getJSONObject(i);
                            userVo = new UserVo();
                            String id1 = object1.getString("id");
                            String name = object1.getString("name");
                            String tel = object1.getString("tel");
                            String ico = object1.getString("ico");
                            String push_money = object1.getString("push_money");
                            int is_job = object1.getInt("is_job");
                            userVo.setId(id1);
                            userVo.setName(name);
                            userVo.setTel(tel);
                            userVo.setIco(ico);
                            userVo.setIs_job(is_job);
                            userVo.setPush_money(push_money);
                            list.add(userVo);
                        }
                        adapter.addData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (list != null) {
                            list.clear();
                        }
                        adapter.setEmpty();
                        adapter.notifyDataSetChanged();
                    }


                } catch (JSONException e) {
                    // String.valueOf turns a null exception message into the text "null" so the
                    // toast still gets a string.
                    ToastUtil.showToast(UserListActivity.this, String.valueOf(e.getMessage()));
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
        mTvTitle.setText("员工管理");

        mSfData = (SwipeRefreshLayout) findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);

        mTvAddUser = (TextView) findViewById(R.id.tv_add_user);
        mTvAddUser.setOnClickListener(this);

        manager = new FullyLinearLayoutManager(this);
        // The adapter receives the same list reference that initData mutates.
        adapter = new UserListAdapter(this, list);

        mRvHomeHot = (RecyclerView) findViewById(R.id.rv_data);
        mRvHomeHot.setLayoutManager(manager);
        mRvHomeHot.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A row tap and its edit button both open AddUserActivity with the worker under the "vo"
        // extra, while the add button opens it without one.
        adapter.setOnItemClickListener(new UserListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(UserVo userVo) {
                Intent intent = new Intent(UserListActivity.this, AddUserActivity.class);
                intent.putExtra("vo", userVo);
                startActivity(intent);
            }

            @Override
            public void onEditClick(UserVo userVo) {
                Intent intent = new Intent(UserListActivity.this, AddUserActivity.class);
                intent.putExtra("vo", userVo);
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
            case R.id.tv_add_user:
                startActivity(new Intent(this, AddUserActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        initData();
    }

    /**
     * Reloads on every return to this screen, so additions or edits made in AddUserActivity appear
     * without a manual pull.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
