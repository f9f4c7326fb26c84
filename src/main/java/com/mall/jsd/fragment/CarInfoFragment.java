/*
 * Shows a pull-to-refresh list of past car orders for the factory saved in preferences, and lets
 * the user filter it by a search keyword. initView runs once in onActivityCreated and builds the
 * list, adapter and listeners. initData then reloads the list there, on every onResume, on swipe
 * refresh, on the search button and on the keyboard search key, each time with the current
 * keyWords. A successful response clears and refills the list the adapter shares, and posts the
 * row count in a TitleChangeEvent. Tapping a row opens CarPayDetailActivity for that row. initView
 * must run before initData, because the response handler adds to list and calls adapter without
 * null checks.
 */
package com.mall.jsd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.activity.CarPayDetailActivity;
import com.mall.jsd.adapter.CarShopHistoryAdapter;
import com.mall.jsd.bean.CarShopHistoryModel;
import com.mall.jsd.event.TitleChangeEvent;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.util.TransInformation;
import com.mall.jsd.view.ClearEditText;
import com.mall.jsd.view.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    View mRootView;
    private ClearEditText mEtSearch;
    private TextView mTvSearch;
    private RecyclerView mRvHistory;
    public static final String TAG = "CarHistoryOrderFragment";
    private SwipeRefreshLayout mSfData;
    /**
     * The same instance is handed to the adapter in initView, so the adapter sees every clear and
     * add made here without being given a new list.
     */
    private List<CarShopHistoryModel> list;
    private FullyLinearLayoutManager manager;
    private CarShopHistoryAdapter adapter;
    /**
     * Trimmed text of the search box, rewritten on each edit by afterTextChanged. It starts empty,
     * so the first load sends no search parameter and is unfiltered.
     */
    private String keyWords = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_car_history_order_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData(keyWords);
    }

    /**
     * The parameter shadows the field of the same name, and every caller passes the field. The
     * spinner is switched on only if it is not already running, so a swipe refresh that started it
     * is not restarted.
     */
    private void initData(String keyWords) {
        if (mSfData != null && !mSfData.isRefreshing())
            mSfData.setRefreshing(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        // Constant.isBoss() sends power 0; every other user sends power 1.
        if (Constant.isBoss())
            map.put("power", "0");
        else
            map.put("power", "1");
        // factory_son_id is always sent, as an empty string if nothing is stored under that key.
        map.put("factory_son_id", PerferencesUtils.getIns().getString("factory_son_id", ""));
        // The keyword is trimmed in afterTextChanged, so a box holding only spaces gives "" here
        // and the request goes out without a search parameter.
        if (!TextUtils.isEmpty(keyWords))
            map.put("search", keyWords);


        OkHttpUtils
                .get()
                .url("http://api.garage.example/member/historyShopCarList")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed request only the spinner stops; list and adapter keep the
                        // rows from the last successful load.
                        if (mSfData != null && mSfData.isRefreshing())
                            mSfData.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            // The spinner is stopped before parsing, so it also stops when the
                            // body is not valid JSON and the catch below runs.
                            if (mSfData != null && mSfData.isRefreshing())
                                mSfData.setRefreshing(false);
                            JSONObject obj = new JSONObject(response);
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");
                            // Any non-zero error code leaves the rows and the tab title count
                            // unchanged.
                            if (error == 0) {
                                // Clearing first makes each load replace the rows instead of
                                // appending to them.
                                if (list != null) {
                                    list.clear();
                                }
                                JSONArray array = obj.getJSONArray("data");
                                // The count is taken from the raw array before any item is parsed.
                                // With 4 entries the tab shows 4 even if a later entry throws and
                                // fewer rows get added.
                                EventBus.getDefault().post(new TitleChangeEvent(TitleChangeEvent.CODE_HISTORY, array.length()));
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    CarShopHistoryModel model = new CarShopHistoryModel();
                                    String itemId = jsonObject.getString("id");
                                    String car_number = jsonObject.getString("car_number");
                                    // fetch_car_time must be numeric. A missing or malformed field
                                    // throws JSONException, which the catch below takes, so the
                                    // rows added so far stay in the list and notifyDataSetChanged
                                    // is skipped.
                                    long fetch_car_time = jsonObject.getLong("fetch_car_time");
                                    String discount_price = jsonObject.getString("discount_price");
                                    String car_brand_img = jsonObject.getString("car_brand_img");
                                    String order_num = jsonObject.getString("order_num");
                                    model.setId(itemId);
                                    model.setOrderId(order_num);
                                    model.setCar_number(car_number);
                                    model.setFetch_car_time(fetch_car_time);
                                    model.setDiscount_price(discount_price);
                                    model.setCar_brand_img(car_brand_img);
                                    list.add(model);
                                }
                                // The list passed here is the same instance the adapter was
                                // constructed with.
                                adapter.addData(list);

                                // An empty result puts the adapter into its empty state before the
                                // refresh below.
                                if (list.size() <= 0){
                                    adapter.setEmpty();
                                }
                                adapter.notifyDataSetChanged();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void initView() {
        // The list is created before the adapter so that both hold the same instance.
        list = new ArrayList<>();
        mSfData = (SwipeRefreshLayout) mRootView.findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The spinner is already on when initData runs, so initData's own check does not switch it
        // on again.
        mSfData.setRefreshing(true);
        manager = new FullyLinearLayoutManager(getActivity());

        mRvHistory = (RecyclerView) mRootView.findViewById(R.id.rv_history);
        mRvHistory.setLayoutManager(manager);
        adapter = new CarShopHistoryAdapter(getActivity(), list);
        mRvHistory.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new CarShopHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarShopHistoryModel model) {
                Intent intent = new Intent(getActivity(), CarPayDetailActivity.class);
                // The extra carries the row's "id" field, not its order_num.
                intent.putExtra("orderId", model.getId());
                startActivity(intent);
            }
        });

        mTvSearch = (TextView) mRootView.findViewById(R.id.tv_search);
        mEtSearch = (ClearEditText) mRootView.findViewById(R.id.et_search);
        mTvSearch.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing only stores the keyword. A new load happens only through the search
                // button, the keyboard search key, a swipe refresh or onResume.
                keyWords = s.toString().trim();
            }
        });
        mEtSearch.setTransformationMethod(new TransInformation());
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed, by returning true. Other actions
                // return false, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This checks the raw text, not the trimmed keyWords. Three spaces pass the
                    // check, and the load then runs with an empty keyword, which gives the
                    // unfiltered list.
                    if (!TextUtils.isEmpty(mEtSearch.getText().toString())) {
                        //点击键盘上的搜索按钮事件
                        //隐藏键盘
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                        initData(keyWords);

                    } else {
                        ToastUtil.showToast(getActivity(), "请输入要搜索的关键字");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static CarInfoFragment newInstance() {
        Bundle args = new Bundle();
        CarInfoFragment fragment = new CarInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first display calls initData from both onActivityCreated and here, so two requests
        // are sent. Coming back to the screen reloads it with the keyword still in the box.
        initData(keyWords);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                //隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                initData(keyWords);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        initData(keyWords);
    }
}
