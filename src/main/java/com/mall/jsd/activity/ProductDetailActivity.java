/*
 * Shows one product's detail page. onCreate builds the views and a two-tab pager, then fetches the
 * product by the "gId" intent extra and the stored factory id. The response fills the banner,
 * name, prices, collect state and points notice, and rebuilds mTypeList, the type/size tree that
 * both purchase dialogs read. Add-to-cart posts to the cart endpoint and broadcasts
 * CartRedShowEvent; buy-now packs the chosen size into a one-item OrderVo list for
 * ToOrderActivity. initView must run before initData, because the response handler writes into the
 * lists that initView creates.
 */
package com.mall.jsd.activity;

import android.content.Intent;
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

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Dialog modes passed to CartDialog: the add-to-cart button uses TYPE_ADD_CART and the buy
     * button uses TYPE_BUY_NOW, so each dialog fires the matching OnSureListener callback.
     */
    public static final int TYPE_ADD_CART = 1;
    public static final int TYPE_BUY_NOW = 2;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvShopCart;
    private ImageCycleView mBanner;
    private TextView mTvCollect;
    private TextView mTvName;
    private TextView mTvNowPrice;
    private TextView mTvOldPrice;
    private TextView mTvType;
    private LinearLayout mLlToCart;
    private TabLayout mTlTop;
    private WrapContentHeightViewPager mPageVp;
    private LinearLayout mLlPay;
    private LinearLayout mLlKefu;
    private TextView mTvPoints;
    private RelativeLayout mRlPoints;
    private View mVPoints;
    /**
     * mFragmentList and titles are parallel lists for FragmentAdapter: index 0 is the product
     * detail page ("商品") and index 1 is the recommendation page ("推荐").
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;
    private List<String> titles = new ArrayList<>();
    /**
     * title, price and store hold the product-level name, price range and stock from the last
     * successful response; title becomes the CartDialog heading, and store keeps Integer.MAX_VALUE
     * until a response arrives.
     */
    private String title = "";
    private String price = "";
    private String imgUrl = "";
    private int times = 1;
    private int store = Integer.MAX_VALUE;
    /**
     * Set from the response's goods_imgtext, the same value handed to
     * mDetailProductFragment.initData.
     */
    private String mImgtext;//商品详情
    private DetailProductFragment mDetailProductFragment;
    private DetailRecomFragment mDetailRecomFragment;
    /**
     * Banner images in topImg order, created in initView and appended by addImgInfo; the whole
     * list is also passed to ImageBigActivity when a banner image is tapped.
     */
    private ArrayList<ADInfo> infos;
    /**
     * The most recently opened purchase dialog; addToCart's success path dismisses whichever
     * dialog this field holds when the response arrives.
     */
    CartDialog dialog;
    /**
     * One CartTypeVo per goodsInfoList entry, each holding its CartSizeVo rows; created once in
     * initView, cleared on every successful load, and shared by reference with every CartDialog.
     */
    List<CartTypeVo> mTypeList;
    /**
     * Product-level order record rebuilt on each successful load from the price ranges, stock,
     * brand and series, with quantity 1 and not chosen.
     */
    OrderVo vo;

    /**
     * initView runs first because the request callback fills infos and mTypeList, both created
     * there. If the "gId" extra is absent, getStringExtra returns null and that null goes into the
     * request parameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_layout);
        initView();
        initData(getIntent().getStringExtra("gId"));
    }

    /**
     * Loads the product with a GET carrying fId (the stored "factory_id", "" when none is stored)
     * and gId, then parses the JSON on the callback. Network errors reach an empty onError,
     * leaving the page as initView left it.
     */
    private void initData(String gId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        params.put("gId", gId);
        OkHttpUtils
                .get()
                .url("http://api.mall.example/member/getProductInfo")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "error" is the server's status code: 0 means the data object is usable, and
                    // any other value shows "msg" and closes the page in the else branch below.
                    int code = jsonObject.getInt("error");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // Clearing first keeps a repeated load from appending a second copy of
                        // every type to the list the dialogs share.
                        if (mTypeList != null) {
                            mTypeList.clear();
                        }
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String topImg = dataObj.getString("topImg");
                        String goods_id = dataObj.getString("id");
                        String goods_img = dataObj.getString("goods_img");
                        String goods_name = dataObj.getString("goods_name");
                        int goods_stock = dataObj.getInt("goods_stock");
                        String price_range = dataObj.getString("price_range");
                        String price_range_discounts = dataObj.getString("price_range_discounts");
                        String goods_brand = dataObj.getString("goods_brand");
                        String goods_series = dataObj.getString("goods_type");
                        String goods_imgtext = dataObj.getString("goods_imgtext");
                        String is_collect = dataObj.getString("is_collect");
                        // Only the exact string "1" counts as collected. The drawable's bounds are
                        // set from its minimum size because setCompoundDrawables draws with the
                        // drawable's own bounds, unlike the WithIntrinsicBounds variant.
                        if (is_collect.equals("1")) {
                            Drawable nav_up = getResources().getDrawable(R.mipmap.ic_has_collect);
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            mTvCollect.setCompoundDrawables(null, nav_up, null, null);
                            mTvCollect.setText("已收藏");
                        } else {
                            Drawable nav_up = getResources().getDrawable(R.mipmap.ic_collect);
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            mTvCollect.setCompoundDrawables(null, nav_up, null, null);
                            mTvCollect.setText("收藏");
                        }
                        // isNull is true both for a missing key and for JSON null, so a product
                        // without variants leaves mTypeList empty rather than throwing.
                        if (!dataObj.isNull("goodsInfoList")) {
                            JSONArray goodsInfoList = dataObj.getJSONArray("goodsInfoList");
                            for (int i = 0; i < goodsInfoList.length(); i++) {
                                JSONObject jsonObject1 = goodsInfoList.getJSONObject(i);
                                String type = jsonObject1.getString("type");
                                CartTypeVo cartTypeVo = new CartTypeVo();
                                // Only the first type starts selected; with three types, index 0
                                // gets true and indexes 1 and 2 get false. Every size row below
                                // starts unselected.
                                if (i == 0) {
                                    cartTypeVo.setSelect(true);
                                } else {
                                    cartTypeVo.setSelect(false);
                                }
                                cartTypeVo.setType(type);
                                // Each size row becomes a CartSizeVo. Its id is the product's "id"
                                // (goods_id), while gtId identifies the size row itself and is
                                // what the dialog later reports for the cart request.
                                JSONArray size = jsonObject1.getJSONArray("size");
                                List<CartSizeVo> list = new ArrayList<>();
                                for (int ii = 0; ii < size.length(); ii++) {
                                    JSONObject jsonObject2 = size.getJSONObject(ii);
                                    String gtId = jsonObject2.getString("gtId");
                                    String goods_type = jsonObject2.getString("type");
                                    String img = jsonObject2.getString("img");
                                    String unit = jsonObject2.getString("unit");
                                    String price = jsonObject2.getString("price");
                                    String discount_price = jsonObject2.getString("discount_price");
                                    // Size stock stays a string here; the purchase callbacks parse
                                    // it with Integer.parseInt, so a non-numeric value would throw
                                    // there, not during parsing.
                                    String size_goods_stock = jsonObject2.getString("goods_stock");
                                    String points = jsonObject2.getString("points");
                                    String units = jsonObject2.getString("units");
                                    // goods_box_num is stored as the size's "times" and serves as
                                    // the minimum stock a purchase needs in the stock checks in
                                    // onClick.
                                    int goods_box_num = jsonObject2.getInt("goods_box_num");
                                    CartSizeVo vo1 = new CartSizeVo();
                                    vo1.setId(goods_id);
                                    vo1.setType(goods_type);
                                    vo1.setSelect(false);
                                    vo1.setGtId(gtId);
                                    vo1.setImg(img);
                                    vo1.setUnit(unit);
                                    vo1.setPrice(price);
                                    vo1.setGoods_brand(goods_brand);
                                    vo1.setGoods_series(goods_series);
                                    // The product's "goods_type" value (read into goods_series) is
                                    // written to both the series and the goods_type fields; the
                                    // size's own "type" string goes to setType.
                                    vo1.setGoods_type(goods_series);
                                    vo1.setDiscount_price(discount_price);
                                    vo1.setGoods_stock(size_goods_stock);
                                    vo1.setPoints(points);
                                    vo1.setTimes(goods_box_num);
                                    vo1.setUnits(units);
                                    list.add(vo1);
                                }
                                cartTypeVo.setList(list);
                                mTypeList.add(cartTypeVo);
                            }
                        }
                        // The points banner is only touched when goods_points is present and
                        // non-null; otherwise both views keep their layout visibility. A positive
                        // value shows the notice (buying now earns that many consumption points
                        // for the next purchase); zero or less hides it.
                        if (!dataObj.isNull("goods_points")) {
                            int goods_points = dataObj.getInt("goods_points");
                            if (goods_points > 0) {
                                mRlPoints.setVisibility(View.VISIBLE);
                                mVPoints.setVisibility(View.VISIBLE);
                                mTvPoints.setText("现在购买当前产品将获得" + goods_points + "点消费积分，积分可用于下次购物使用。");
                            } else {
                                mVPoints.setVisibility(View.GONE);
                                mRlPoints.setVisibility(View.GONE);
                            }
                        }
                        // Passes the detail text to the fragment already in the pager, built in
                        // initView; the else branch only runs if that field is null.
                        if (mDetailProductFragment != null) {
                            mDetailProductFragment.initData(goods_imgtext);
                        } else {
                            mDetailProductFragment = DetailProductFragment.newInstance();
                            mDetailProductFragment.initData(goods_imgtext);
                        }
                        vo = new OrderVo();
                        vo.setPrice_discounts(price_range_discounts);
                        vo.setGoods_num(1);
                        vo.setIsChoose(false);
                        vo.setGoods_id(goods_id);
                        vo.setGoods_img(goods_img);
                        vo.setGoods_name(goods_name);
                        vo.setPrice(price_range);
                        vo.setGoods_brand(goods_brand);
                        vo.setGoods_series(goods_series);
                        vo.setGoods_stock(goods_stock);
                        // Caches the product-level values that later clicks read, chiefly title
                        // for the CartDialog heading.
                        title = goods_name;
                        price = price_range;
                        store = goods_stock;
                        mImgtext = goods_imgtext;
                        // The name line joins brand and name with a literal "+", e.g. brand "A"
                        // and name "B" give "A+B".
                        mTvName.setText(goods_brand + "+" + goods_name);
                        mTvNowPrice.setText(price_range_discounts + "元");
                        // The struck-through original price only appears when the two ranges
                        // differ: "8-18" against "10-20" shows "8-18元" and "原价：10-20元", while
                        // equal strings leave the old-price view empty.
                        if (price_range_discounts.equals(price_range)) {
                            mTvOldPrice.setText("");
                        } else {
                            mTvOldPrice.setText("原价：" + price_range + "元");
                        }

                        // topImg is a comma-separated URL list and empty pieces are skipped, so
                        // "a.jpg,,b.jpg" adds two images. imgUrl only takes piece 0 when it is
                        // non-empty; ",b.jpg" leaves imgUrl at "".
                        String[] split = topImg.split(",");
                        for (int i = 0; i < split.length; i++) {
                            if (!TextUtils.isEmpty(split[i])) {
                                addImgInfo(split[i]);
                                if (i == 0) {
                                    imgUrl = split[i];
                                }
                            }
                            // The banner is handed the growing infos list after each piece, so the
                            // last pass gives it every image; with an empty topImg the split
                            // yields one empty piece and the banner still gets the (empty) list
                            // once.
                            mBanner.setImageResources(infos, mAdCycleViewListener);
                        }

                    } else {
                        // A non-zero status closes the page right after showing the server
                        // message, so an unknown product never shows a partly filled screen.
                        ToastUtil.showToast(ProductDetailActivity.this, msg);
                        finish();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing required key only logs the exception; fields
                    // already applied before the failing key stay on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wraps one non-empty URL in an ADInfo and appends it to infos; null and "" are ignored,
     * repeating the caller's emptiness check.
     */
    private void addImgInfo(String path) {
        if (path != null && !path.isEmpty()) {
            ADInfo info = new ADInfo();
            info.setUrl(path);
            infos.add(info);
        }
    }

    /**
     * Builds the lists the response handler needs, routes every clickable view to this activity's
     * onClick, sizes the banner and wires the two-page pager to the tab bar.
     */
    private void initView() {
        infos = new ArrayList<>();
        mTypeList = new ArrayList<>();
        titles.add("商品");
        titles.add("推荐");
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("商品详情");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mIvShopCart = (ImageView) findViewById(R.id.iv_more);
        mIvShopCart.setVisibility(View.VISIBLE);
        mIvShopCart.setImageResource(R.mipmap.ic_shop_cart);
        mIvShopCart.setOnClickListener(this);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mTvCollect.setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_number);
        mTvNowPrice = (TextView) findViewById(R.id.tv_now_price);
        mTvOldPrice = (TextView) findViewById(R.id.tv_old_price);
        // The strike-through flag is set once here, so every later old-price text is drawn crossed
        // out.
        mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mLlToCart = (LinearLayout) findViewById(R.id.ll_to_cart);
        mLlToCart.setOnClickListener(this);
        mPageVp = (WrapContentHeightViewPager) findViewById(R.id.id_page_vp);
        mTlTop = (TabLayout) findViewById(R.id.tl_top);
        mLlPay = (LinearLayout) findViewById(R.id.ll_pay);
        mLlPay.setOnClickListener(this);
        mLlKefu = (LinearLayout) findViewById(R.id.ll_kefu);
        mLlKefu.setOnClickListener(this);
        mBanner = (ImageCycleView) findViewById(R.id.iv_banner);
        Display display = getWindowManager().getDefaultDisplay();
        // 轮播图设为与屏幕等宽的正方形
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        // Using the display width for both sides keeps the banner square on any screen, e.g. 1080
        // pixels wide gives a 1080×1080 banner.
        params.width = display.getWidth();
        params.height = display.getWidth();
        mBanner.setLayoutParams(params);
        mTvPoints = (TextView) findViewById(R.id.tv_points);
        mRlPoints = (RelativeLayout) findViewById(R.id.rl_points);
        mVPoints = (View) findViewById(R.id.v_points);
        mTlTop.setTabTextColors(getResources().getColor(R.color.gray_light), getResources().getColor(R.color.main_green));
        mDetailProductFragment = DetailProductFragment.newInstance();
        // Both pages are created up front so the pager and the response handler share the same
        // mDetailProductFragment instance.
        mDetailRecomFragment = DetailRecomFragment.newInstance(null);
        mFragmentList.add(mDetailProductFragment);
        mFragmentList.add(mDetailRecomFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList,
                titles);
        mPageVp.setAdapter(mFragmentAdapter);
        // An offscreen limit of 2 keeps both pages attached, so onPageSelected can read a measured
        // child for either tab.
        mPageVp.setOffscreenPageLimit(2);
        mPageVp.setCurrentItem(0);
        mTlTop.setTabMode(TabLayout.MODE_FIXED);
        mTlTop.addTab(mTlTop.newTab().setText(titles.get(0)));
        // The tab bar is bound to the pager so tab taps and swipes stay in step; the tab labels
        // come from the adapter built with titles.
        mTlTop.setupWithViewPager(mPageVp);
        mTlTop.setTabsFromPagerAdapter(mFragmentAdapter);
        // The pager wraps its content height, so switching tabs resizes it to the selected page's
        // measured height; without this a short recommendation page would keep the taller detail
        // page's height.
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                int currentItemHeight = 0;
                // Takes the pager child at the same index as the selected page and uses its last
                // measured height.
                currentItemHeight = mPageVp.getChildAt(position).getMeasuredHeight();

                // The cast requires the pager's parent to be a LinearLayout; another parent type
                // would throw a ClassCastException on the first page change.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPageVp.getLayoutParams();
                layoutParams.height = currentItemHeight;
                mPageVp.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the five views whose listener initView set to this activity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_collect:
                toCollect();
                break;
            case R.id.ll_to_cart:
                // A new dialog is made on each tap, starting at quantity 1 and reading the shared
                // mTypeList; tapping before the product loads gives it an empty list.
                dialog = new CartDialog(this, title, 1, mTypeList, TYPE_ADD_CART);
                dialog.show();
                dialog.setOnSureListener(new CartDialog.OnSureListener() {
                    @Override
                    public void onClickAddCart(int num, String goodsId, CartSizeVo sizeVo) {
                        // Two stock checks guard the request: stock below the size's box count, or
                        // below the chosen quantity. Stock "5" with times 6 is refused by the
                        // first; stock 5, times 2 and num 4 passes both.
                        if (Integer.parseInt(sizeVo.getGoods_stock()) < sizeVo.getTimes()) {
                            ToastUtil.showToast(ProductDetailActivity.this, "库存不足");
                            return;
                        }

                        if (Integer.parseInt(sizeVo.getGoods_stock()) < num) {
                            ToastUtil.showToast(ProductDetailActivity.this, "库存不足");
                            return;
                        }
                        // The product id comes from the intent again, and the dialog's goodsId is
                        // sent as the gtId parameter; the quantity goes as a string.
                        addToCart(getIntent().getStringExtra("gId"), goodsId, num + "");
                    }

                    @Override
                    public void onClickBuyNow(int num, String goodsName, String goodsId, CartSizeVo sizeVo) {

                    }
                });
                break;
            case R.id.ll_pay:
                // Same dialog in buy-now mode; only onClickBuyNow has a body, and add-to-cart
                // clicks from this dialog do nothing.
                dialog = new CartDialog(this, title, 1, mTypeList, TYPE_BUY_NOW);
                dialog.show();
                dialog.setOnSureListener(new CartDialog.OnSureListener() {
                    @Override
                    public void onClickAddCart(int num, String goodsId, CartSizeVo sizeVo) {
                    }

                    @Override
                    public void onClickBuyNow(int num, String goodsName, String goodsId, CartSizeVo sizeVo) {

                        // Same two stock checks as the add-to-cart path, with the same parse of
                        // the size's stock string.
                        if (Integer.parseInt(sizeVo.getGoods_stock()) < sizeVo.getTimes()) {
                            ToastUtil.showToast(ProductDetailActivity.this, "库存不足");
                            return;
                        }

                        if (Integer.parseInt(sizeVo.getGoods_stock()) < num) {
                            ToastUtil.showToast(ProductDetailActivity.this, "库存不足");
                            return;
                        }
                        // Builds a single order line from the chosen size: both id and goods_id
                        // take the size's product id, and goods_typelist_id takes its gtId.
                        OrderVo orderVo = new OrderVo();
                        orderVo.setId(sizeVo.getId());
                        orderVo.setGoods_id(sizeVo.getId());
                        orderVo.setGoods_typelist_id(sizeVo.getGtId());
                        orderVo.setGoods_name(goodsName);
                        orderVo.setGoods_box_num(sizeVo.getTimes());
                        orderVo.setGoods_img(sizeVo.getImg());
                        orderVo.setPrice_discounts(sizeVo.getDiscount_price());
                        orderVo.setGoods_num(num);
                        orderVo.setUnits(sizeVo.getUnits());
                        orderVo.setPrice(sizeVo.getPrice());
                        orderVo.setGoods_points(sizeVo.getPoints());
                        orderVo.setGoods_list_unit(sizeVo.getUnit());
                        orderVo.setGoods_list_type(sizeVo.getType());
                        orderVo.setGoods_brand(sizeVo.getGoods_brand());
                        orderVo.setGoods_series(sizeVo.getGoods_series());
                        List<OrderVo> list = new ArrayList<>();
                        list.add(orderVo);
                        Intent intent = new Intent(ProductDetailActivity.this, ToOrderActivity.class);
                        // The list goes into the intent as Serializable, which ArrayList
                        // satisfies, provided OrderVo is serializable too.
                        intent.putExtra("list", (Serializable) list);
                        // The total is the discounted unit price times the quantity, as a string:
                        // "12.5" and 3 give "37.5"; a non-numeric discount price throws
                        // NumberFormatException.
                        intent.putExtra("price", (Double.parseDouble(orderVo.getPrice_discounts()) * num) + "");
                        // Both flags are sent to ToOrderActivity as the string "1".
                        intent.putExtra("is_cart", "1");
                        intent.putExtra("is_kill", "1");
                        startActivity(intent);
                    }
                });
                break;
            case R.id.ll_kefu:
                // The button set through setPositiveButton is the do-nothing "取消" (cancel);
                // dialing happens through the button set with setNegativeButton ("拨打").
                new AlertDialog(this).builder()
                        .setTitle("联系客服")
                        .setHtmlMsg("是否要拨打客服电话000-0000000？")
                        .setPositiveButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setNegativeButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneHandler("000-0000000");
                    }
                }).show();

                break;
            case R.id.iv_more:
                // The cart icon opens MallActivity with "index" 2.
                Intent intent = new Intent(this, MallActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
        }
    }
