/*
 * Builds a shop home screen with a banner carousel, a two-column grid of hot products, four ad
 * image slots and buttons that open other activities. After the view is inflated,
 * onActivityCreated registers for EventBus events and wires the views and lists in initView. It
 * then starts three GET requests whose callbacks parse JSON, refill the shared lists infos, list
 * and mAdList, and update the banner, the adapter and the image views. Each request sends the shop
 * id stored in preferences, and the hot product request also sends the factory id. A RefreshEvent
 * with code 1 repeats all three requests, and the fragment unregisters from EventBus in onDestroy.
 */
package com.mall.jsd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.activity.BrandActivity;
import com.mall.jsd.activity.HotProductActivity;
import com.mall.jsd.activity.MallNoticeActivity;
import com.mall.jsd.activity.PointsMallActivity;
import com.mall.jsd.activity.ProductDetailActivity;
import com.mall.jsd.activity.SearchActivity;
import com.mall.jsd.activity.SecondKillListActivity;
import com.mall.jsd.activity.WebAdActivity;
import com.mall.jsd.adapter.HomeSellHotAdapter;
import com.mall.jsd.bean.AdModel;
import com.mall.jsd.bean.HomeSellVo;
import com.mall.jsd.event.RefreshEvent;
import com.mall.jsd.manager.FullyGridLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.view.ADInfo;
import com.mall.jsd.view.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registers this fragment as its listener, so one onClick handles all taps
 * and picks the action by view id.
 */
