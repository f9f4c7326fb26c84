/*
 * Shows one points-redeemable product and starts its redemption. onCreate builds the views and
 * then requests the product named by the "sgid" extra. A successful response fills the name and
 * points/stock text, a WebView holding the wrapped HTML detail, and an image carousel. It also
 * copies title, image, unit points and stock into fields, which the bottom-bar click reads. That
 * click opens a quantity dialog; on confirm it compares the stored balance with unit points ×
 * count, then either opens the order screen or shows a toast.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.bean.PointsVo;
import com.mall.jsd.dialog.AlertDialog;
import com.mall.jsd.dialog.PointsDialog;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.view.ADInfo;
import com.mall.jsd.view.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商品详情
 * 
 *
 */
public class PointsDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView mTvTitle;
	private ImageView mIvBack;
	private TextView mTvName;
	private TextView mTvNowPrice;

	private RelativeLayout mRlBottom;

	private WebView mWvContent;

	private ImageCycleView mBanner;
	/**
	 * Carousel images, created in initView and appended by addImgInfo; the same list goes to the
	 * banner and, on an image tap, to the full-screen viewer.
	 */
	private ArrayList<ADInfo> infos;
	PointsVo vo;

	/**
	 * imgUrl, title, points and num are copied from the detail response. points stays empty until
	 * a successful response arrives, and the bottom-bar click uses that to ignore taps made before
	 * the data has loaded.
	 */
	private String imgUrl = "";
	private String title = "";
	private String points = "";

	private int num;

	/**
	 * Kept as a field so the confirm callback can dismiss the dialog that raised it.
	 */
	PointsDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_detail_layout);

		// Must run before initData, because the response callback writes into the views and the
		// infos list created here.
		initView();

		initData(getIntent().getStringExtra("sgid"));

	}

	private void initData(String sgid) {
		Map<String, String> params = new HashMap<>();
		params.put("sgid", sgid);
		// Asynchronous GET with empty onError, so after a network failure the fields stay unset
		// and bottom-bar taps are ignored because points is still empty.
		OkHttpUtils.get().url("http://api.pointsmall.example/member/getScoreGoodsInfo")
				.params(params).build().execute(new StringCallback() {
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
					// Error code 0 means success; any other code shows the server's msg and closes
					// the screen.
					if (error == 0) {
						JSONObject dataObj = obj.getJSONObject("data");
						String topImgs = dataObj.getString("topImgs");
						String goods_img = dataObj.getString("goods_img");
						String goods_name = dataObj.getString("goods_name");
						String goods_stock = dataObj.getString("goods_stock");
						String goods_detail = dataObj.getString("goods_detail");
						String score_num = dataObj.getString("score_num");

						vo = new PointsVo();
						vo.setGoods_img(goods_img);
						vo.setGoods_name(goods_name);
						vo.setGoods_stock(goods_stock);
						vo.setScore_num(score_num);

						mTvName.setText(goods_name);
						mTvNowPrice.setText("积分:" + score_num + "   库存:"
								+ goods_stock);

						imgUrl = goods_img;
						title = goods_name;
						points = score_num;
						// Stock parsed to int and later passed to PointsDialog as num.
						num = Integer.parseInt(goods_stock);

						// Detail HTML is wrapped by getHtmlData and loaded with a null base URL.
						mWvContent.loadDataWithBaseURL(null, getHtmlData(goods_detail),
								"text/html;charset=utf-8", "utf-8", null);

						// topImgs is comma separated, e.g. "a.jpg,,b.jpg" splits into three
						// elements. The empty middle one is skipped, so infos gets a.jpg and
						// b.jpg. imgUrl switches to the first element only when that element is
						// non-empty, otherwise it keeps goods_img. The banner is reset on each
						// pass, so it ends holding the full list.
						String[] imgs = topImgs.split(",");
						for (int i = 0; i < imgs.length; i++) {
							if (!TextUtils.isEmpty(imgs[i])) {
								addImgInfo(imgs[i]);
								if (i == 0) {
									imgUrl = imgs[i];
								}
							}
							mBanner.setImageResources(infos,
									mAdCycleViewListener);

						}

					} else {
						ToastUtil.showToast(PointsDetailActivity.this, msg);
						finish();
					}
				} catch (JSONException e) {
					// Bad JSON or a missing key is only printed; the screen keeps whatever was
					// already set.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Skips null or empty URLs so infos holds only real entries.
	 */
	private void addImgInfo(String img) {
		if (img == null || img.isEmpty()) {
			return;
		}
		ADInfo info = new ADInfo();
		info.setUrl(img);
		infos.add(info);
	}

	/**
	 * Tapping an image opens ImageBigActivity with the whole list and the tapped position;
	 * displayImage hands loading to Universal Image Loader with the shared options.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			Log.i("hxx", "content---" + info.getHref_type() + info);

			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("infos", infos);
			intent.setClass(PointsDetailActivity.this, ImageBigActivity.class);
			startActivity(intent);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView,
					Constant.news_options);
		}
	};

	private void initView() {
		infos = new ArrayList<ADInfo>();

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("商品详情");

		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);

		mTvName = (TextView) findViewById(R.id.tv_number);
		mTvNowPrice = (TextView) findViewById(R.id.tv_now_price);

		mBanner = (ImageCycleView) findViewById(R.id.iv_banner);


		mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);

		mRlBottom.setOnClickListener(this);

		// Width and height are both set to the display width, making the carousel square.
		Display display = getWindowManager().getDefaultDisplay();

		ViewGroup.LayoutParams params = mBanner.getLayoutParams();
		params.width = display.getWidth();
		params.height = display.getWidth();

		mBanner.setLayoutParams(params);

		// 商品详情
		mWvContent = (WebView) findViewById(R.id.wb_content);
		WebSettings settings = mWvContent.getSettings();
		// JavaScript and DOM storage are enabled for the detail HTML, and wide viewport with
		// overview mode fits the content to the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		mWvContent.setWebViewClient(new MyWebViewClient());
		// TEXT_AUTOSIZING exists from KitKat on; older releases fall back to NORMAL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_more:
				Intent withDan = new Intent(PointsDetailActivity.this,
						MallActivity.class);
				withDan.putExtra("index", 2);
				startActivity(withDan);

				break;
			case R.id.ll_kefu:
				new AlertDialog(PointsDetailActivity.this).builder()
						.setTitle("联系客服")
						.setHtmlMsg("是否要拨打客服电话0000-5550100？")
						.setPositiveButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						})
						.setNegativeButton("拨打", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								phoneHandler("0000-5550100");
							}
						}).show();
				break;
			case R.id.rl_bottom:
				// Ignores taps until a detail response has filled points.
				if (TextUtils.isEmpty(points)) {
					break;
				}

				// A new dialog is built on each tap from the product's title, unit points, image
				// and stock.
				dialog = new PointsDialog(PointsDetailActivity.this, title,
						points, imgUrl, num);

				dialog.show();

				dialog.setOnSureListener(new PointsDialog.OnSureListener() {
					@Override
					public void onClickBuyNow(int count) {

						// Balance comes from preferences with default "0". Example: points "50"
						// and count 3 give 150, so a balance of 200 opens the order screen and 100
						// shows the shortage toast. The intent carries unit points and count, not
						// the total, and the goods id is reread from the launching intent.
						int factoryPoints = Integer
								.parseInt(PerferencesUtils.getString("factory_points", "0"));
						int goodsPoints = Integer.parseInt(points) * count;

						if (factoryPoints >= goodsPoints) {// 够兑换

							Intent intent = new Intent(
									PointsDetailActivity.this,
									ToPointsOrderActivity.class);
							intent.putExtra("points_order_name", title);
							intent.putExtra("points_order_img", imgUrl);
							intent.putExtra("points_order_points", points);
							intent.putExtra("points_order_num", count);
							intent.putExtra("score_goods_id",
									getIntent().getStringExtra("sgid"));
							startActivity(intent);

							dialog.dismiss();

						} else {
							ToastUtil.showToast(PointsDetailActivity.this,
									"积分不足，无法兑换");
						}

					}
				});

				break;
			default:
				break;
		}
	}

	/**
	 * 拼接字符串
	 *
	 */
	private String getHtmlData(String bodyHTML) {

		// Wraps the fragment in a full document with a device-width viewport and CSS for 15px
		// padding, 13px text, and images capped at the container width.
		return "<html>"
				+ "<head>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
				+ "<style>html{padding:15px;} body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} p{padding:0px;margin:0px;font-size:13px;color:#222222;line-height:1.3;} img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}</style>"
				+ "</head>" + "<body>" + bodyHTML + "</body>" + "</html>";
	}

	/**
	 * Static, so it keeps no reference to the enclosing activity.
	 */
	static class MyWebViewClient extends WebViewClient {

		public MyWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every link opens inside the same WebView; returning true tells WebView the app
			// handled the navigation.
			view.loadUrl(url);// 加载新的url
			return true; // 返回false ,系统处理
			// 返回true,webView处理
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// 默认处理：证书错误时取消加载
			super.onReceivedSslError(view, handler, error);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}
	}

	// 拨打电话 隐式意图
	private void phoneHandler(String number) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + number));// data 需要传入电话号码
		startActivity(intent);
	}
}
