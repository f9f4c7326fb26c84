/*
 * Runs a keyword product search and shows the results in a grid RecyclerView, with a
 * swipe-to-refresh spinner that follows each request. onCreate builds the views first, then
 * searches for the keys extra, or for an empty keyword when that extra is missing or empty. A
 * search can start from the keyboard's search action, the search button or a pull to refresh. Each
 * of these calls initData, which sends the keyword with the stored shop and factory ids and then
 * refills the list shared with the adapter. Tapping a result opens ProductDetailActivity with that
 * item's id.
 */
package com.mall.jsd.activity;

import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.HomeSellHotAdapter;
import com.mall.jsd.bean.HomeSellVo;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtSearch;
    private TextView mTvSearch;
    private SwipeRefreshLayout mSfData;
    private RecyclerView mRvHomeHot;
    private FullyGridLayoutManager manager;
    private HomeSellHotAdapter adapter;
    /**
     * Created in initView and passed to the adapter's constructor. The response handler clears and
     * refills this same instance rather than replacing it.
     */
    private List<HomeSellVo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        initView();
        // A non-empty keys extra starts the first search and is also shown in the field.
        // setSelection(keys.length()) puts the cursor after the last character, for example at
        // index 3 for a three-letter key.
        String keys = getIntent().getStringExtra("keys");
        if (!TextUtils.isEmpty(keys)) {
            initData(keys);
            mEtSearch.setText(keys);
            mEtSearch.setSelection(keys.length());
        } else {
            // With no keys the first request is still sent, with an empty keyword.
            initData("");
        }

    }

    /**
     * Sends one search request for key and controls the spinner around it. The spinner is turned
     * on here unless a pull gesture has already turned it on, and it is turned off in both onError
     * and onResponse. shop_id and factory_id are sent as empty strings when nothing is stored.
     */
    private void initData(String key) {
        if (mSfData != null) {
            if (!mSfData.isRefreshing()) {
                mSfData.setRefreshing(true);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", key);
        String sId = PerferencesUtils.getIns().getString("shop_id", "");
        params.put("sId", sId);
        String fId = PerferencesUtils.getIns().getString("factory_id", "");
        params.put("fId", fId);
        OkHttpUtils.get().url("http://api.shop.example/member/searchProduct").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (mSfData != null) {
                    if (mSfData.isRefreshing()) {
                        mSfData.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onResponse(String content, int id) {
                Log.i("hxx", "content---" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int error = jsonObject.getInt("error");
                    String msg = jsonObject.getString("msg");
                    if (mSfData != null) {
                        if (mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }
                    // The list is emptied before error is checked, so a successful response and a
                    // failed one both drop the previous results.
                    if (list != null) {
                        list.clear();
                    }
                    if (error == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Every item must carry id, goods_name, goods_stock, price_range and
                        // goods_img. getString throws JSONException on a missing key, which leaves
                        // the loop before addData runs.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            HomeSellVo vo = new HomeSellVo();
                            String id_ = object.getString("id");
                            String goods_name = object.getString("goods_name");
                            String goods_stock = object.getString("goods_stock");
                            String price_range = object.getString("price_range");
                            String goods_img = object.getString("goods_img");
                            vo.setId(id_);
                            vo.setGoods_name(goods_name);
                            vo.setGoods_stock(goods_stock);
                            vo.setPrice_range(price_range);
                            vo.setGoods_img(goods_img);
                            list.add(vo);
                        }
                        adapter.addData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (list != null) {
                            list.clear();
                        }
                        // A non-zero error puts the adapter into its empty state instead of
                        // showing the old items.
                        adapter.setEmpty();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Parse failures appear in a toast. String.valueOf turns a null message into
                    // the text "null" instead of throwing.
                    ToastUtil.showToast(SearchActivity.this, String.valueOf(e.getMessage()));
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
        mTvTitle.setText("搜索");
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
        mSfData = (SwipeRefreshLayout) findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        manager = new FullyGridLayoutManager(this, 2);
        adapter = new HomeSellHotAdapter(this, list);
        mRvHomeHot = (RecyclerView) findViewById(R.id.rv_data);
        mRvHomeHot.setLayoutManager(manager);
        mRvHomeHot.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new HomeSellHotAdapter.onItemClickListener() {
            @Override
            public void onItemClick(HomeSellVo vo) {
                Intent detail = new Intent(SearchActivity.this, ProductDetailActivity.class);
                detail.putExtra("gId", vo.getId());
                startActivity(detail);
            }
        });
        // The keyboard search action hides the soft keyboard and searches the field's text. On an
        // empty field it shows a toast and sends no request.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是“搜索”键
                    if (!TextUtils.isEmpty(mEtSearch.getText().toString())) {
                        //关闭软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                        //搜索某些内容
                        initData(mEtSearch.getText().toString());
                    } else {
                        ToastUtil.showToast(SearchActivity.this, "请输入要搜索的关键字");
                    }
                    // Returning true consumes the search action. Any other action returns false,
                    // so the EditText keeps its default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // The keyboard is hidden before the empty check, so tapping search on an empty
                // field only closes the keyboard, with no toast.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                //搜索某些内容
                if (!TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    initData(mEtSearch.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull searches again with whatever is in the field now, even an empty string. initData
        // skips setRefreshing(true) when the gesture has already set it.
        initData(mEtSearch.getText().toString());
    }
}
