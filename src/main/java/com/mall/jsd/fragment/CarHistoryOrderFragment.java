/*
 * Shows a searchable, pull-to-refresh list of past car orders for the factory stored in
 * preferences. onCreateView inflates the layout, and onActivityCreated wires the views through
 * initView before the first load. onResume, pull-to-refresh, the search label and the keyboard
 * search action all call initData with the current keyWords. initData sends a GET request and,
 * when the error code is zero, refills the list it shares with the adapter and posts the item
 * count over EventBus. Tapping a row opens the pay detail screen for that row.
 */
package com.mall.jsd.fragment;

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

public class CarHistoryOrderFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG = "CarHistoryOrderFragment";
    View mRootView;
    private RecyclerView mRvHistory;
    private FullyLinearLayoutManager manager;
    private CarShopHistoryAdapter adapter;
    private List<CarShopHistoryModel> list;
    private TextView mTvSearch;
    private ClearEditText mEtSearch;
    /**
     * Holds the trimmed search text and is rewritten on every edit. Empty means no filter, and
     * every reload path passes this value to initData.
     */
    private String keyWords="";
    private SwipeRefreshLayout mSfData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView =inflater.inflate(R.layout.fragment_car_history_order_layout,container,false);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData(keyWords);
    }

    /**
     * initView must have run first: mTvSearch is used without a null check, though mSfData is
     * checked. The spinner is only switched on if it is not already running, since initView starts
     * it.
     */
    private void initData(String keyWords) {
        if(mSfData!=null&&!mSfData.isRefreshing()){
            mSfData.setRefreshing(true);
        }
        HashMap<String,String> params = new HashMap<>();
        // Missing preference values are sent as empty strings, not left out of the request.
        params.put("fId", PerferencesUtils.getIns().getString("factory_id",""));
        // power is "0" when Constant.isBoss() returns true and "1" otherwise.
        if(Constant.isBoss()){
            params.put("power","0");
        }else{
            params.put("power","1");
        }
        params.put("factory_son_id",PerferencesUtils.getIns().getString("factory_son_id",""));
        // The label colour shows whether a filter is active. For example, keyWords "A123" turns it
        // black and adds search=A123; "" turns it main_green and sends no search key.
        if(!TextUtils.isEmpty(keyWords)){
            mTvSearch.setTextColor(getActivity().getResources().getColor(R.color.black));
            params.put("search",keyWords);
        }else{
            mTvSearch.setTextColor(getActivity().getResources().getColor(R.color.main_green));
        }
        OkHttpUtils.get().url("https://api.autoservice.example/member/historyShopCarList")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the spinner stops, and the list keeps its previous rows.
                        if(mSfData!=null&&mSfData.isRefreshing()){
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx","content---"+response);
                        try {
                            // The spinner is stopped before parsing, so a JSONException still
                            // leaves it off.
                            if(mSfData!=null&&mSfData.isRefreshing()){
                                mSfData.setRefreshing(false);
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("error");
                            // The value is discarded, but a missing "msg" key throws and ends the
                            // handler before any list change.
                            jsonObject.getString("msg");
                            // Any nonzero error code leaves the list and adapter untouched.
                            if(code==0){
                                // This is the same list instance given to the adapter in initView,
                                // so it is cleared and refilled in place.
                                if(list!=null){
                                    list.clear();
                                }
                                JSONArray array = jsonObject.getJSONArray("data");
                                // The count comes from the raw array before parsing. For example,
                                // three entries post CODE_HISTORY with 3, even if a later entry
                                // fails to parse.
                                EventBus.getDefault().post(new TitleChangeEvent(TitleChangeEvent.CODE_HISTORY, array.length()));
                                // Every field uses a strict getter. A missing key or a non-numeric
                                // fetch_car_time throws, which keeps the items parsed so far in
                                // list but skips addData and notifyDataSetChanged.
                                for(int i=0;i<array.length();i++){
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    CarShopHistoryModel model = new CarShopHistoryModel();
                                    String itemId = jsonObject1.getString("id");
                                    String car_number = jsonObject1.getString("car_number");
                                    long fetchCarTime = jsonObject1.getLong("fetch_car_time");
                                    String discountPrice = jsonObject1.getString("discount_price");
                                    String car_brand_img = jsonObject1.getString("car_brand_img");
                                    String order_num = jsonObject1.getString("order_num");
                                    model.setId(itemId);
                                    // order_num is stored as orderId, while id is what the click
                                    // handler sends on.
                                    model.setOrderId(order_num);
                                    model.setCar_number(car_number);
                                    model.setFetch_car_time(fetchCarTime);
                                    model.setDiscount_price(discountPrice);
                                    model.setCar_brand_img(car_brand_img);

                                    list.add(model);
                                }
                                adapter.addData(list);
                                // When the data array is empty, the adapter is switched to its
                                // empty state before the refresh.
                                if(list.size()<=0){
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
        list = new ArrayList<>();
        mSfData =(SwipeRefreshLayout)mRootView.findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The spinner starts here, so the first initData call skips switching it on.
        mSfData.setRefreshing(true);
        manager = new FullyLinearLayoutManager(getActivity());
        mRvHistory =(RecyclerView)mRootView.findViewById(R.id.rv_history);
        mRvHistory.setLayoutManager(manager);
        adapter = new CarShopHistoryAdapter(getActivity(),list);
        mRvHistory.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new CarShopHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarShopHistoryModel item) {
                Intent intent = new Intent(getActivity(), CarPayDetailActivity.class);
                // The model's id, not its order_num, is passed under the "orderId" key.
                intent.putExtra("orderId",item.getId());
                startActivity(intent);
            }
        });

        mTvSearch =(TextView) mRootView.findViewById(R.id.tv_search);
        mEtSearch =(ClearEditText) mRootView.findViewById(R.id.et_search);
        mTvSearch.setOnClickListener(this);

        //输入完成监听
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing only updates the keyword; a request goes out only on an explicit search
                // or reload.
                keyWords=s.toString().trim();
            }
        });
        mEtSearch.setTransformationMethod(new TransInformation());

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled and consumed. Other actions return false
                // so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This checks the raw text, not keyWords. Whitespace-only input passes, but
                    // the trimmed keyWords is then empty, so initData loads without a filter.
                    if(!TextUtils.isEmpty(mEtSearch.getText().toString())){
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        //强制隐藏键盘
                        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                        initData(keyWords);
                    }else{
                        ToastUtil.showToast(getActivity(),"请输入要搜索的关键字");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The fragment is given an empty arguments Bundle.
     */
    public static CarHistoryOrderFragment newInstance(){
        Bundle bundle = new Bundle();
        CarHistoryOrderFragment fragment = new CarHistoryOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs after the load in onActivityCreated, so two requests go out.
        initData(keyWords);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                // Unlike the IME path, there is no emptiness check here, so an empty keyword
                // reloads the unfiltered list.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                //强制隐藏键盘
                imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                initData(keyWords);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps whatever search filter is currently typed.
        initData(keyWords);
    }
}
