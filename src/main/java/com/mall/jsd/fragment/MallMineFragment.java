/*
 * Account page for a shop: it shows the shop's name, phone, address, avatar and points from stored
 * preferences, and a two-column grid of hot products loaded from a remote endpoint. Taps on each
 * entry open order, points, coupon, settings, welcome or collection screens, or a dial prompt.
 * onActivityCreated must run initView before initData, because the network callback fills the list
 * and notifies the adapter that initView creates. onResume requests the products again and rereads
 * the text fields, so the first display sends two requests: one from onActivityCreated and one
 * from onResume.
 */
package com.mall.jsd.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.activity.CollectListActivity;
import com.mall.jsd.activity.MyOrderActivity;
import com.mall.jsd.activity.MyTicketActivity;
import com.mall.jsd.activity.PointsMallActivity;
import com.mall.jsd.activity.PointsOrderActivity;
import com.mall.jsd.activity.ProductDetailActivity;
import com.mall.jsd.activity.SettingActivity;
import com.mall.jsd.activity.WelNewFriendsActivity;
import com.mall.jsd.adapter.HomeSellHotAdapter;
import com.mall.jsd.bean.HomeSellVo;
import com.mall.jsd.dialog.AlertDialog;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：账户
 */
public class MallMineFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "MallMineFragment";

    /**
     * Inflated root view; initView looks up every child view through it, so it must be set before
     * onActivityCreated runs.
     */
    View mRootView;
    private CircleImageView mIvHead;
    private TextView mTvPoints;
    private TextView mTvTel;
    private TextView mTvName;
    private TextView mTvAddress;

    private LinearLayout mLlPoints;     //积分商城
    private LinearLayout mLlOrder;      //我的订单
    private LinearLayout mLlNoPay;      //待支付
    private LinearLayout mLlNoSend;     //待发货
    private LinearLayout mLlNoGet;      //待收货
    private LinearLayout mLlNoDiscuss; //待评价
    private LinearLayout mLlPointsOrder; //积分订单
    private LinearLayout mLlMyTicket; //优惠券
    private RelativeLayout mRlSetting; //设置
    private RelativeLayout mRlKefu; //联系客服
    private RelativeLayout mRlWelNew; //欢迎新朋友
    private RelativeLayout mRlCollect; //我的收藏
    private RecyclerView mRvHomeHot;
    private FullyGridLayoutManager manager;
    /**
     * Backing data for the hot-product grid, created in initView and handed to the adapter; the
     * response handler in initData clears and refills it, then notifies the adapter.
     */
    private List<HomeSellVo> list;
    private HomeSellHotAdapter adapter;

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_jsd_mall_mine_layout, container, false);
        return mRootView;
    }

    /**
     * Views are bound first and data is requested second, so list and adapter exist before any
     * response can arrive.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

        initData();
    }

    /**
     * Requests hot products for the stored shop_id and factory_id, which default to empty strings
     * when unset. A network failure is ignored, so the grid keeps whatever it showed before.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", PerferencesUtils.getIns().getString("shop_id",""));
        params.put("fId", PerferencesUtils.getIns().getString("factory_id",""));
        OkHttpUtils.get()
                .url("http://api.mall.example/member/getHotProduct")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Both error and msg are read with getInt/getString, which throw
                            // JSONException when the key is missing; the catch below then skips
                            // the update entirely. msg is read only for that check.
                            int error = object.getInt("error");
                            object.getString("msg");
                            // Only error 0 replaces the list; any other code leaves the previous
                            // items on screen.
                            if (error == 0) {
                                if (list != null) {
                                    list.clear();
                                }
                                JSONArray jArr = object.getJSONArray("data");
                                // Each item needs all five keys. For example, if the second of
                                // three items lacks price_range, the first item has already been
                                // added after the clear, the loop stops, and notifyDataSetChanged
                                // is never reached.
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jObj = jArr.getJSONObject(i);
                                    HomeSellVo vo = new HomeSellVo();
                                    String id1 = jObj.getString("id");
                                    String goods_name = jObj.getString("goods_name");
                                    String goods_stock = jObj.getString("goods_stock");
                                    String price_range = jObj.getString("price_range");
                                    String goods_img = jObj.getString("goods_img");
                                    vo.setId(id1);
                                    vo.setGoods_name(goods_name);
                                    vo.setGoods_stock(goods_stock);
                                    vo.setPrice_range(price_range);
                                    vo.setGoods_img(goods_img);

                                    list.add(vo);
                                }
                                // A single full refresh after the loop redraws the grid with the
                                // newly parsed items.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Binds every view, fills the shop text and avatar from preferences, registers this fragment
     * as the click handler for each entry, and sets up the product grid.
     */
    private void initView() {
        list = new ArrayList<>();
        mTvName = (TextView) mRootView.findViewById(R.id.tv_number);
        mTvTel = (TextView) mRootView.findViewById(R.id.tv_tel);
        mTvAddress = (TextView) mRootView.findViewById(R.id.tv_address);

        // Missing preferences show as empty text. The same four fields are set again in onResume
        // so edits made on other screens appear on return.
        mTvTel.setText(PerferencesUtils.getIns().getString("shop_tel",""));
        mTvName.setText(PerferencesUtils.getIns().getString("shop_name",""));
        mTvAddress.setText(PerferencesUtils.getIns().getString("shop_address",""));

        mRlSetting = (RelativeLayout) mRootView.findViewById(R.id.rl_to_setting);
        mRlSetting.setOnClickListener(this);

        mIvHead = (CircleImageView) mRootView.findViewById(R.id.iv_head);
        ImageLoader.getInstance().displayImage(PerferencesUtils.getIns().getString("factory_img",""),mIvHead);

        mLlPoints = (LinearLayout) mRootView.findViewById(R.id.ll_points);
        mLlPoints.setOnClickListener(this);

        mTvPoints = (TextView) mRootView.findViewById(R.id.tv_all_points);
        // Points default to "0" when nothing is stored.
        mTvPoints.setText(PerferencesUtils.getString("factory_points", "0"));

        mLlOrder = (LinearLayout) mRootView.findViewById(R.id.ll_my_order);
        mLlOrder.setOnClickListener(this);

        mLlNoPay = (LinearLayout) mRootView.findViewById(R.id.ll_no_pay);
        mLlNoPay.setOnClickListener(this);

        mLlNoSend = (LinearLayout) mRootView.findViewById(R.id.ll_no_send);
        mLlNoSend.setOnClickListener(this);

        mLlNoGet = (LinearLayout) mRootView.findViewById(R.id.ll_no_get);
        mLlNoGet.setOnClickListener(this);

        mLlNoDiscuss = (LinearLayout) mRootView.findViewById(R.id.ll_no_discuss);
        mLlNoDiscuss.setOnClickListener(this);

        mLlPointsOrder = (LinearLayout) mRootView.findViewById(R.id.ll_my_points_order);
        mLlPointsOrder.setOnClickListener(this);

        mLlMyTicket = (LinearLayout) mRootView.findViewById(R.id.ll_my_ticket);
        mLlMyTicket.setOnClickListener(this);

        mRlKefu = (RelativeLayout) mRootView.findViewById(R.id.rl_kefu);
        mRlKefu.setOnClickListener(this);

        mRlWelNew = (RelativeLayout) mRootView.findViewById(R.id.rl_wel_new);
        mRlWelNew.setOnClickListener(this);

        mRlCollect = (RelativeLayout) mRootView.findViewById(R.id.rl_my_collect);
        mRlCollect.setOnClickListener(this);

        // Two columns per row for the hot-product grid.
        manager = new FullyGridLayoutManager(getActivity(), 2);
        adapter = new HomeSellHotAdapter(getActivity(), list);
        mRvHomeHot = (RecyclerView) mRootView.findViewById(R.id.rv_home_hot_sell);
        mRvHomeHot.setLayoutManager(manager);
        mRvHomeHot.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A tapped product opens its detail screen, with the product id passed as the gId extra.
        adapter.setOnItemClickListener(new HomeSellHotAdapter.onItemClickListener() {
            @Override
            public void onItemClick(HomeSellVo vo) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("gId",vo.getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the fragment with an empty arguments Bundle; nothing in this class reads the
     * arguments.
     */
    public static MallMineFragment newInstance() {
        Bundle args = new Bundle();
        MallMineFragment fragment = new MallMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs each time the fragment returns to the foreground, refetching products and reloading the
     * shop text and points so they match current preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        mTvTel.setText(PerferencesUtils.getIns().getString("shop_tel",""));
        mTvName.setText(PerferencesUtils.getIns().getString("shop_name",""));
        mTvAddress.setText(PerferencesUtils.getIns().getString("shop_address",""));
        mTvPoints.setText(PerferencesUtils.getString("factory_points", "0"));
    }

    /**
     * Dispatches on the clicked view's id. Every entry registered in initView has a case here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_points:
                startActivity(new Intent(getActivity(), PointsMallActivity.class));
                break;
            // Five entries open the same order screen and differ only in the current extra: 0 from
            // my orders, 1 from pending payment, 2 from pending shipment, 3 from pending receipt
            // and 4 from pending review. For example, tapping ll_no_send passes current=2.
            case R.id.ll_my_order:
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("current",0);
                startActivity(intent);
                break;
            case R.id.ll_no_pay:
                Intent intent1 = new Intent(getActivity(), MyOrderActivity.class);
                intent1.putExtra("current",1);
                startActivity(intent1);
                break;
            case R.id.ll_no_send:
                Intent intent2 = new Intent(getActivity(), MyOrderActivity.class);
                intent2.putExtra("current",2);
                startActivity(intent2);
                break;
            case R.id.ll_no_get:
                Intent intent3 = new Intent(getActivity(), MyOrderActivity.class);
                intent3.putExtra("current",3);
                startActivity(intent3);
                break;
            case R.id.ll_no_discuss:
                Intent intent4 = new Intent(getActivity(), MyOrderActivity.class);
                intent4.putExtra("current",4);
                startActivity(intent4);
                break;
            case R.id.ll_my_points_order:
                startActivity(new Intent(getActivity(), PointsOrderActivity.class));
                break;
            case R.id.ll_my_ticket:
                startActivity(new Intent(getActivity(), MyTicketActivity.class));
                break;
            case R.id.rl_to_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_kefu:
                // Shows a confirmation dialog before dialing. The 取消 button does nothing and
                // closes the dialog; only the 拨打 button calls phoneHandler with the same number
                // shown in the message.
                new AlertDialog(getActivity()).builder().setTitle("联系客服").setHtmlMsg("是否要拨打客服电话0000-1234567？").setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setNegativeButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneHandler("0000-1234567");
                    }
                }).show();

                break;
            case R.id.rl_wel_new:
                startActivity(new Intent(getActivity(), WelNewFriendsActivity.class));
                break;
            case R.id.rl_my_collect:
                startActivity(new Intent(getActivity(), CollectListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters from the default EventBus when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 点击拨打电话
     *
     * @param number
     */
    private void phoneHandler(String number) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user still has to start
        // the call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The tel: scheme tells the dialer to treat the string as a phone number.
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }
}
