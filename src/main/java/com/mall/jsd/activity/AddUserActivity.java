/*
 * Adds a factory worker, or edits one passed as the "vo" extra. In edit mode the title changes,
 * the form is prefilled and an on/off job-status row appears; user_status mirrors the status the
 * server last confirmed. The save button validates name, phone and password, then posts them to
 * addFactoryWorker together with id. A status tap goes through a confirmation dialog to
 * updateStatus, which posts the new status and recolours the two buttons only when the server
 * reports success.
 */
package com.mall.jsd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.jsd.R;
import com.mall.jsd.bean.UserVo;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.MyUtils;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private EditText mEtName, mEtTel, mEtPwd;
	private TextView mTvAdd, mTvTitle, mTvStatusOn, mTvStatusOff;
	private View vStatus;
	private LinearLayout mLlStatus;

	/**
	 * "0" in add mode; initView replaces it with the edited worker's id.
	 */
	private String id = "0";

	/**
	 * 1 means on the job and 0 means off. It starts at 1 for a new worker and takes is_job from
	 * the edited worker.
	 */
	private int user_status = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_member_layout);
		initView();
	}

	private void initView() {
		mIvBack = findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(this);

		mEtName = findViewById(R.id.et_name);
		mEtTel = findViewById(R.id.et_tel);
		mEtPwd = findViewById(R.id.et_pwd);

		mTvAdd = findViewById(R.id.tv_add);
		mTvAdd.setOnClickListener(this);

		mTvTitle = findViewById(R.id.tv_title);

		mTvStatusOn = findViewById(R.id.tv_status_on);
		mTvStatusOn.setOnClickListener(this);

		mTvStatusOff = findViewById(R.id.tv_status_off);
		mTvStatusOff.setOnClickListener(this);

		vStatus = findViewById(R.id.v_status);
		mLlStatus = findViewById(R.id.ll_status);

		// A missing extra gives null and selects add mode with the status row hidden, so
		// updateStatus can only be reached in edit mode, where this extra is present.
		UserVo vo = (UserVo) getIntent().getSerializableExtra("vo");
		if (vo != null) {
			mTvTitle.setText("编辑员工");
			mEtName.setText(vo.getName());
			mEtTel.setText(vo.getTel());
			id = vo.getId();
			if (!TextUtils.isEmpty(vo.getName())) {
				// Places the cursor after the prefilled name.
				mEtName.setSelection(vo.getName().length());
			}

			user_status = vo.getIs_job();

			vStatus.setVisibility(View.VISIBLE);
			mLlStatus.setVisibility(View.VISIBLE);

			// Only 0 shows the off state with red on the off button; every other value shows on,
			// with green on the on button.
			if (vo.getIs_job() == 0) {
				mTvStatusOn.setBackgroundResource(R.drawable.bg_status_gray);
				mTvStatusOff.setBackgroundResource(R.drawable.bg_status_red);
			} else {
				mTvStatusOn.setBackgroundResource(R.drawable.bg_status_green);
				mTvStatusOff.setBackgroundResource(R.drawable.bg_status_gray);
			}

		} else {
			mTvTitle.setText("添加员工");
			vStatus.setVisibility(View.GONE);
			mLlStatus.setVisibility(View.GONE);
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;

			case R.id.tv_add:
				// Validation stops at the first failing field with a toast. The password is
				// required in edit mode too, because addMember always sends it.
				if (TextUtils.isEmpty(mEtName.getText().toString())) {
					ToastUtil.showToast(this, "请输入员工姓名");
					return;
				}

				if (!MyUtils.isChinaPhoneLegal(mEtTel.getText().toString())) {
					ToastUtil.showToast(this, "请填写正确的手机号码");
					return;
				}

				if (TextUtils.isEmpty(mEtPwd.getText().toString())) {
					ToastUtil.showToast(this, "请输入密码");
					return;
				}
				addMember(mEtName.getText().toString(), mEtTel.getText().toString(), mEtPwd.getText().toString());
				break;

			case R.id.tv_status_off:

				// A tap on the button for the current status does nothing, so the dialog only
				// appears for a real change.
				if (user_status == 0) {
					return;
				}
				changeUserStatus(0);

				break;

			case R.id.tv_status_on:

				if (user_status == 1) {
					return;
				}
				changeUserStatus(1);
				break;
		}
	}

	private void changeUserStatus(final int is_job) {
		// The change runs only from the positive button; cancelling or dismissing the dialog
		// leaves the status untouched.
		final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
		normalDialog.setTitle("确定修改员工状态吗？");
		normalDialog.setCancelable(true);
		// 显示
		normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				updateStatus(is_job);
			}
		}).setNegativeButton("取消", null).show();
	}

	private void updateStatus(final int is_job) {

		HashMap<String, String> map = new HashMap<>();
		map.put("fId", PerferencesUtils.getIns().getString("factory_id", ""));
		// The worker is identified by factory id plus the phone number the screen was opened with;
		// an edit of the phone field takes effect only when the form is saved.
		map.put("tel", ((UserVo) getIntent().getSerializableExtra("vo")).getTel());
		// isJob is sent as "0" or "1".
		map.put("isJob", String.valueOf(is_job));

		OkHttpUtils.post().url("https://api.store.example/member/updateWorkerInfo").params(map).build().execute(new StringCallback() {
			@Override
			public void onResponse(String content, int id) {
				Log.i("hxx", "content---" + content);
				try {

					JSONObject jsonObjectData = new JSONObject(content);
					int error = jsonObjectData.getInt("error");
					String msg = jsonObjectData.getString("msg");
					if (error == 0) {
						// user_status and the colours change only after a successful reply, so a
						// failed request keeps the old state; the server message is shown in both
						// cases.
						user_status = is_job;
						if (user_status == 0) {
							mTvStatusOn.setBackgroundResource(R.drawable.bg_status_gray);
							mTvStatusOff.setBackgroundResource(R.drawable.bg_status_red);
						} else {
							mTvStatusOn.setBackgroundResource(R.drawable.bg_status_green);
							mTvStatusOff.setBackgroundResource(R.drawable.bg_status_gray);
						}
					}

					ToastUtil.showToast(AddUserActivity.this, msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
			}
		});
	}

	private void addMember(String name, String tel, String pwd) {

		HashMap<String, String> map = new HashMap<>();
		// Sends "0" in add mode and the edited worker's id in edit mode.
		map.put("id", id);
		map.put("factory_id", PerferencesUtils.getIns().getString("factory_id", ""));
		map.put("name", name);
		map.put("tel", tel);
		map.put("pwd", pwd);

		OkHttpUtils.post().url("https://api.store.example/member/addFactoryWorker").params(map).build().execute(new StringCallback() {
			@Override
			public void onResponse(String content, int id) {
				Log.i("hxx", "content---" + content);
				try {
					JSONObject jsonObjectData = new JSONObject(content);
					int error = jsonObjectData.getInt("error");
					String msg = jsonObjectData.getString("msg");
					// Only error 0 closes the screen; the message toast below is shown for either
					// outcome.
					if (error == 0) {
						finish();
					}
					ToastUtil.showToast(AddUserActivity.this, msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
			}
		});
	}

}