/****
 *
 * 收藏 || 取消收藏
 *
 * 参数
 * fId   工厂ID
 * gId   商品ID
 *
 * **/

    private void toCollect() {
        // Sends the same request whether the product is collected or not and updates the button
        // from the reply: status 0 means it is now collected, 2 means collection was removed, and
        // any other code shows the server message. The button never changes before the reply
        // arrives.
        HashMap<String, String> params = new HashMap<>();
        params.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        params.put("gId", getIntent().getStringExtra("gId"));
        OkHttpUtils
                .get()
                .url("http://api.mall.example/member/collectProduct")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("error");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        ToastUtil.showToast(ProductDetailActivity.this, "收藏成功");
                        // Same drawable setup as the initial load, so the button looks the same
                        // whether its state came from the product load or from this toggle.
                        Drawable nav_up = getResources().getDrawable(R.mipmap.ic_has_collect);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        mTvCollect.setCompoundDrawables(null, nav_up, null, null);
                        mTvCollect.setText("已收藏");
                    } else if (code == 2) {
                        ToastUtil.showToast(ProductDetailActivity.this, "取消收藏成功");
                        Drawable nav_up = getResources().getDrawable(R.mipmap.ic_collect);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        mTvCollect.setCompoundDrawables(null, nav_up, null, null);
                        mTvCollect.setText("收藏");
                    } else {
                        ToastUtil.showToast(ProductDetailActivity.this, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addToCart(String gId, String gtId, String num) {
        // Adds gtId at quantity num for the product gId, with the same fId source as the other
        // requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
        params.put("gId", gId);
        params.put("gtId", gtId);
        params.put("num", num);
        OkHttpUtils
                .get()
                .url("http://api.mall.example/member/addCart")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("hxx", "content---" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("error");
                    String msg = jsonObject.getString("msg");
                    // Only status 0 closes the dialog and marks the cart; every parsed reply,
                    // success or not, shows the server's message.
                    if (code == 0) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Stores 1 whatever quantity was added, then posts CartRedShowEvent on the
                        // default EventBus for subscribers elsewhere in the app.
                        PerferencesUtils.getIns().putInt("cart_num", 1);
                        EventBus.getDefault().post(new CartRedShowEvent());
                    }
                    ToastUtil.showToast(ProductDetailActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param number 拨号
     */
    private void phoneHandler(String number) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 轮播图监听
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        // A tap opens ImageBigActivity at the tapped position with the full infos list, so the
        // viewer can page through every banner image.
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            Log.i("hxx", "content---" + info.getHref_type() + info);
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("infos", infos);
            intent.setClass(ProductDetailActivity.this, ImageBigActivity.class);
            startActivity(intent);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Image loading goes through the shared ImageLoader with the app-wide
            // Constant.news_options display settings.
            ImageLoader.getInstance().displayImage(imageURL, imageView, Constant.news_options);

        }
    };

}
