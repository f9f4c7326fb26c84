/*
 * Lists the coupons available for the shop and factory ids stored in preferences, lets the user
 * tick several, and returns their combined value and ids to the calling screen. initView builds
 * the views, the coupon list and the selection list mChooseList. The adapter's onChoose and
 * onCancel callbacks add or remove a coupon and recompute the total shown in mTvNum. initData
 * fetches the coupons and fills mList. Pressing the confirm area joins the chosen ids, formats the
 * total to two decimals and finishes with result code CHOOSE_TICKET; with nothing chosen it only
 * shows a toast.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.TicketChooseAdapter;
import com.mall.jsd.bean.TicketModel;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.SwipeRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseTicketActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private FullyLinearLayoutManager manager;
    private TicketChooseAdapter adapter;
    private List<TicketModel> mList;
    /**
     * Coupons currently ticked by the user. Membership is checked with List.contains and remove,
     * so matching follows TicketModel's equality.
     */
    private List<TicketModel> mChooseList;
    private SwipeRefreshLayout mSfData;
    private RecyclerView mRvData;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvNum;
    private LinearLayout mLlSure;

    /**
     * Result code passed to setResult on confirm; the caller reads the extras "ticketNum" and
     * "ticketIds" and must match on this value (111), not on RESULT_OK.
     */
    public static final int CHOOSE_TICKET = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_ticket_layout);
        // initView must run first: initData uses mSfData, and its callback writes into mList and
        // the adapter that initView creates.
        initView();
        initData();
    }

    private void initView() {

        // Created before the item listener is attached, so the callbacks below always find a list.
        mChooseList = new ArrayList<>();
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("选择优惠券");
        mIvBack.setOnClickListener(this);
        mTvNum = findViewById(R.id.tv_num);
        mLlSure = findViewById(R.id.ll_sure);
        mLlSure.setOnClickListener(this);


        mList = new ArrayList<>();
        mSfData = findViewById(R.id.sf_data);
        mSfData.setOnRefreshListener(this);
        // The spinner is switched on before the request, which is why initData's own check finds
        // it already refreshing and leaves it as it is.
        mSfData.setRefreshing(true);
        mRvData = findViewById(R.id.rv_data);
        manager = new FullyLinearLayoutManager(this);
        // The adapter is given mList, the same list that initData later clears, refills and passes
        // again through addData.
        adapter = new TicketChooseAdapter(ChooseTicketActivity.this, mList);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new TicketChooseAdapter.onItemClickListener() {
            @Override
            public void onChoose(TicketModel ticketVO) {
                // A coupon that is already chosen is not added twice, so its value cannot be
                // counted twice in the total.
                if (mChooseList != null && !mChooseList.contains(ticketVO)) {
                    mChooseList.add(ticketVO);
                    // The total is rebuilt from the whole selection rather than adjusted, e.g.
                    // coupons with sum "10" and "5.5" give 15.5. A sum string that is not a number
                    // makes parseDouble throw.
                    Double sum = 0.0;
                    if (mChooseList != null && mChooseList.size() > 0) {
                        for (int i = 0; i < mChooseList.size(); i++) {
                            sum += Double.parseDouble(mChooseList.get(i).getSum());
                        }
                    }

                    // The "0.00" pattern always shows two decimals: 15.5 becomes "15.50" and an
                    // empty total becomes "0.00".
                    DecimalFormat df = new DecimalFormat("0.00");

                    mTvNum.setText(df.format(sum));
                }
            }

            @Override
            public void onCancel(TicketModel ticketVO) {
                // Only a coupon that is actually in the selection is removed; after the last one
                // goes, the loop is skipped and the label shows "0.00".
                if (mChooseList != null && mChooseList.contains(ticketVO)) {
                    mChooseList.remove(ticketVO);
                    Double sum = 0.0;
                    if (mChooseList != null && mChooseList.size() > 0) {
                        for (int i = 0; i < mChooseList.size(); i++) {
                            sum += Double.parseDouble(mChooseList.get(i).getSum());
                        }
                    }

                    DecimalFormat df = new DecimalFormat("0.00");

                    mTvNum.setText(df.format(sum));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_sure:
                if (mChooseList != null && mChooseList.size() > 0) {
                    String ids = "";
                    Double sum = 0.0;
                    for (int i = 0; i < mChooseList.size(); i++) {
                        // A comma follows every id except the last, so ids 3, 7 and 9 give
                        // "3,7,9".
                        if (i < mChooseList.size() - 1) {
                            ids += mChooseList.get(i).getId() + ",";
                        } else {
                            ids += mChooseList.get(i).getId();
                        }

                        // The total is summed again here from the selection rather than read back
                        // from the label.
                        sum += Double.parseDouble(mChooseList.get(i).getSum());

                    }
                    DecimalFormat df = new DecimalFormat("0.00");

                    Intent intent = new Intent();
                    intent.putExtra("ticketNum", df.format(sum));
                    intent.putExtra("ticketIds", ids);
                    setResult(CHOOSE_TICKET, intent);
                    finish();
                } else {
                    ToastUtil.showToast(ChooseTicketActivity.this, "请选择要使用的抵扣券");
                }
                break;
        }

    }


    @Override
    public void onRefresh() {

    }


    private void initData() {
        // Avoids turning the spinner on a second time when initView has already done so.
        if (mSfData != null && !mSfData.isRefreshing()) {
            mSfData.setRefreshing(true);
        }
        Map<String, String> map = new HashMap<>();
        // Both ids come from preferences and default to an empty string; type is always sent as
        // "1".
        map.put("sId", PerferencesUtils.getIns().getString("shop_id", ""));
        map.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        map.put("type", "1");
        OkHttpUtils
                .get()
                .url("http://api.store.example/member/getCouponList")
                .params(map)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only stops the spinner; mList and the adapter keep
                        // their current contents.
                        if (mSfData != null && mSfData.isRefreshing()) {
                            mSfData.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // An error value of 0 means success; any other value clears the
                            // adapter to its empty state and shows msg as a toast.
                            int error = jsonObject.getInt("error");
                            String msg = jsonObject.getString("msg");

                            if (mSfData != null && mSfData.isRefreshing()) {
                                mSfData.setRefreshing(false);
                            }

                            if (error == 0) {
                                // The list is cleared before refilling so that repeated loads do
                                // not duplicate coupons.
                                if (mList != null) {
                                    mList.clear();
                                }
                                JSONArray data = jsonObject.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    // Each field is read with getString, so a missing key throws
                                    // JSONException, which is caught below. Items parsed before
                                    // that point stay in mList, but the adapter is not notified of
                                    // them.
                                    String ticketId = object.getString("id");
                                    String sum = object.getString("sum");
                                    String order_id = object.getString("order_id");
                                    String addTime = object.getString("addTime");
                                    String endTime = object.getString("endTime");
                                    TicketModel ticketVO = new TicketModel();
                                    ticketVO.setId(ticketId);
                                    ticketVO.setOrder_id(order_id);
                                    ticketVO.setSum(sum);
                                    ticketVO.setAddTime(addTime);
                                    ticketVO.setEndTime(endTime);
                                    mList.add(ticketVO);
                                }
                                // Hands the refilled list to the adapter and redraws the rows.
                                adapter.addData(mList);
                                adapter.notifyDataSetChanged();

                            } else {
                                adapter.setEmpty();
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(ChooseTicketActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
