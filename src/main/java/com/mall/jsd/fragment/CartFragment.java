/*
 * Shows the shopping cart for the factory id kept in preferences in a pull-to-refresh list, and
 * lets the user choose items, see the running total, delete chosen items, clear the whole cart, or
 * go on to ordering. initData is the one loader. It runs after view setup, on every resume, on
 * each pull gesture and after a successful delete or clear, and each run resets the select-all,
 * edit and total controls before refilling mList from the response. CartAdapter shares mList and
 * its OrderVo choose flags. Each total shown is rebuilt by scanning mList for chosen items and
 * adding discounted price times quantity. After each load the cart count is stored under
 * "cart_num" and a CartRedShowEvent is posted.
 */
package com.mall.jsd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.activity.ToOrderActivity;
import com.mall.jsd.adapter.CartAdapter;
import com.mall.jsd.bean.OrderVo;
import com.mall.jsd.event.CartRedShowEvent;
import com.mall.jsd.event.RefreshEvent;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */

public class CartFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "CartFragment";
    private View mRootView;

    private FullyLinearLayoutManager manager;
    private RecyclerView mRvData;
    private TextView mTvSelectAll;
    private TextView mTvEdit;
    private TextView mTvToDelete;
    private TextView mTvAllPrice;
    private TextView mTvToPay;
    private TextView mTvToCollect;
    private View mBottomLine;
    private LinearLayout mLlBottom;
    private LinearLayout mLlTop;
    private CartAdapter adapter;
    private TextView mTvMore;
    /**
     * True while the bottom bar shows the total and the pay button, false while it shows the
     * collect and delete buttons; the edit click flips it and initData sets it back to true.
     */
    private boolean bIsEdit = true;
    /**
     * Created once in initView and handed to the CartAdapter constructor, then cleared and
     * refilled in place by initData rather than replaced.
     */
    private List<OrderVo> mList;
    /**
     * Rebuilt from the chosen items of mList on each pay click and sent to ToOrderActivity as the
     * "list" extra.
     */
    private List<OrderVo> mChooseList;//已选中的
    private SwipeRefreshLayout mSfData;//下拉刷新

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_cart_layout, container, false);
        return mRootView;
    }

    /**
     * Sets an empty Bundle as arguments; no values are read back from it in this class.
     */
    public static CartFragment newInstance() {
        Bundle args = new Bundle();
        CartFragment fragment = new CartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers with EventBus before building views; onDestroy unregisters. initView must run
     * before initData, because initData writes to the views and to mList that initView creates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mChooseList = new ArrayList<>();

        mTvSelectAll = (TextView) mRootView.findViewById(R.id.tv_select_all);
        mTvSelectAll.setOnClickListener(this);
        // The tag drives the select-all toggle: true means the next click chooses every item,
        // false means it clears every choice; onClick casts it back to boolean.
        mTvSelectAll.setTag(true);
        mTvEdit = (TextView) mRootView.findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);
        mTvAllPrice = (TextView) mRootView.findViewById(R.id.tv_all_price);
        mTvToCollect = (TextView) mRootView.findViewById(R.id.tv_to_collect);
        mTvToDelete = (TextView) mRootView.findViewById(R.id.tv_to_delete);
        mTvToDelete.setOnClickListener(this);
        mLlTop = (LinearLayout) mRootView.findViewById(R.id.ll_top_title);
        mLlBottom = (LinearLayout) mRootView.findViewById(R.id.ll_bottom);
        mBottomLine = mRootView.findViewById(R.id.v_line_bottom);
        mTvMore = (TextView) mRootView.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(this);
        mSfData = (SwipeRefreshLayout) mRootView.findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The spinner is shown at once, so the check at the start of initData finds it already
        // refreshing and leaves it alone.
        mSfData.setRefreshing(true);

        mTvToPay = (TextView) mRootView.findViewById(R.id.tv_to_pay);
        mTvToPay.setOnClickListener(this);
        mRvData = (RecyclerView) mRootView.findViewById(R.id.rv_data);

        manager = new FullyLinearLayoutManager(getActivity());
        adapter = new CartAdapter(getActivity(), mList);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new CartAdapter.onItemClickListener() {
            @Override
            public void onItemClick(OrderVo vo) {

            }

            // Rebuilds the total from scratch over every choose flag instead of adjusting it by
            // one item. For example, items at "12.50" x 2 and "3.00" x 1 that are both chosen give
            // 28.0, shown as 28.00. A discount price that is not numeric makes Double.parseDouble
            // throw NumberFormatException, which is not caught here.
            @Override
            public void onItemChooseClick(OrderVo vo) {
                double allPrice = 0;
                if (mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        OrderVo vo1 = mList.get(i);
                        if (vo1.isChoose()) {
                            allPrice = allPrice + Double.parseDouble(vo1.getPrice_discounts()) * vo1.getGoods_num();
                        }
                    }
                }
                // The "0.00" pattern always prints two decimals, so 28 becomes "28.00" and 0
                // becomes "0.00".
                DecimalFormat df = new DecimalFormat("0.00");
                mTvAllPrice.setText("合计：" + df.format(allPrice) + "元");
            }

            // Runs the same scan after a quantity change, so the new goods_num of a chosen item
            // takes part in the total.
            @Override
            public void onItemAddOrDes(OrderVo vo) {
                double allPrice = 0;
                if (mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        OrderVo vo1 = mList.get(i);
                        if (vo1.isChoose()) {
                            allPrice = allPrice + Double.parseDouble(vo1.getPrice_discounts()) * vo1.getGoods_num();
                        }
                    }
                }
                DecimalFormat df = new DecimalFormat("0.00");
                mTvAllPrice.setText("合计：" + df.format(allPrice) + "元");
            }
        });
    }

    private void initData() {
        // Turns the spinner on only when it is not already showing, as it is during a pull gesture
        // or right after initView.
        if (mSfData != null && !mSfData.isRefreshing()) {
            mSfData.setRefreshing(true);
        }
        String url = "http://api.store.example/member/getCartList";
        HashMap<String, String> map = new HashMap<>();
        // The cart is looked up by the factory id from preferences; each request in this class
        // sends the same fId.
        map.put("fId", PerferencesUtils.getString("factory_id", ""));
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Without this the spinner keeps turning after a network failure, because
                // onResponse is the only other place that stops it.
                if (mSfData != null && mSfData.isRefreshing()) {
                    mSfData.setRefreshing(false);
                }

                // A failed request zeroes the stored cart count and posts the event, while mList
                // and the adapter keep what they showed before.
                PerferencesUtils.putInt("cart_num", 0);
                EventBus.getDefault().post(new CartRedShowEvent());
            }

            @Override
            public void onResponse(String content, int id) {
                Log.i("hxx", "content---" + content);
                try {
                    if (mSfData != null && mSfData.isRefreshing()) {
                        mSfData.setRefreshing(false);
                    }
                    // Every reload brings items back unchosen, so select-all, edit mode and the
                    // total are reset here to match that state.
                    mTvSelectAll.setTag(true);
                    mTvSelectAll.setText("全选");
                    DecimalFormat df = new DecimalFormat("0.00");
                    bIsEdit = true;
                    mTvEdit.setText("编辑");
                    mTvToCollect.setVisibility(View.GONE);
                    mTvToDelete.setVisibility(View.GONE);
                    mTvAllPrice.setVisibility(View.VISIBLE);
                    mTvToPay.setVisibility(View.VISIBLE);
                    mTvAllPrice.setText("合计：" + df.format(0.0) + "元");
                    JSONObject object = new JSONObject(content);
                    int error = object.getInt("error");
                    // getString throws JSONException when "msg" is missing, so such a response
                    // reaches the catch block after the controls are reset but before mList is
                    // cleared.
                    object.getString("msg");
                    // The clear happens before the error check, so both the success and the error
                    // branches start from an empty list.
                    if (mList != null) {
                        mList.clear();
                    }
                    if (error == 0) {
                        JSONArray dataJson = object.getJSONArray("data");
                        // Stores the number of cart entries, not the sum of their quantities; for
                        // example, two entries with 5 units each store 2.
                        PerferencesUtils.putInt("cart_num", dataJson.length());
                        // An empty cart hides both bars. The bottom bar is made INVISIBLE, so it
                        // keeps its space, while the top bar and the clear button are made GONE.
                        if (dataJson.length() == 0) {
                            mLlBottom.setVisibility(View.INVISIBLE);
                            mBottomLine.setVisibility(View.INVISIBLE);
                            mLlTop.setVisibility(View.GONE);
                            mTvMore.setVisibility(View.GONE);
                        } else {
                            mLlBottom.setVisibility(View.VISIBLE);
                            mBottomLine.setVisibility(View.VISIBLE);
                            mLlTop.setVisibility(View.VISIBLE);
                            mTvMore.setVisibility(View.VISIBLE);
                        }
                        EventBus.getDefault().post(new CartRedShowEvent());
                        for (int i = 0; i < dataJson.length(); i++) {
                            // Each key is read with getString or getInt, which throw when a key is
                            // missing. A bad item ends the whole loop in the catch block, so
                            // addData and notify are skipped for that response.
                            JSONObject item = dataJson.getJSONObject(i);
                            String cartId = item.getString("id");
                            int num = item.getInt("num");
                            int goods_box_num = item.getInt("goods_box_num");
                            String goods_id = item.getString("goods_id");
                            String goods_typelist_id = item.getString("goods_typelist_id");
                            String img = item.getString("img");
                            String goods_name = item.getString("goods_name");
                            String price = item.getString("price");
                            // The server's discount_price becomes price_discounts, the value that
                            // every total in this class multiplies by goods_num.
                            String price_discounts = item.getString("discount_price");
                            String type = item.getString("type");
                            String unit = item.getString("unit");
                            String goods_units = item.getString("units");
                            String points = item.getString("points");
                            int goods_stock = item.getInt("goods_stock");
                            String addTime = item.getString("addTime");
                            OrderVo vo = new OrderVo();
                            vo.setId(cartId);
                            vo.setPrice_discounts(price_discounts);
                            vo.setGoods_num(num);
                            vo.setGoods_box_num(goods_box_num);
                            // Every item starts unchosen, which matches the 0.00 total set above.
                            vo.setIsChoose(false);
                            vo.setGoods_id(goods_id);
                            vo.setGoods_img(img);
                            vo.setGoods_name(goods_name);
                            vo.setPrice(price);
                            vo.setUnits(goods_units);
                            vo.setGoods_list_unit(unit);
                            vo.setGoods_points(points);
                            vo.setGoods_list_type(type);
                            // The server's type value is stored both as the list type and as the
                            // brand.
                            vo.setGoods_brand(type);
                            vo.setAddTime(addTime);
                            vo.setGoods_typelist_id(goods_typelist_id);
                            vo.setGoods_stock(goods_stock);
                            mList.add(vo);
                        }
                        // Passes the same list instance that the adapter was built with, then
                        // redraws it.
                        adapter.addData(mList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-zero error is shown as an empty cart: bars hidden, count zeroed,
                        // event posted and adapter emptied.
                        mLlBottom.setVisibility(View.INVISIBLE);
                        mBottomLine.setVisibility(View.INVISIBLE);
                        mLlTop.setVisibility(View.GONE);
                        mTvMore.setVisibility(View.GONE);
                        PerferencesUtils.putInt("cart_num", 0);
                        EventBus.getDefault().post(new CartRedShowEvent());
                        adapter.setEmpty();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * greenrobot EventBus in this package finds handlers by the method name onEvent and the event
     * parameter type, so this receives RefreshEvent posts through the registration made in
     * onActivityCreated.
     */
    public void onEvent(RefreshEvent event) {
        int code = event.code;
    }

    @Override
    public void onClick(View v) {
        // One formatter serves both the select-all total and the pay total.
        DecimalFormat df = new DecimalFormat("0.00");
        switch (v.getId()) {
            case R.id.tv_more:
                // Clears the whole cart on the server; the list changes only after the reload that
                // toClear starts on success.
                toClear();
                break;
            case R.id.tv_select_all:
                // The tag is set in initView and reset in initData, so it holds a Boolean whenever
                // this cast runs.
                boolean bIsAll = (boolean) mTvSelectAll.getTag();
                double allPrice = 0;
                // Choose-all path: every flag is set and the text and tag flip, so the next click
                // takes the clear path. The total then sums every item; for example, items at
                // "10.00" x 3 and "2.50" x 2 give 35.00.
                if (bIsAll) {
                    mTvSelectAll.setText("取消");
                    mTvSelectAll.setTag(false);
                    if (mList != null && mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            OrderVo vo = mList.get(i);
                            vo.setIsChoose(true);
                        }
                        adapter.addData(mList);
                        adapter.notifyDataSetChanged();
                        for (int i = 0; i < mList.size(); i++) {
                            OrderVo vo = mList.get(i);
                            if (vo.isChoose()) {
                                Log.i("hxx", "allPrice--" + allPrice + "---vo.getPrice_discounts()) * vo.getGoods_num()" + Double.parseDouble(vo.getPrice_discounts()) * vo.getGoods_num());
                                allPrice = allPrice + Double.parseDouble(vo.getPrice_discounts()) * vo.getGoods_num();
                            }
                        }
                    }
                } else {
                    // Clear path: every flag is reset, so the summing loop below finds no chosen
                    // item and the total shows 0.00.
                    mTvSelectAll.setText("全选");
                    mTvSelectAll.setTag(true);
                    if (mList != null && mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            OrderVo vo = mList.get(i);
                            vo.setIsChoose(false);
                        }
                    }
                    adapter.addData(mList);
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < mList.size(); i++) {
                        OrderVo vo = mList.get(i);
                        if (vo.isChoose()) {
                            Log.i("hxx", "allPrice--" + allPrice + "---vo.getPrice_discounts()) * vo.getGoods_num()" + Double.parseDouble(vo.getPrice_discounts()) * vo.getGoods_num());
                            allPrice = allPrice + Double.parseDouble(vo.getPrice_discounts()) * vo.getGoods_num();
                        }
                    }
                }

                mTvAllPrice.setText("合计：" + df.format(allPrice) + "元");
                break;
            case R.id.tv_edit:
                // Switches the bottom bar between checkout controls (total, pay) and edit controls
                // (collect, delete); only visibility and the button text change, and choices are
                // kept.
                if (bIsEdit) {
                    bIsEdit = false;
                    mTvEdit.setText("完成");
                    mTvToCollect.setVisibility(View.VISIBLE);
                    mTvToDelete.setVisibility(View.VISIBLE);
                    mTvAllPrice.setVisibility(View.GONE);
                    mTvToPay.setVisibility(View.GONE);
                } else {
                    bIsEdit = true;
                    mTvEdit.setText("编辑");
                    mTvToCollect.setVisibility(View.GONE);
                    mTvToDelete.setVisibility(View.GONE);
                    mTvAllPrice.setVisibility(View.VISIBLE);
                    mTvToPay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_to_pay:
                // Rebuilds mChooseList from the choose flags at click time and adds up its total
                // in the same pass.
                double allPrice1 = 0;
                if (mChooseList != null) {
                    mChooseList.clear();
                }
                if (mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        OrderVo vo1 = mList.get(i);
                        if (vo1.isChoose()) {
                            mChooseList.add(vo1);
                            allPrice1 = allPrice1 + Double.parseDouble(vo1.getPrice_discounts()) * vo1.getGoods_num();
                        }
                    }
                }

                // Stops before navigating if any chosen item asks for more than its stock; for
                // example, stock 3 with goods_num 5 shows the toast and returns, so the total
                // label is not updated either.
                for (int j = 0; j < mChooseList.size(); j++) {
                    OrderVo vo = mChooseList.get(j);
                    int goods_stock = vo.getGoods_stock();
                    int goods_num = vo.getGoods_num();
                    if (goods_stock < goods_num) {
                        ToastUtil.showToast(getActivity(), "库存不足");
                        return;
                    }
                }
                mTvAllPrice.setText("合计：" + df.format(allPrice1) + "元");
                // With nothing chosen the user gets a prompt instead of an empty order screen.
                if (mChooseList != null && mChooseList.size() > 0) {
                    Intent intent = new Intent(getActivity(), ToOrderActivity.class);
                    intent.putExtra("list", (Serializable) mChooseList);
                    // The price extra is the same two-decimal string written to the total label
                    // above.
                    intent.putExtra("price", df.format(allPrice1));
                    intent.putExtra("is_cart", "2");
                    intent.putExtra("is_kill", "1");
                    startActivity(intent);
                } else {
                    ToastUtil.show(getActivity(), "请选择要购买的商品");
                }
                break;
            // Builds a comma-joined list of the goods_typelist_id of the chosen items, not their
            // cart ids. For example, "11,12," is trimmed to "11,12" before it is sent.
            case R.id.tv_to_delete://删除
                if (mList != null) {
                    String ids = "";
                    for (int i = 0; i < mList.size(); i++) {
                        OrderVo vo1 = mList.get(i);
                        if (vo1.isChoose()) {
                            ids = ids + vo1.getGoods_typelist_id() + ",";
                        }
                    }

                    if (ids.endsWith(",")) {
                        ids = ids.substring(0, ids.length() - 1);
                    }

                    // If no item is chosen, ids stays empty and the toast is shown instead of a
                    // request.
                    if (!TextUtils.isEmpty(ids)) {
                        toDelete(ids);
                    } else {
                        ToastUtil.showToast(getActivity(), "没有需要操作的数据");
                    }
                } else {
                    ToastUtil.showToast(getActivity(), "没有需要操作的数据");
                }
                break;
        }
    }

    /**
     * Calls the same endpoint as toDelete but without gtId. On error 0 it reloads the cart;
     * otherwise it shows the server's msg.
     */
    private void toClear() {
        String url = "http://api.store.example/member/clearCart";
        HashMap<String, String> map = new HashMap<>();
        map.put("fId", PerferencesUtils.getString("factory_id", ""));
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String content, int id) {
                Log.i("hxx", "content---" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    int error = object.getInt("error");
                    String msg = object.getString("msg");
                    if (error == 0) {
                        initData();
                    } else {
                        ToastUtil.showToast(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void toDelete(String ids) {
        // Callers already check for empty ids; this guard also keeps a direct call from sending a
        // request without gtId.
        if (TextUtils.isEmpty(ids)) {
            return;
        }

        String url = "http://api.store.example/member/clearCart";
        HashMap<String, String> map = new HashMap<>();
        map.put("fId", PerferencesUtils.getString("factory_id", ""));
        // gtId carries the comma-joined goods_typelist_id values built in onClick.
        map.put("gtId", ids);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Stops any spinner that is still turning when the delete request fails; the list
                // is left as it was.
                if (mSfData.isRefreshing()) {
                    mSfData.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String content, int id) {
                Log.i("hxx", "content---" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    int error = object.getInt("error");
                    String msg = object.getString("msg");
                    if (error == 0) {
                        // The list is rebuilt from the server after a delete rather than by
                        // removing the items locally, so the counts and flags come fresh from the
                        // response.
                        initData();
                    } else {
                        ToastUtil.showToast(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so that EventBus drops this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // The pull gesture has already turned the spinner on, so initData skips that step and goes
        // straight to the request.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the cart shows the server's state again each time the user
        // comes back to this screen.
        initData();
    }
}