public class MallFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "MallFragment";
    View mRootView;
    private TextView mTvSearch, mTvHotBrand, mTvMore,mTvUnRead;
    private RelativeLayout mRlPoints, mRlSelect, mRlShop, mRlSecondKill;
    private FullyGridLayoutManager manager;
    private RecyclerView mRvHomeHot;
    /**
     * Hot product rows, shared by reference with HomeSellHotAdapter; initData clears and refills
     * this same list, so the adapter shows the new rows once it is notified.
     */
    private List<HomeSellVo> list;
    private HomeSellHotAdapter adapter;
    private ImageCycleView mBanner;
    /**
     * Banner entries rebuilt by getBanner from the comma-separated image urls and handed to
     * mBanner.
     */
    private ArrayList<ADInfo> infos;
    private ImageView mIvHotSeries, mIvNotice, mIvSite1, mIvSite2, mIvNoSport;
    private TextView mTvShopArea;
    /**
     * Ads in the order the server returned them; the index, not the site value, decides which
     * image view shows an ad and what a tap on it opens.
     */
    private List<AdModel> mAdList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_mall_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; EventBus of this package
        // delivers events to public methods named onEvent by their parameter type.
        EventBus.getDefault().register(this);
        // initView must run before the requests, because their callbacks write into list, infos
        // and mAdList and use adapter, mBanner and the ad image views, all created there.
        this.initView();
        this.getBanner();
        this.initData();
        this.getAdList();
    }

    private void getBanner() {
        Map<String,String> map = new HashMap<>();
        // The shop id comes from stored preferences and is sent as an empty value when none is
        // stored.
        map.put("shopId", PerferencesUtils.getIns().getString("shop_id", ""));
        OkHttpUtils.get().url("http://api.store.example/member/getCarouselImgs").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt and getString throw when "error" or "msg" is missing; the catch below
                    // then drops the whole response. A non-zero error also leaves the old banner
                    // in place.
                    int error = object.getInt("error");
                    String msg = object.getString("msg");
                    if (error == 0) {
                        // "data" holds the banner image urls, comma separated
                        String imgUrl = object.getString("data");
                        // For "a.jpg,,b.jpg" the split yields three elements, "a.jpg", "" and
                        // "b.jpg"; the empty one is skipped below.
                        String[] array = imgUrl.split(",");
                        // Clearing first makes a refresh replace the banner entries instead of
                        // appending to them.
                        if (infos != null) {
                            infos.clear();
                        }
                        for (int i = 0; i < array.length; i++) {
                            String s = array[i];
                            if (!TextUtils.isEmpty(s)) {
                                addImgInfo(s);
                            }
                            // This runs once per split element, including skipped empty ones, so
                            // the banner is reset several times and only the last call sees the
                            // complete list. In the example above it is called three times, the
                            // last time with two entries. An empty "data" splits into one empty
                            // element, so infos ends up empty and that empty list is passed once.
                            mBanner.setImageResources(infos, mAdCycleViewListener);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only code 1 triggers a reload; any other code is ignored. The reload covers the banner, hot
     * products and ads but not the unread badge or shop area text, which initView sets once.
     */
    public void onEvent(RefreshEvent event) {
        if (event.code == 1) {
            this.getBanner();
            this.initData();
            this.getAdList();
        }
    }

    /**
     * Fetches hot products for the stored shop and factory ids and, when error is 0, replaces the
     * contents of list with the parsed rows.
     */
    private void initData() {
        Map<String,String> map = new HashMap<>();
        map.put("shopId", PerferencesUtils.getIns().getString("shop_id", ""));
        map.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        OkHttpUtils.get().url("http://api.store.example/member/getHotProduct").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int error = object.getInt("error");
                    String msg = object.getString("msg");
                    if (error == 0) {
                        if (list != null) {
                            list.clear();
                        }
                        // Each item needs id, goods_name, goods_stock, price_range and goods_img. If one is
                        // missing, the loop stops with a JSONException, the items added so far
                        // stay in the list, and notifyDataSetChanged is not reached.
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            HomeSellVo vo = new HomeSellVo();
                            String id1 = jsonObject.getString("id");
                            String goods_name = jsonObject.getString("goods_name");
                            String price_range = jsonObject.getString("price_range");
                            String img = jsonObject.getString("goods_img");
                            vo.setId(id1);
                            vo.setGoods_name(goods_name);
                            vo.setPrice_range(price_range);
                            vo.setGoods_img(img);
                            vo.setGoods_stock(jsonObject.getString("goods_stock"));
                            list.add(vo);
                        }
                        // One notification after the loop redraws the grid, because the adapter
                        // reads the same list object that was just refilled.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {

        }
    }

    /**
     * Created as a field initializer, so it already exists when getBanner's callback passes it to
     * mBanner. A banner tap only logs the tapped entry and opens nothing.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            Log.i("hxx", "content---" + info.getHref_type() + info);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Banner images load through the shared ImageLoader with the display options from
            // Constant.news_options.
            ImageLoader.getInstance().displayImage(imageURL, imageView, Constant.news_options);
        }
    };

    /**
     * Fetches the ad list for the stored shop id and, when error is 0, replaces mAdList and loads
     * the first four ad images into their slots.
     */
    private void getAdList() {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", PerferencesUtils.getIns().getString("shop_id", ""));
        OkHttpUtils.get().url("http://api.store.example/member/getAdList").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int error = object.getInt("error");
                    String msg = object.getString("msg");
                    if (error == 0) {
                        if (mAdList != null) {
                            mAdList.clear();
                        }
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            AdModel vo = new AdModel();
                            String id1 = jsonObject.getString("id");
                            // site and is_click are read with getInt, which throws on a missing or
                            // non-numeric value; that stops the loop with the entries added so far
                            // kept and the slot images below not updated.
                            int site = jsonObject.getInt("site");
                            String click_type = jsonObject.getString("click_type");
                            int is_click = jsonObject.getInt("is_click");
                            String img_url = jsonObject.getString("img_url");
                            String click_url = jsonObject.getString("click_url");
                            vo.setId(id1);
                            vo.setSite(site);
                            vo.setImg_url(img_url);
                            vo.setIs_click(is_click);
                            vo.setClick_url(click_url);
                            vo.setClick_type(click_type);
                            // Every ad gets the same fixed title, which onClick passes to
                            // WebAdActivity as the "title" extra.
                            vo.setTitle("详情");
                            mAdList.add(vo);
                        }
                        // Ad images are placed by their position in the response: index 0 goes to
                        // mIvSite1, 1 to mIvSite2, 2 to mIvHotSeries and 3 to mIvNoSport. onClick
                        // reads the same indexes, so the server's order decides which ad each view
                        // opens. A slot past the end of a shorter list keeps its default image.
                        if (mAdList.size() > 0) ImageLoader.getInstance().displayImage(mAdList.get(0).getImg_url(), mIvSite1);
                        if (mAdList.size() > 1) ImageLoader.getInstance().displayImage(mAdList.get(1).getImg_url(), mIvSite2);
                        if (mAdList.size() > 2) ImageLoader.getInstance().displayImage(mAdList.get(2).getImg_url(), mIvHotSeries);
                        if (mAdList.size() > 3) ImageLoader.getInstance().displayImage(mAdList.get(3).getImg_url(), mIvNoSport);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops null and empty urls and appends the rest to infos, so infos must already have been
     * created by initView.
     */
    private void addImgInfo(String s) {
        if (s != null && !TextUtils.isEmpty(s)) {
            ADInfo info = new ADInfo();
            info.setUrl(s);
            infos.add(info);
        }
    }

    /**
     * Creates the three data lists and the adapter, finds each view and attaches this fragment as
     * click listener. It also fills the unread badge and shop area from preferences and connects
     * the grid to its adapter and item clicks.
     */
    private void initView() {
        list = new ArrayList<>();
        infos = new ArrayList<ADInfo>();
        mAdList = new ArrayList<>();
        mTvMore = (TextView) mRootView.findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(this);
        // Two columns for the hot product grid.
        manager = new FullyGridLayoutManager(getActivity(), 2);
        // The adapter receives list itself, which is why initData refills that list in place
        // instead of replacing it.
        adapter = new HomeSellHotAdapter(getActivity(), list);
        mRvHomeHot = (RecyclerView) mRootView.findViewById(R.id.rv_home_hot_sell);
        mBanner = (ImageCycleView) mRootView.findViewById(R.id.iv_banner);
        mTvSearch = (TextView) mRootView.findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
        mRlPoints = (RelativeLayout) mRootView.findViewById(R.id.rl_points);
        mRlPoints.setOnClickListener(this);
        mRlSelect = (RelativeLayout) mRootView.findViewById(R.id.rl_select);
        mRlSelect.setOnClickListener(this);
        mRlShop = (RelativeLayout) mRootView.findViewById(R.id.rl_shop);
        mRlShop.setOnClickListener(this);
        mTvHotBrand = (TextView) mRootView.findViewById(R.id.tv_hot_brand);
        mTvHotBrand.setOnClickListener(this);
        mIvHotSeries = (ImageView) mRootView.findViewById(R.id.iv_hot_series);
        mIvHotSeries.setOnClickListener(this);
        mIvSite1 = (ImageView) mRootView.findViewById(R.id.iv_site_1);
        mIvSite1.setOnClickListener(this);
        mIvSite2 = (ImageView) mRootView.findViewById(R.id.iv_site_2);
        mIvSite2.setOnClickListener(this);
        mIvNotice = (ImageView) mRootView.findViewById(R.id.iv_notice);
        mIvNotice.setOnClickListener(this);
        mTvUnRead = (TextView) mRootView.findViewById(R.id.tv_unread);
        // The badge shows whenever the stored unread value is anything other than "0"; a missing
        // value defaults to "0" and hides it. It is read only here, when the view is set up.
        if (!PerferencesUtils.getIns().getString("shopUnreadMsg", "0").equals("0")) {
            mTvUnRead.setVisibility(View.VISIBLE);
        } else {
            mTvUnRead.setVisibility(View.GONE);
        }
        mRlSecondKill = (RelativeLayout) mRootView.findViewById(R.id.rl_secondKill);
        mRlSecondKill.setOnClickListener(this);
        mIvNoSport = (ImageView) mRootView.findViewById(R.id.iv_no_sport);
        mIvNoSport.setOnClickListener(this);
        mTvShopArea = (TextView) mRootView.findViewById(R.id.tv_home_history);
        // Shows the stored shop area, or an empty text when none is stored.
        mTvShopArea.setText(PerferencesUtils.getIns().getString("shop_area", ""));
        mRvHomeHot.setLayoutManager(manager);
        mRvHomeHot.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A tapped product opens its detail screen, with the product id passed under the "gId"
        // key.
        adapter.setOnItemClickListener(new HomeSellHotAdapter.onItemClickListener() {
            @Override
            public void onItemClick(HomeSellVo vo) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("gId", vo.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests seckill goods with the shop id under "sId" and the factory id under "fId", unlike
     * the "shopId" key used by the other requests.
     */
    private void getSecondKill() {
        Map<String,String> map = new HashMap<>();
        map.put("sId", PerferencesUtils.getIns().getString("shop_id", ""));
        map.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        OkHttpUtils.get().url("http://api.store.example/member/getSeckillgoods").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int error = object.getInt("error");
                    String msg = object.getString("msg");
                    if (error == 0) {
                        // "data" must be an object with goods_img, goods_name, end_time,
                        // system_time and start_time; any missing key throws and the response is
                        // dropped by the catch below.
                        JSONObject jsonObject = object.getJSONObject("data");
                        String img = jsonObject.getString("goods_img");
                        String goods_name = jsonObject.getString("goods_name");
                        long endTime = jsonObject.getLong("end_time");
                        long system_time = jsonObject.getLong("system_time");
                        long startTime = jsonObject.getLong("start_time");
                        // isNull is true both when goodsInfoList is absent and when it is JSON
                        // null, so either case skips the loops; each present entry needs a "size"
                        // array whose items carry discount_price.
                        if (!jsonObject.isNull("goodsInfoList")) {
                            JSONArray goodsInfoList = jsonObject.getJSONArray("goodsInfoList");
                            for (int i = 0; i < goodsInfoList.length(); i++) {
                                JSONObject objectSize = goodsInfoList.getJSONObject(i);
                                JSONArray size = objectSize.getJSONArray("size");
                                for (int j = 0; j < size.length(); j++) {
                                    JSONObject sizePrice = size.getJSONObject(j);
                                    String price = sizePrice.getString("discount_price");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Attaches an empty arguments Bundle; the fragment reads everything it needs from preferences
     * and the network, not from arguments.
     */
    public static MallFragment newInstance() {
        Bundle bundle = new Bundle();
        MallFragment fragment = new MallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The four ad slots follow the rules in the comment above; the other ids open a fixed
        // activity with no extras.
        switch (v.getId()) {
            case R.id.tv_more:
                startActivity(new Intent(getActivity(), HotProductActivity.class));
                break;
            // The shop tile and the hot brand label both open BrandActivity.
            case R.id.rl_shop:
            case R.id.tv_hot_brand:
                startActivity(new Intent(getActivity(), BrandActivity.class));
                break;
            case R.id.rl_points:
                startActivity(new Intent(getActivity(), PointsMallActivity.class));
                break;
            // The select tile opens the seckill list screen.
            case R.id.rl_select:
                startActivity(new Intent(getActivity(), SecondKillListActivity.class));
                break;
            case R.id.tv_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_notice:
                startActivity(new Intent(getActivity(), MallNoticeActivity.class));
                break;
            // Click rule for an ad slot: "web" opens WebAdActivity only when is_click is 1 and
            // click_url is non-empty. "hot" opens BrandActivity, and any other type, or a slot
            // with no ad (yet), does nothing.
            case R.id.iv_site_1:
                // The size check makes a tap before the ads load, or with no ads at all, do
                // nothing.
                if (mAdList != null && mAdList.size() > 0) {
                    if (mAdList.get(0).getClick_type().equals("web")) {
                        if (mAdList.get(0).getIs_click() == 1 && !TextUtils.isEmpty(mAdList.get(0).getClick_url())) {
                            Intent intent = new Intent(getActivity(), WebAdActivity.class);
                            intent.putExtra("url", mAdList.get(0).getClick_url());
                            intent.putExtra("title", mAdList.get(0).getTitle());
                            startActivity(intent);
                        }
                    } else if (mAdList.get(0).getClick_type().equals("hot")) {
                        startActivity(new Intent(getActivity(), BrandActivity.class));
                    }
                }
                break;
            case R.id.iv_site_2:
                // Both branches require at least two ads before reading index 1, so the slot is
                // inert until getAdList has filled it.
                if (mAdList.size() > 1 && mAdList.get(1).getClick_type().equals("web")) {
                    if (mAdList != null && mAdList.size() > 0) {
                        if (mAdList.get(1).getIs_click() == 1 && !TextUtils.isEmpty(mAdList.get(1).getClick_url())) {
                            Intent intent = new Intent(getActivity(), WebAdActivity.class);
                            intent.putExtra("url", mAdList.get(1).getClick_url());
                            intent.putExtra("title", mAdList.get(1).getTitle());
                            startActivity(intent);
                        }
                    }
                } else if (mAdList.size() > 1 && mAdList.get(1).getClick_type().equals("hot")) {
                    startActivity(new Intent(getActivity(), BrandActivity.class));
                }
                break;
            case R.id.iv_hot_series:
                // Slot three reads index 2 and needs at least three ads before either branch runs.
                if (mAdList.size() > 2 && mAdList.get(2).getClick_type().equals("web")) {
                    if (mAdList != null && mAdList.size() > 0) {
                        if (mAdList.get(2).getIs_click() == 1 && !TextUtils.isEmpty(mAdList.get(2).getClick_url())) {
                            Intent intent = new Intent(getActivity(), WebAdActivity.class);
                            intent.putExtra("url", mAdList.get(2).getClick_url());
                            intent.putExtra("title", mAdList.get(2).getTitle());
                            startActivity(intent);
                        }
                    }
                } else if (mAdList.size() > 2 && mAdList.get(2).getClick_type().equals("hot")) {
                    startActivity(new Intent(getActivity(), BrandActivity.class));
                }
                break;
            case R.id.iv_no_sport:
                // Slot four reads index 3 with the same web rule, but its other branch matches the
                // type "popular" and opens SecondKillListActivity instead of BrandActivity.
                if (mAdList.size() > 3 && mAdList.get(3).getClick_type().equals("web")) {
                    if (mAdList != null && mAdList.size() > 0) {
                        if (mAdList.get(3).getIs_click() == 1 && !TextUtils.isEmpty(mAdList.get(3).getClick_url())) {
                            Intent intent = new Intent(getActivity(), WebAdActivity.class);
                            intent.putExtra("url", mAdList.get(3).getClick_url());
                            intent.putExtra("title", mAdList.get(3).getTitle());
                            startActivity(intent);
                        }
                    }
                } else if (mAdList.size() > 3 && mAdList.get(3).getClick_type().equals("popular")) {
                    startActivity(new Intent(getActivity(), SecondKillListActivity.class));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onActivityCreated, so no RefreshEvent reaches this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
