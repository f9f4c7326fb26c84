/*
 * Fetches a province-city-area tree from the server and walks the user through three chained
 * action-sheet dialogs to pick an address, then reports the chosen names and codes through
 * Callback. setCallback starts the download. The response handler flattens the JSON into a
 * province list plus two lookup maps, cities by province name and areas by city code, then shows
 * the province sheet. Each sheet's click listener looks up the next level in those maps and opens
 * the next sheet, and the last step, or a city without an area entry, fires onCom. Selection state
 * lives in shared fields that the listeners overwrite as they go.
 */
package com.mall.jsd.util;

import android.content.Context;
import android.util.Log;

import com.mall.jsd.bean.CityVo;
import com.mall.jsd.bean.CountryVo;
import com.mall.jsd.bean.ProvinceVo;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成省市区三级联动数据
 */
public class AddressUtil {

	private Callback callback;

	private List<ProvinceVo> mProVoList;
	private List<CityVo> mCityVoList;
	private List<CountryVo> mCountryVoList;
	/**
	 * Keyed by province name, so two provinces with the same name leave only the later one's
	 * cities.
	 */
	private Map<String, List<CityVo>> mCitisDatasMap = new HashMap<String, List<CityVo>>();
	/**
	 * Keyed by city code, so a code repeated under another province overwrites the earlier area
	 * list.
	 */
	private Map<String, List<CountryVo>> mAreaDatasMap = new HashMap<String, List<CountryVo>>();

	private String mCurrentProviceName;
	private String mCurrentProviceCode;
	private String mCurrentCityName;
	private String mCurrentCityCode;
	private String mCurrentAreaName = "";
	private String mCurrentAreaCode = "";

	private ActionSheetDialog proviceSD;
	private ActionSheetDialog citisSD;
	private ActionSheetDialog areaSD;
	private Context context;

	private static AddressUtil instance;

	public AddressUtil(Context context) {
		this.context = context;
	}

