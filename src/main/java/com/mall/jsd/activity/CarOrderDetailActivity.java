/*
 * Lets the user pick service items for a car order and keeps a running count and price total. It
 * loads the menu categories from the server and shows the items of the first one. Tapping another
 * category loads that category's items, and the add and remove buttons change each item's count.
 * The items chosen so far arrive in the starting intent under "list" and live in mChooseList. That
 * list is handed back as "list_choose" when the screen closes by the back arrow, the commit button
 * or the back key. initView must run before initData, because the network callbacks fill the lists
 * and adapters that initView creates.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.MenuAdapter;
import com.mall.jsd.adapter.MenuContentAdapter;
import com.mall.jsd.bean.MenuContentVo;
import com.mall.jsd.bean.MenuVo;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvTitle;

	private ImageView mIvBack;
	private RecyclerView mRvType;
	private List<MenuVo> mMenuList;
	private MenuAdapter mMenuAdapter;
	private FullyLinearLayoutManager mMenuManager;

	private RecyclerView mRvContent;
	private List<MenuContentVo> mContentList;
	private MenuContentAdapter mContentAdapter;
	private FullyLinearLayoutManager mContentManager;

	private TextView mTvName;

	private TextView mTvNum;

	private TextView mTvCommit;

	/**
	 * Items the user has chosen, seeded from the intent. It is kept apart from mContentList, which
	 * is rebuilt on every category fetch, so choices made in one category survive switching to
	 * another.
	 */
	private List<MenuContentVo> mChooseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_car_type_layout);

		// initView runs first so that mMenuList, the adapters and mTvName exist before initData's
		// callback writes to them.
		initView();

		initData();
	}

	private void initData() {

		// The request sends no parameters and returns every category.
		Map<String, String> params = new HashMap<>();

		String url = "http://api.mall.example/member/getCarMenuList";
		OkHttpUtils
				.get()
				.url(url)
				.params(params)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
					}

					@Override
					public void onResponse(String response, int i) {
						Log.i("hxx", "content---" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							int error = jsonObject.getInt("error");
							String msg = jsonObject.getString("msg");
							// Only error == 0 updates the menu; any other code, and any parse
							// failure, leaves the current list as it is.
							if (error == 0) {
								if (mMenuList != null) {
									mMenuList.clear();
								}
								JSONArray data = jsonObject.getJSONArray("data");
								for (int m = 0; m < data.length(); m++) {
									JSONObject object = data.getJSONObject(m);
									MenuVo menuVo = new MenuVo();
									// The first category is flagged as chosen because the block
									// below loads its items, so the highlight and the content
									// shown match.
									if (m == 0) {
										menuVo.setChoose(true);
									}
									int id = object.getInt("id");
									String menu_name = object.getString("menu_name");
									menuVo.setId(id);
									menuVo.setName(menu_name);
									mMenuList.add(menuVo);
								}
								mMenuAdapter.notifyDataSetChanged();

								// With an empty data array, the title and the content list keep
								// their previous values.
								if (!mMenuList.isEmpty()) {
									mTvName.setText(mMenuList.get(0).getName());
									getContentList(mMenuList.get(0));
								}
							}
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void getContentList(final MenuVo vo) {

		Map<String, String> params = new HashMap<>();
		// The factory id comes from preferences and falls back to an empty string when none is
		// stored; mId picks the category.
		params.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
		params.put("mId", vo.getId() + "");
		String url = "http://api.mall.example/member/getCarMenuSonList";
		OkHttpUtils
				.get()
				.url(url)
				.params(params)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
					}

					@Override
					public void onResponse(String response, int i) {
						Log.i("hxx", "content---" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							int error = jsonObject.getInt("error");
							String msg = jsonObject.getString("msg");
							if (error == 0) {
								if (mContentList != null) {
									mContentList.clear();
								}
								JSONArray data = jsonObject.getJSONArray("data");
								for (int m = 0; m < data.length(); m++) {
									JSONObject object = data.getJSONObject(m);
									MenuContentVo contentVo = new MenuContentVo();

									int id = object.getInt("id");
									String menu_son_name = object.getString("menu_son_name");
									double menu_price = object.getDouble("menu_price");
									String car_menu_id = object.getString("car_menu_id");
									String ico = object.getString("ico");
									contentVo.setCar_menu_son_id(id + "");
									contentVo.setId(id);
									contentVo.setPrice(menu_price);
									// The sort name is taken from the category that was tapped,
									// not from the response.
									contentVo.setSortName(vo.getName());
									contentVo.setCar_menu_id(car_menu_id);

									contentVo.setName(menu_son_name);
									contentVo.setIco(ico);
									mContentList.add(contentVo);
								}

								// Already chosen items take the place of their fetched copies so their counts are kept
								for (int j = 0; j < mChooseList.size(); j++) {
									MenuContentVo chosenVo = mChooseList.get(j);
									// contains and remove use MenuContentVo's equals. Each match
									// is re-added at the end, so the chosen items end up after the
									// newly fetched ones.
									if (mContentList.contains(chosenVo)) {
										mContentList.remove(chosenVo);
										mContentList.add(chosenVo);
									}
								}

								mContentAdapter.notifyDataSetChanged();

							}
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initView() {

		mChooseList = new ArrayList<>();

		// If the extra is missing, vos is null and the chosen list starts empty. The cast is
		// unchecked, so any other list type would only fail when an element is read.
		List<MenuContentVo> vos = (List<MenuContentVo>) getIntent().getSerializableExtra("list");
		if (mChooseList != null && vos != null) {
			mChooseList.clear();
			mChooseList.addAll(vos);
		}

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("服务项目");

		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);

		mTvNum = (TextView) findViewById(R.id.tv_num);

		mTvCommit = (TextView) findViewById(R.id.tv_commit);
		mTvCommit.setOnClickListener(this);

		mTvName = (TextView) findViewById(R.id.tv_number);

		mMenuList = new ArrayList<>();
		mRvType = (RecyclerView) findViewById(R.id.rv_type);
		mMenuAdapter = new MenuAdapter(this, mMenuList);
		mMenuManager = new FullyLinearLayoutManager(this);
		mRvType.setLayoutManager(mMenuManager);
		mRvType.setAdapter(mMenuAdapter);
		mMenuAdapter.notifyDataSetChanged();

		mContentList = new ArrayList<>();
		mRvContent = (RecyclerView) findViewById(R.id.rv_content);
		mContentAdapter = new MenuContentAdapter(this, mContentList);
		mContentManager = new FullyLinearLayoutManager(this);
		mRvContent.setLayoutManager(mContentManager);
		mRvContent.setAdapter(mContentAdapter);
		mContentAdapter.notifyDataSetChanged();

		mMenuAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, MenuVo vo, int position) {

				mTvName.setText(vo.getName());
				getContentList(vo);

				// The choose flag is cleared on every entry only when position falls inside the
				// list.
				if (mMenuList != null && mMenuList.size() > position) {
					for (int j = 0; j < mMenuList.size(); j++) {
						MenuVo moveVo = mMenuList.get(j);
						moveVo.setChoose(false);
					}
				}

				// Only a tapped item that is still in mMenuList is flagged, so an item from an
				// older list highlights nothing.
				if (mMenuList.contains(vo)) {
					vo.setChoose(true);
				}
				mMenuAdapter.notifyDataSetChanged();

			}
		});

		mContentAdapter.setOnItemClickListener(new MenuContentAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, MenuContentVo vo, int position) {

			}

			@Override
			public void onItemAdd(MenuContentVo vo, int position) {
				// The count goes up on the item object itself. Removing and re-adding it stores
				// this exact instance in mChooseList and moves it to the end.
				double allMoney = 0.00;
				int num = vo.getNum();
				num++;
				vo.setNum(num);

				if (mChooseList != null) {
					if (mChooseList.contains(vo)) {
						mChooseList.remove(vo);
						mChooseList.add(vo);
					}
					else {
						mChooseList.add(vo);
					}
				}

				// The totals are recomputed over all chosen items, not only the current category.
				// For example, an item at 12.5 with count 2 plus one at 30 with count 1 gives
				// "总计3件" and 55.00.
				int count = 0;
				for (int i = 0; i < mChooseList.size(); i++) {
					count += mChooseList.get(i).getNum();
					allMoney += (mChooseList.get(i).getPrice() * mChooseList.get(i).getNum());
				}
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				mTvNum.setText("总计" + count + "件，合计金额：" + decimalFormat.format(allMoney) + "元");
				mContentAdapter.notifyDataSetChanged();
			}

			@Override
			public void onItemDesc(MenuContentVo vo, int position) {
				double allMoney = 0.00;
				int num = vo.getNum();
				// The count never drops below zero, so a tap at zero changes nothing.
				if (num >= 1) {
					num--;
					vo.setNum(num);
				}

				if (mChooseList != null) {
					if (mChooseList.contains(vo)) {
						// An item leaves the chosen list as soon as its count reaches zero, so the
						// totals below only sum items that are still selected.
						if (vo.getNum() <= 0) {
							mChooseList.remove(vo);
						}
					}
				}

				int count = 0;
				for (int i = 0; i < mChooseList.size(); i++) {
					count += mChooseList.get(i).getNum();
					allMoney += (mChooseList.get(i).getPrice() * mChooseList.get(i).getNum());
				}

				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				mTvNum.setText("总计" + count + "件，合计金额：" + decimalFormat.format(allMoney) + "元");
				mContentAdapter.notifyDataSetChanged();
			}
		});

		// Shows the totals of the items passed in before the user taps anything.
		double allMoney = 0.00;
		int count = 0;
		for (int i = 0; i < mChooseList.size(); i++) {
			count += mChooseList.get(i).getNum();
			allMoney += (mChooseList.get(i).getPrice() * mChooseList.get(i).getNum());
		}
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		mTvNum.setText("总计" + count + "件，合计金额：" + decimalFormat.format(allMoney) + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back arrow falls through to the commit case, so both return the current choices
			// instead of discarding them.
			case R.id.iv_back:
			case R.id.tv_commit:
				Intent intent = new Intent(CarOrderDetailActivity.this, CarOrderActivity.class);
				intent.putExtra("list_choose", (Serializable) mChooseList);
				// CarOrderActivity.CAR_ORDER_REQUEST is passed here as the result code. The caller
				// must check for that value, not RESULT_OK.
				setResult(CarOrderActivity.CAR_ORDER_REQUEST, intent);
				finish();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key returns the same result as the back arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(CarOrderDetailActivity.this, CarOrderActivity.class);
			intent.putExtra("list_choose", (Serializable) mChooseList);
			setResult(CarOrderActivity.CAR_ORDER_REQUEST, intent);
			finish();
			// It returns false after finishing, without calling super, so the default back
			// handling does not run a second time.
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}

}
