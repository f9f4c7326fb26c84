/*
 * Lets the user create or edit a contact address and save it to the server. initView fills the
 * form from a ContactVO passed as the "contactVo" extra, or starts from an empty one. The default
 * flag, the region chosen through AddressUtil and the typed fields are held until save.
 * saveContact checks the inputs in order and sends them as GET parameters. When error is 0 it
 * returns result code 100 and closes; any other error shows the server's message.
 */
package com.mall.jsd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.bean.ContactVO;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.AddressUtil;
import com.mall.jsd.util.MyUtils;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddContactActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvBack, mIvSetDefault;
	private TextView mTvSave, mTvCity;
	private EditText mEtName, mEtTel, mEtAddress;
	private LinearLayout mLlChooseCity;
	/**
	 * Region names and codes come either from the edited contact or from the AddressUtil callback,
	 * and saveContact sends them as they are.
	 */
	private String province, provinceCode;
	private String city, cityCode;
	private String area, areaCode;
	private boolean bIsDefault = false;
	private ContactVO contactVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact_layout);
		initView();
	}

	private void initView() {
		mIvBack = findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);

		mIvSetDefault = findViewById(R.id.iv_set_default);
		mIvSetDefault.setOnClickListener(this);

		mTvCity = findViewById(R.id.tv_city);
		mEtAddress = findViewById(R.id.et_address);

		mEtName = findViewById(R.id.et_name);
		mEtTel = findViewById(R.id.et_tel);

		mTvSave = findViewById(R.id.tv_save_sort);
		mTvSave.setOnClickListener(this);

		mLlChooseCity = findViewById(R.id.ll_choose_city);
		mLlChooseCity.setOnClickListener(this);


		Intent intent = getIntent();
		if (intent != null) {
			// getSerializableExtra yields null when the extra is absent, which selects the
			// new-contact path below.
			contactVO = (ContactVO) intent.getSerializableExtra("contactVo");
		}

		if (contactVO == null) {
			// After this block contactVO is never null, so saveContact always takes its id from
			// this object.
			contactVO = new ContactVO();
		} else {
			mEtName.setText(contactVO.getName());
			mEtTel.setText(contactVO.getTel());
			// Any non-zero flag counts as default; saveContact itself only ever sends 1 or 0.
			bIsDefault = contactVO.getFlag() != 0;
			province = contactVO.getProvince();
			provinceCode = contactVO.getProvince_code();
			city = contactVO.getCity();
			cityCode = contactVO.getCity_code();
			area = contactVO.getArea();
			areaCode = contactVO.getArea_code();
			// The label joins the three names with no separator, so province A, city B and area C
			// show as "ABC".
			mTvCity.setText(province + city + area);
			mEtAddress.setText(contactVO.getAddress());
		}

		if (bIsDefault) {
			mIvSetDefault.setImageResource(R.mipmap.ic_has_choose);
		} else {
			mIvSetDefault.setImageResource(R.mipmap.ic_no_choose);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.iv_back:
				finish();
				break;

			case R.id.iv_set_default:
				if (bIsDefault) {
					bIsDefault = false;
					mIvSetDefault.setImageResource(R.mipmap.ic_no_choose);
				} else {
					bIsDefault = true;
					mIvSetDefault.setImageResource(R.mipmap.ic_has_choose);
				}

				break;

			case R.id.ll_choose_city:

				// The callback overwrites all six region fields together and clears the detailed
				// address, so the street address has to be typed again for the new region.
				AddressUtil.getInstance(this).setCallback(new AddressUtil.Callback() {
					@Override
					public void onCom(String provinceName, String provinceCode, String cityName, String cityCode, String areaName, String areaCode) {

						AddContactActivity.this.province = provinceName;
						AddContactActivity.this.provinceCode = provinceCode;
						AddContactActivity.this.city = cityName;
						AddContactActivity.this.cityCode = cityCode;
						AddContactActivity.this.area = areaName;
						AddContactActivity.this.areaCode = areaCode;

						Log.i("hxx", provinceName + provinceCode + cityName + cityCode + areaName + areaCode);
						mTvCity.setText(provinceName + cityName + areaName);
						mEtAddress.setText("");
					}
				});
				break;

			case R.id.tv_save_sort:

				// Maps the default toggle to the flag parameter: true sends 1, false sends 0.
				if (bIsDefault) {
					saveContact(1);
				} else {
					saveContact(0);
				}
				break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: name, phone present, phone
	 * format, region label, detailed address. The request is built and sent only when every check
	 * passes.
	 */
	private void saveContact(int flag) {
		if (TextUtils.isEmpty(mEtName.getText().toString())) {
			ToastUtil.showToast(this, "填写姓名");
			return;
		}

		if (TextUtils.isEmpty(mEtTel.getText().toString())) {
			ToastUtil.showToast(this, "填写联系人电话");
			return;
		}

		if (!MyUtils.isChinaPhoneLegal(mEtTel.getText().toString())) {
			ToastUtil.showToast(this, "请填写正确的手机号码");
			return;
		}

		if (TextUtils.isEmpty(mTvCity.getText().toString())) {
			ToastUtil.showToast(this, "填写选择联系人地区");
			return;
		}

		if (TextUtils.isEmpty(mEtAddress.getText().toString())) {
			ToastUtil.showToast(this, "填写联系人详细地址");
			return;
		}

		Map<String, String> map = new HashMap<>();

		if (contactVO != null) {
			map.put("id", contactVO.getId());
		} else {
			map.put("id", "0");
		}

		// factory_id is read from stored preferences and is an empty string when none is stored.
		map.put("factory_id", PerferencesUtils.getIns().getString("factory_id", ""));
		map.put("name", mEtName.getText().toString());
		map.put("tel", mEtTel.getText().toString());
		map.put("province", province);
		map.put("province_code", provinceCode);
		map.put("city_code", cityCode);
		map.put("city", city);
		map.put("area_code", areaCode);
		map.put("area", area);
		map.put("address", mEtAddress.getText().toString());
		map.put("flag", String.valueOf(flag));

		OkHttpUtils.get().url("https://api.store.example/member/saveAddress").params(map).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject jsonObjectData = new JSONObject(response);
					int error = jsonObjectData.getInt("error");
					String msg = jsonObjectData.getString("msg");
					// On success, result code 100 is set with an empty Intent before finish so the
					// caller can detect the save; a reply without "error" or "msg" throws
					// JSONException, which is only printed.
					if (error == 0) {
						Intent intent = new Intent();
						setResult(100, intent);
						finish();
					} else {
						ToastUtil.showToast(AddContactActivity.this, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
			}
		});
	}

	@Override
	public void permissionFail(int requestCode) {
		super.permissionFail(requestCode);

		ToastUtil.showToast(this, "定位权限失败或定位权限未打开，请打开后重试！");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