	/**
	 * Keeps one shared instance but replaces its context on each call, so the next dialogs attach
	 * to the latest caller's context.
	 */
	public static AddressUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AddressUtil(context);
		}
		instance.context = context;
		return instance;
	}

	/**
	 * Triggers a fresh download and dialog sequence on every call, then stores the callback that
	 * the final click will use.
	 */
	public void setCallback(Callback callback) {
		initJsonData();
		this.callback = callback;
	}

	/**
	 * 解析省市区的Json数据;
	 */
	private void initJsonData() {
		OkHttpUtils.get().url("http://api.store.example/member/getMapCode").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String content, int id) {
						Log.i("hxx", "content---" + content);
						try {
							JSONObject obj = new JSONObject(content);

							int error = obj.getInt("error");
							obj.getString("msg");
							// A non-zero error code stops here, so no dialog appears and the
							// callback is never called; the msg lookup above still throws if that
							// key is missing.
							if (error == 0) {
								JSONArray provArray = obj.getJSONArray("data");
								mProVoList = new ArrayList<ProvinceVo>();

								for (int i = 0; i < provArray.length(); i++) {
									JSONObject provience = provArray
											.getJSONObject(i);
									Log.i("hxx",
											"provience == "
													+ provience
															.getString("name"));
									String provname = provience
											.getString("name");
									String provcode = provience
											.getString("code");
									ProvinceVo provinceVo = new ProvinceVo();
									provinceVo.setName(provname);
									provinceVo.setCode(provcode);
									mProVoList.add(provinceVo);

									JSONArray cityArray = provience
											.getJSONArray("children");
									// mCityVoList and mCountryVoList are reused as scratch lists
									// during parsing; creating a fresh list per province and per
									// city keeps each map entry separate.
									mCityVoList = new ArrayList<CityVo>();
									for (int ii = 0; ii < cityArray.length(); ii++) {
										JSONObject city = cityArray
												.getJSONObject(ii);
										String cityname = city
												.getString("name");
										String citycode = city
												.getString("code");
										CityVo cityVo = new CityVo();
										
										cityVo.setName(cityname);
										cityVo.setCode(citycode);
										mCityVoList.add(cityVo);

										JSONArray areaArray = city
												.getJSONArray("children");
										mCountryVoList = new ArrayList<CountryVo>();
										for (int iii = 0; iii < areaArray
												.length(); iii++) {
											CountryVo countryVo = new CountryVo();

											String areaname = areaArray
													.getJSONObject(iii)
													.getString("name");
											String areacode = areaArray
													.getJSONObject(iii)
													.getString("code");

											countryVo.setName(areaname);
											countryVo.setCode(areacode);
											mCountryVoList.add(countryVo);
										}
										mAreaDatasMap.put(citycode,
												mCountryVoList);
									}
									mCitisDatasMap.put(provname, mCityVoList);
								}
							} else {
								return;
							}

							// Clearing the selection fields means a city with no area entry
							// reports an empty area name and code.
							mCurrentProviceName = "";
							mCurrentProviceCode = "";
							mCurrentCityName = "";
							mCurrentCityCode = "";
							mCurrentAreaName = "";
							mCurrentAreaCode = "";
							proviceSD = new ActionSheetDialog(context);
							proviceSD.builder(cancelListener);
							proviceSD.setCancelable(false);
							proviceSD.setCanceledOnTouchOutside(false);
							proviceSD.clearSheetItems();
							for (int i = 0; i < mProVoList.size(); i++) {
								proviceSD
										.addSheetItem(
												mProVoList.get(i).getName(),
												ActionSheetDialog.SheetItemColor.Blue,
												proviceSheetItemClick);
							}
							if (proviceSD != null)
								proviceSD.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	ActionSheetDialog.OnSheetItemClickListener proviceSheetItemClick = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			// The sheet's which index is used as 1-based: which of 1 selects element 0 of the
			// province list.
			mCurrentProviceName = mProVoList.get(which - 1).getName();
			mCurrentProviceCode = mProVoList.get(which - 1).getCode();
			// A province missing from the map gets an empty city sheet instead of a null list.
			mCityVoList = mCitisDatasMap.get(mCurrentProviceName);
			if (mCityVoList == null)
				mCityVoList = new ArrayList<CityVo>();
			citisSD = new ActionSheetDialog(context);
			citisSD.builder(cancelListener);
			citisSD.setCancelable(false);
			citisSD.setCanceledOnTouchOutside(false);
			for (int i = 0; i < mCityVoList.size(); i++) {
				citisSD.addSheetItem(mCityVoList.get(i).getName(),
						ActionSheetDialog.SheetItemColor.Blue, citySheetItemClick);
			}
			citisSD.show();
		}
	};

	ActionSheetDialog.OnSheetItemClickListener citySheetItemClick = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			mCurrentCityName = mCityVoList.get(which - 1).getName();
			mCurrentCityCode = mCityVoList.get(which - 1).getCode();
			// Switches mCountryVoList to the chosen city's areas, which areaSheetItemClick later
			// indexes into.
			mCountryVoList = mAreaDatasMap.get(mCurrentCityCode);
			// Only a city code absent from the map ends the chain here; a city whose children
			// array was empty still maps to an empty list and gets an empty area sheet instead.
			if (mCountryVoList == null) {
				if (callback != null)
					callback.onCom(mCurrentProviceName, mCurrentProviceCode,
							mCurrentCityName, mCurrentCityCode,
							mCurrentAreaName, mCurrentAreaCode);
				return;
			}
			areaSD = new ActionSheetDialog(context);
			areaSD.builder(cancelListener);
			areaSD.setCancelable(false);
			areaSD.setCanceledOnTouchOutside(false);
			for (int i = 0; i < mCountryVoList.size(); i++) {
				areaSD.addSheetItem(mCountryVoList.get(i).getName(),
						ActionSheetDialog.SheetItemColor.Blue, areaSheetItemClick);
			}
			areaSD.show();
		}
	};

	ActionSheetDialog.OnSheetItemClickListener areaSheetItemClick = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			// Uses the same 1-based mapping as the other sheets: which minus 1 indexes the area
			// list chosen by the last city click.
			mCurrentAreaName = mCountryVoList.get(which - 1).getName();
			mCurrentAreaCode = mCountryVoList.get(which - 1).getCode();
			if (callback != null)
				callback.onCom(mCurrentProviceName, mCurrentProviceCode,
						mCurrentCityName, mCurrentCityCode, mCurrentAreaName,
						mCurrentAreaCode);
		}
	};

	/**
	 * Cancelling any sheet does nothing, so the callback is not called and earlier selections stay
	 * in the fields.
	 */
	private ActionSheetDialog.OnCancelClickListener cancelListener = new ActionSheetDialog.OnCancelClickListener() {

		@Override
		public void onCancel() {

		}
	};

	public interface Callback {
		public void onCom(String provinceName, String provinceCode,
				String cityName, String cityCode, String areaName,
				String areaCode);
	}
}
