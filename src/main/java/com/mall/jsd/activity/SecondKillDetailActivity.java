/*
 * Shows one flash-sale product: it loads the product by the gtId intent extra, then fills the
 * banner, prices, collect state, points rows and the sale countdown. The buy button's tag holds
 * the sale phase (START, ING or END). That phase is set from the server's start, end and system
 * times and switched to END when the countdown finishes. Before the sale starts, a Timer reloads
 * the product once the start time passes, and onResume reloads it again after a pause. The cart
 * dialog shares mTypeList, built from the same response, for add-to-cart and buy-now. Buy-now
 * hands a one-item order list to ToOrderActivity. Collect and add-to-cart send separate requests
 * keyed by the goods id that the load stores back into the intent as gId.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.iwgang.countdownview.CountdownView;

import com.google.android.material.tabs.TabLayout;
import com.mall.jsd.R;
import com.mall.jsd.adapter.FragmentAdapter;
import com.mall.jsd.bean.CartSizeVo;
import com.mall.jsd.bean.CartTypeVo;
import com.mall.jsd.bean.OrderVo;
import com.mall.jsd.dialog.AlertDialog;
import com.mall.jsd.dialog.CartDialog;
import com.mall.jsd.event.CartRedShowEvent;
import com.mall.jsd.fragment.DetailProductFragment;
import com.mall.jsd.fragment.DetailRecomFragment;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.ADInfo;
import com.mall.jsd.view.ImageCycleView;
import com.mall.jsd.view.WrapContentHeightViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondKillDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvShopCart;
    private TextView mTvCollect;
    private CountdownView mCountDown;
    private TextView mTvName;
    private TextView mTvNowPrice;
    private TextView mTvOldPrice;
    private TextView mTvType;
    private LinearLayout mLlToCart;
    private TabLayout mTlTop;
    private WrapContentHeightViewPager mPageVp;
    private TextView mTvToBuy;
    private LinearLayout mLlPay;
    private LinearLayout mLlKefu;


    private FragmentAdapter mFragmentAdapter;
    /**
     * Parallel to titles: index 0 is the product page and index 1 the recommendation page, matched
     * by position in FragmentAdapter.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private DetailProductFragment mDetailProductFragment;
    private DetailRecomFragment mDetailRecomFragment;
    /**
     * Image-text of the last successful load, kept along with title, price and store below.
     */
    private String mImgtext;

    /**
     * Product name from the last load; passed to both CartDialog modes as the dialog title.
     */
    private String title = "";
    private String price = "";
    private String imgUrl = "";
    /**
     * Stock from the last load; until a load succeeds it holds Integer.MAX_VALUE instead of a real
     * count.
     */
    private int store = Integer.MAX_VALUE;
    /**
     * Latest cart dialog from either button; addToCart dismisses whichever one is current when the
     * server accepts the item.
     */
    CartDialog dialog;

    /**
     * Sale phases stored as the pay button's tag and compared in onClick and onResume.
     */
    public static final int START = 1;
    public static final int ING = 2;
    public static final int END = 3;

    /**
     * CartDialog modes: the dialog reports back through onClickAddCart or onClickBuyNow.
     */
    public static final int TYPE_ADD_CART = 1;
    public static final int TYPE_BUY_NOW = 2;
    /**
     * One CartTypeVo per entry of goodsInfoList, each holding its sizes; cleared and rebuilt on
     * every successful load.
     */
    List<CartTypeVo> mTypeList;
    /**
     * Product-level order summary rebuilt on each load, separate from the per-size order built at
     * buy-now time.
     */
    OrderVo vo;

    private ImageCycleView mBanner;
    /**
     * Banner entries; addImgInfo appends to this list and the banner is given the whole list.
     */
    private ArrayList<ADInfo> infos;

    private TextView mTvPoints;
    private RelativeLayout mRlPoints;
    private View mVPoints;
    private TextView mTvPayPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_kill_detail_layout);
        initView();

        // initView must run first: it creates infos and mTypeList and binds the views that the
        // response handler writes to.
        initData();
    }

    /**
     * Fetches the seckill product and rebuilds the screen from it; called from onCreate, from the
     * start-time TimerTask and from onResume while the sale has not started.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // Shop and factory ids come from stored preferences and default to empty strings; gtId
        // comes from the launching intent.
        params.put("sId", PerferencesUtils.getIns().getString("shop_id", ""));
        params.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        params.put("gtId", getIntent().getStringExtra("gtId"));
        OkHttpUtils
                .get()
                .url("http://api.store.example/member/getSeckillgoods")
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
                            JSONObject obj = new JSONObject(response);
                            // error 0 means success; any other value shows the server message and
                            // closes the screen.
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");
                            if (error == 0) {
                                if (mTypeList != null)
                                    mTypeList.clear();
                                JSONObject dataObj = obj.getJSONObject("data");
                                String img = dataObj.getString("goods_img");
                                String goodsId = dataObj.getString("id");
                                // The list hands on only gtId; collect and add-to-cart read the goods id as gId.
                                getIntent().putExtra("gId", goodsId);
                                String goods_img = dataObj.getString("goods_img");
                                String goods_name = dataObj.getString("goods_name");
                                int goods_stock = dataObj.getInt("goods_stock");
                                String price_range = dataObj.getString("price_range");
                                String price_range_discounts = dataObj.getString("price_range_discounts");

                                String goods_brand = dataObj.getString("goods_brand");
                                String goods_type = dataObj.getString("goods_type");
                                String imgtext = dataObj.getString("goods_imgtext");

                                // The times are in seconds: the differences below are multiplied
                                // by 1000 for millisecond APIs.
                                long start_time = dataObj.getLong("start_time");//开始
                                long end_time = dataObj.getLong("end_time");//结束
                                long system_time = dataObj.getLong("system_time");//系统

                                // Example: with system_time 1000, start_time 1060 and end_time
                                // 4660, the first branch schedules a reload in 60 seconds. At
                                // system_time 2000 the middle branch counts down 2660000 ms. At
                                // 5000 the sale shows as ended.
                                if (system_time < start_time) {
                                    // 活动尚未开始
                                    mTvToBuy.setText("活动未开始");
                                    mLlPay.setBackgroundColor(Color.GRAY);
                                    mLlPay.setTag(START);

                                    // After the delay, MyTimerTask calls initData again, and that
                                    // reload lands in the middle branch and starts the countdown.
                                    startTime(start_time - system_time);


                                } else if (system_time >= start_time && system_time <= end_time) {
                                    // 活动正在进行
                                    mTvToBuy.setText("立即抢购");
                                    mLlPay.setBackgroundColor(Color.parseColor("#FF7200"));
                                    // When this countdown ends, the listener set in initView
                                    // switches the tag to END.
                                    mCountDown.start((end_time - system_time) * 1000);
                                    mLlPay.setTag(ING);


                                } else if (system_time > end_time) {
                                    // 活动已结束
                                    mTvToBuy.setText("活动已结束");
                                    mLlPay.setBackgroundColor(Color.GRAY);
                                    mLlPay.setTag(END);

                                }

                                // is_collect is compared as the string "1"; any other value shows
                                // the not-collected icon.
                                if (dataObj.getString("is_collect").equals("1")) {
                                    // 已收藏
                                    Drawable top = getResources().getDrawable(R.mipmap.ic_has_collect);
                                    // setCompoundDrawables needs explicit bounds, so the
                                    // drawable's minimum size is set first.
                                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                                    mTvCollect.setCompoundDrawables(null, top, null, null);
                                    mTvCollect.setText("已收藏");
                                } else {
                                    Drawable top = getResources().getDrawable(R.mipmap.ic_collect);
                                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                                    mTvCollect.setCompoundDrawables(null, top, null, null);
                                    mTvCollect.setText("收藏");
                                }


                                // A missing or null goodsInfoList leaves mTypeList empty and keeps
                                // img as goods_img for the banner.
                                if (!dataObj.isNull("goodsInfoList")) {
                                    JSONArray goodsArr = dataObj.getJSONArray("goodsInfoList");
                                    for (int i = 0; i < goodsArr.length(); i++) {
                                        JSONObject goodsObj = goodsArr.getJSONObject(i);
                                        String types = goodsObj.getString("type");
                                        CartTypeVo vo = new CartTypeVo();
                                        // The first type is preselected so the cart dialog opens
                                        // with a choice; every size starts unselected.
                                        if (i == 0) {
                                            vo.setSelect(true);
                                        } else {
                                            vo.setSelect(false);
                                        }
                                        vo.setType(types);
                                        JSONArray arr = goodsObj.getJSONArray("size");
                                        List<CartSizeVo> list = new ArrayList<>();
                                        for (int j = 0; j < arr.length(); j++) {
                                            JSONObject sizeObj = arr.getJSONObject(j);
                                            String gtId = sizeObj.getString("gtId");
                                            String type = sizeObj.getString("type");
                                            // the banner images below are taken from the last size entry
                                            img = sizeObj.getString("img");
                                            String unit = sizeObj.getString("unit");
                                            String price = sizeObj.getString("price");
                                            String discount_price = sizeObj.getString("discount_price");
                                            String stock = sizeObj.getString("goods_stock");

                                            String goods_points = sizeObj.getString("points");
                                            String units = sizeObj.getString("units");
                                            int goods_box_num = sizeObj.getInt("goods_box_num");

                                            CartSizeVo sizeVo = new CartSizeVo();
                                            // Every size carries the product id from data.id, not
                                            // an id of its own; its own key is gtId.
                                            sizeVo.setId(goodsId);
                                            sizeVo.setType(type);
                                            sizeVo.setSelect(false);
                                            sizeVo.setGtId(gtId);
                                            sizeVo.setImg(img);
                                            sizeVo.setUnit(unit);
                                            sizeVo.setPrice(price);
                                            sizeVo.setGoods_brand(goods_brand);
                                            // goods_type fills both the series and the type of the
                                            // size.
                                            sizeVo.setGoods_series(goods_type);
                                            sizeVo.setGoods_type(goods_type);
                                            sizeVo.setDiscount_price(discount_price);
                                            sizeVo.setGoods_stock(stock);
                                            sizeVo.setPoints(goods_points);
                                            sizeVo.setTimes(goods_box_num);
                                            sizeVo.setUnits(units);
                                            // These labels are overwritten for every size, so they
                                            // end up showing the last size of the last type. For
                                            // example, if the last size has price "20" and
                                            // discount_price "15", they show "15元" and "原价：20元".
                                            mTvNowPrice.setText(discount_price + "元");
                                            mTvOldPrice.setText("原价：" + price + "元");


                                            list.add(sizeVo);
                                        }
                                        vo.setList(list);
                                        mTypeList.add(vo);
                                    }

                                }

                                // The points row is changed only when goods_points is present. A
                                // positive value shows the reward text, and zero or less hides the
                                // row and its divider.
                                if (!obj.getJSONObject("data").isNull("goods_points")) {
                                    int points = obj.getJSONObject("data").getInt("goods_points");
                                    if (points > 0) {
                                        mRlPoints.setVisibility(View.VISIBLE);
                                        mVPoints.setVisibility(View.VISIBLE);
                                        mTvPoints.setText("现在购买当前产品将获得" + points + "点消费积分，积分可用于下次购物使用。");
                                    } else {
                                        mVPoints.setVisibility(View.GONE);
                                        mRlPoints.setVisibility(View.GONE);
                                    }

                                }

                                // A missing goods_discount_max_points leaves the pay-points label
                                // unchanged; zero or less hides it.
                                if (!obj.getJSONObject("data").isNull("goods_discount_max_points")) {
                                    int goods_discount_max_points = obj.getJSONObject("data").getInt("goods_discount_max_points");
                                    if (goods_discount_max_points > 0) {
                                        mTvPayPoints.setText("可使用积分" + goods_discount_max_points + "分");
                                    } else {
                                        mTvPayPoints.setVisibility(View.GONE);
                                    }
                                }


                                // The product fragment from initView is normally reused here, so
                                // its content is refreshed with the new image-text.
                                if (mDetailProductFragment != null)
                                    mDetailProductFragment.initData(imgtext);
                                else {
                                    mDetailProductFragment = DetailProductFragment.newInstance();
                                    mDetailProductFragment.initData(imgtext);
                                }
                                // Assigns the field vo, because the loop's local vo went out of
                                // scope at the end of the loop.
                                vo = new OrderVo();
                                vo.setPrice_discounts(price_range_discounts);
                                vo.setGoods_num(1);
                                vo.setIsChoose(false);
                                vo.setGoods_id(goodsId);
                                vo.setGoods_img(goods_img);
                                vo.setGoods_name(goods_name);
                                vo.setPrice(price_range);
                                vo.setGoods_brand(goods_brand);
                                vo.setGoods_series(goods_type);
                                vo.setGoods_stock(goods_stock);

                                title = goods_name;
                                price = price_range;
                                store = goods_stock;
                                mImgtext = imgtext;
                                // The title line joins brand and name with a plus sign, e.g.
                                // "BrandA+Cola".
                                mTvName.setText(goods_brand + "+" + goods_name);

                                // img is a comma-separated list. For example, "a.jpg,,b.jpg" adds
                                // two banner entries and skips the empty middle one. imgUrl is
                                // taken only from index 0, so an empty first entry leaves it
                                // unchanged.
                                String[] imgArr = img.split(",");
                                for (int i = 0; i < imgArr.length; i++) {
                                    if (!TextUtils.isEmpty(imgArr[i])) {
                                        addImgInfo(imgArr[i]);
                                        if (i == 0) {
                                            imgUrl = imgArr[i];
                                        }
                                    }

                                    // Called on every pass of the loop, so the banner is reset
                                    // with the list as it stands after each image is added.
                                    mBanner.setImageResources(infos, mAdCycleViewListener);
                                }
                            } else {
                                ToastUtil.showToast(SecondKillDetailActivity.this, msg);
                                finish();
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged; any views already updated before the
                            // failing field keep their new values.
                            e.printStackTrace();
                        }
                    }
                });
    }
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo advInfo, int postion, View imageView) {
            // Tapping a banner image only logs the entry; there is no navigation.
            Log.i("hxx", "content---" + advInfo.getHref_type() + advInfo);

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Loads each banner image with Universal Image Loader using the shared news display
            // options.
            ImageLoader.getInstance().displayImage(imageURL, imageView, Constant.news_options);
        }
    };
    private void addImgInfo(String img) {
        // Empty and null URLs add no banner entry.
        if (img != null && !img.isEmpty()) {
            ADInfo info = new ADInfo();
            info.setUrl(img);
            infos.add(info);
        }
    }
    private void initView() {
        // These lists must exist before initData runs, since the response handler adds to them.
        infos = new ArrayList<>();
        mTypeList = new ArrayList<>();
        titles.add("商品");
        titles.add("推荐");


        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("爆款产品");
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvShopCart = findViewById(R.id.iv_more);
        mIvShopCart.setVisibility(View.VISIBLE);
        mIvShopCart.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvToBuy = findViewById(R.id.tv_to_buy);
        mTvCollect = findViewById(R.id.tv_collect);
        mTvCollect.setOnClickListener(this);
        mCountDown = findViewById(R.id.cv_countdownViewTest1);
        // Runs when the running-sale countdown reaches zero and puts the screen in the same state
        // as the ended branch in initData.
        mCountDown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mTvToBuy.setText("活动已结束");
                mLlPay.setBackgroundColor(Color.GRAY);
                mLlPay.setTag(END);
            }
        });
        mTvName = findViewById(R.id.tv_number);
        mTvNowPrice = findViewById(R.id.tv_now_price);
        mTvOldPrice = findViewById(R.id.tv_old_price);
        // Draws the original price with a strike-through line.
        mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvType = findViewById(R.id.tv_type);
        mLlToCart = findViewById(R.id.ll_to_cart);
        mLlToCart.setOnClickListener(this);
        mPageVp = findViewById(R.id.id_page_vp);
        mTlTop = findViewById(R.id.tl_top);
        mLlPay = findViewById(R.id.ll_pay);
        mLlPay.setOnClickListener(this);
        mLlKefu = findViewById(R.id.ll_kefu);
        mLlKefu.setOnClickListener(this);
        mBanner = findViewById(R.id.iv_banner);

        // Makes the banner a square as wide as the default display, e.g. 1080 by 1080 pixels on a
        // screen 1080 pixels wide.
        Display display = getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams para = mBanner.getLayoutParams();
        para.width = display.getWidth();
        para.height = display.getWidth();
        mBanner.setLayoutParams(para);


        mTvPoints = findViewById(R.id.tv_points);
        mRlPoints = findViewById(R.id.rl_points);
        mVPoints = findViewById(R.id.v_points);

        mTvPayPoints = findViewById(R.id.tv_can_use_points);

        mTlTop.setTabTextColors(getResources()
                .getColor(R.color.gray_light), getResources()
                .getColor(R.color.main_green));
        mDetailProductFragment = DetailProductFragment.newInstance();
        mDetailRecomFragment = DetailRecomFragment.newInstance(null);
        mFragmentList.add(mDetailProductFragment);
        mFragmentList.add(mDetailRecomFragment);


        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        mPageVp.setAdapter(mFragmentAdapter);
        // A limit of 2 keeps both pages created, so the product fragment exists when initData
        // passes it content.
        mPageVp.setOffscreenPageLimit(2);
        mPageVp.setCurrentItem(0);
        mTlTop.setTabMode(TabLayout.MODE_FIXED);

        mTlTop.addTab(mTlTop.newTab().setText(titles.get(0)));
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(1)));
        // setupWithViewPager ties tab selection to the pager and takes tab titles from the
        // adapter.
        mTlTop.setupWithViewPager(mPageVp);
        mTlTop.setTabsFromPagerAdapter(mFragmentAdapter);


        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Takes the measured height of the pager child at the selected position. The
                // height is 0 if that child has not yet been measured.
                int h = mPageVp.getChildAt(position).getMeasuredHeight();

                // fit the pager height to the selected page
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mPageVp.getLayoutParams();
                linearParams.height = h;
                mPageVp.setLayoutParams(linearParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onClick(View view) {
        // Dispatches the header icons, add-to-cart, buy, collect and support buttons by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // Opens MallActivity with index 2 as the only extra.
                Intent mIntent = new Intent(SecondKillDetailActivity.this, MallActivity.class);
                mIntent.putExtra("index", 2);
                startActivity(mIntent);
                break;
            case R.id.ll_to_cart:
                // Add-to-cart opens in any sale phase; the tag check below applies only to the pay
                // button.
                dialog = new CartDialog(this, title, 1, mTypeList, TYPE_ADD_CART);
                dialog.show();
                dialog.setOnSureListener(new CartDialog.OnSureListener() {
                    @Override
                    public void onClickBuyNow(int sum, String goodsName, String gtId, CartSizeVo vo) {
                    }

                    @Override
                    public void onClickAddCart(int sum, String gtId, CartSizeVo vo) {
                        // Stock is a string parsed per size. For example, with stock "5", a
                        // quantity of 6 is refused and 5 goes through. A non-numeric stock string
                        // throws NumberFormatException here.
                        if (Integer.parseInt(vo.getGoods_stock()) == 0) {
                            ToastUtil.showToast(SecondKillDetailActivity.this, "库存不足");

                        } else {
                            if (Integer.parseInt(vo.getGoods_stock()) < sum) {
                                ToastUtil.showToast(SecondKillDetailActivity.this, "库存不足");
                            } else {
                                // The gId extra was stored by the load response. Before a
                                // successful load it is unset and is sent as null.
                                addToCart(getIntent().getStringExtra("gId"), gtId, "" + sum);
                            }
                        }
                    }
                });
                break;
            case R.id.ll_pay:
                // The tag is the Integer set by the load response (START, ING or END) or by the
                // countdown end listener; there is none until a load has succeeded. Buying is
                // allowed only in the ING state.
                if (mLlPay.getTag() == null) {
                    break;
                }
                // The tag is the autoboxed Integer set with setTag, so this cast unboxes it.
                int flag = (int) mLlPay.getTag();

                if (flag == START) {
                    ToastUtil.showToast(this, "活动未开始");
                    return;
                } else if (flag == END) {
                    ToastUtil.showToast(this, "活动已结束");
                    return;
                }

                // Reached only in the ING phase.
                dialog = new CartDialog(this, title, 1, mTypeList, TYPE_BUY_NOW);
                dialog.show();
                dialog.setOnSureListener(new CartDialog.OnSureListener() {
                    @Override
                    public void onClickBuyNow(int sum, String goodsName, String gtId, CartSizeVo vo) {
                        if (Integer.parseInt(vo.getGoods_stock()) == 0) {
                            ToastUtil.showToast(SecondKillDetailActivity.this, "库存不足");
                            return;

                        } else {
                            if (Integer.parseInt(vo.getGoods_stock()) < sum) {
                                ToastUtil.showToast(SecondKillDetailActivity.this, "库存不足");
                                return;
                            } else {

                                // Builds a one-item order from the chosen size; both goods_id and
                                // goods_typelist_id receive the size's gtId, and id receives the
                                // product id.
                                OrderVo order = new OrderVo();
                                order.setId(vo.getId());
                                order.setGoods_id(vo.getGtId());
                                // The dialog passes the goods name; the image comes from the size
                                // entry.
                                order.setGoods_name(goodsName);
                                order.setGoods_img(vo.getImg());
                                order.setPrice_discounts(vo.getDiscount_price());
                                order.setGoods_typelist_id(vo.getGtId());
                                order.setGoods_num(sum);
                                order.setGoods_box_num(vo.getTimes());
                                order.setPrice(vo.getPrice());
                                order.setUnits(vo.getUnits());
                                order.setGoods_points(vo.getPoints());
                                order.setGoods_list_unit(vo.getUnit());
                                order.setGoods_list_type(vo.getType());
                                order.setGoods_brand(vo.getGoods_brand());
                                order.setGoods_series(vo.getGoods_series());

                                List<OrderVo> orderList = new ArrayList<>();
                                orderList.add(order);

                                Intent intent = new Intent(SecondKillDetailActivity.this, ToOrderActivity.class);

                                intent.putExtra("list", (Serializable) orderList);

                                // The total is the discount price times the quantity, sent as a
                                // string. For example, "12.5" times 3 gives "37.5".
                                intent.putExtra("price", "" + Double.parseDouble(order.getPrice_discounts()) * sum);
                                // is_cart "1" and is_kill "2" are passed to ToOrderActivity as
                                // strings.
                                intent.putExtra("is_cart", "1");
                                intent.putExtra("is_kill", "2");
                                startActivity(intent);
                            }
                        }


                    }

                    @Override
                    public void onClickAddCart(int sum, String gtId, CartSizeVo vo) {

                    }
                });
                break;
            case R.id.tv_collect:
                toCollect();
                break;

            case R.id.ll_kefu:
                // The positive button only closes the dialog; dialing happens on the negative
                // button.
                new AlertDialog(this).builder().setTitle("联系客服")
                        .setHtmlMsg("是否要拨打客服电话0123-4567890？")
                        .setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })

                        .setNegativeButton("拨打", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                phoneHandler("0123-4567890");
                            }
                        }).show();
                break;


            default:
                break;
        }

    }

    /**
     * Sends the collect request for the gId extra. The response says which state resulted: error 0
     * shows collected, error 2 shows not collected, and any other code just shows the message.
     */
    private void toCollect() {
        HashMap<String, String> params = new HashMap<>();
        params.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        params.put("gId", getIntent().getStringExtra("gId"));

        OkHttpUtils
                .get()
                .url("http://api.store.example/member/collectProduct")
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
                            JSONObject obj = new JSONObject(response);
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");
                            if (error == 0) {
                                ToastUtil.showToast(SecondKillDetailActivity.this, "收藏成功");
                                Drawable top = getResources().getDrawable(R.mipmap.ic_has_collect);
                                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                                mTvCollect.setCompoundDrawables(null, top, null, null);
                                mTvCollect.setText("已收藏");


                            } else if (error == 2) {
                                ToastUtil.showToast(SecondKillDetailActivity.this, "取消收藏成功");
                                Drawable top = getResources().getDrawable(R.mipmap.ic_collect);
                                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                                mTvCollect.setCompoundDrawables(null, top, null, null);
                                mTvCollect.setText("收藏");

                            } else {
                                ToastUtil.showToast(SecondKillDetailActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }


    /**
     * Sends one add-to-cart request with the chosen size and quantity; num arrives as the quantity
     * in string form.
     */
    private void addToCart(String gId, String gtId, String num) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        params.put("gId", gId);
        params.put("gtId", gtId);
        params.put("num", num);

        OkHttpUtils
                .get()
                .url("http://api.store.example/member/addCart")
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
                            JSONObject obj = new JSONObject(response);
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");
                            // On success the dialog is closed, the stored cart_num is set to 1 and
                            // a CartRedShowEvent is posted on the default EventBus. The server
                            // message is shown whether or not the request succeeded.
                            if (error == 0) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                PerferencesUtils.getIns().putInt("cart_num", 1);

                                EventBus.getDefault().post(new CartRedShowEvent());
                            }
                            ToastUtil.showToast(SecondKillDetailActivity.this, msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    private void phoneHandler(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    // 倒计时相关
    private Timer mTimer = null;
    /**
     * Pending start-time reload; whenever mTimer is non-null, this has been set by startTime.
     */
    private MyTimerTask mTask = null;



    /**
     * Schedules a single reload after time seconds. The Timer is created lazily, and any earlier
     * pending task is cancelled so at most one reload is queued on this Timer.
     */
    public void startTime(long time) {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimer != null) {
            if (mTask != null) {
                mTask.cancel();
            }
        }
        mTask = new MyTimerTask();
        mTimer.schedule(mTask, time * 1000);
    }

    /**
     * Cancels the task and the Timer and drops the Timer. A cancelled Timer cannot schedule again,
     * so the next startTime must create a new one.
     */
    public void cancelTimeAccount() {
        if (mTimer != null) {
            mTask.cancel();
            mTimer.cancel();
            mTimer = null;
        }


    }
    /**
     * Runs once on the Timer's own thread: it starts a fresh load, then shuts the Timer down.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            initData();
            cancelTimeAccount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops any pending start-time reload once the activity is destroyed.
        cancelTimeAccount();

    }

    /**
     * A pending start-time reload is cancelled when the screen pauses; onResume reloads a sale
     * that has not started, which schedules it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimeAccount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Comparing by Integer equality also handles a null tag, so the first resume after
        // onCreate does not trigger a second load.
        if (Integer.valueOf(START).equals(mLlPay.getTag())) {
            initData();
        }
    }
}
