/*
 * Edits a member's name and phone number, working from a MemberVo passed in the "vo" extra. If
 * that extra is present, the fields are prefilled, the member id is kept in id, and the car plates
 * linked to that phone are fetched into the list below. The save button checks that the name is
 * not empty and the phone is valid, then posts the update keyed by the member id. The activity
 * closes when the server returns error code 0, and the server message is shown as a toast whenever
 * the response parses.
 */
package com.mall.jsd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.jsd.R;
import com.mall.jsd.adapter.MemberEditAdapter;
import com.mall.jsd.bean.MemberVo;
import com.mall.jsd.manager.FullyLinearLayoutManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.MyUtils;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberEditActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvAdd;
    private FullyLinearLayoutManager manager;
    private MemberEditAdapter adapter;
    private List<MemberVo> list;
    private RecyclerView mRvHomeHot;
    private EditText mEtName,mEtTel;
    private ImageView mIvBack;
    /**
     * This stays empty unless a "vo" extra carried a member id, and editMember refuses to post
     * while it is empty.
     */
    String id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_member_layout);
        initView();
    }

    private void initView() {
        list = new ArrayList<>();
        mIvBack = (ImageView)findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mEtName = (EditText)findViewById(R.id.et_name);
        mEtTel = (EditText)findViewById(R.id.et_tel);
        mTvAdd = (TextView)findViewById(R.id.tv_add);
        mTvAdd.setOnClickListener(this);

        // getSerializableExtra returns null when no "vo" extra was sent, which leaves the form
        // blank and skips the plate lookup.
        MemberVo vo = (MemberVo)getIntent().getSerializableExtra("vo");
        if (null != vo){
            mEtName.setText(vo.getMember_name());
            if (!TextUtils.isEmpty(vo.getMember_name())){
                // This puts the cursor after the prefilled name. An empty or null name is skipped,
                // because calling length() on null would throw.
                mEtName.setSelection(vo.getMember_name().length());
            }
            mEtTel.setText(vo.getMember_phone());
            id = vo.getMemberId();
            // The plate lookup uses the phone stored in the passed member, not any text edited
            // later.
            initData(vo.getMember_phone());
        }

        manager = new FullyLinearLayoutManager(MemberEditActivity.this);
        adapter = new MemberEditAdapter(MemberEditActivity.this, list);

        mRvHomeHot = (RecyclerView) findViewById(R.id.rv_data);
        mRvHomeHot.setLayoutManager(manager);
        mRvHomeHot.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initData(String tel) {
        Map<String, String> mapParam = new HashMap<>();
        // The stored phone together with the factory id selects the plates to list.
        mapParam.put("tel", tel);
        mapParam.put("factoryId", PerferencesUtils.getIns().getString("factory_id", ""));

        OkHttpUtils.get()
                .url("https://api.shop.example/member/getCarNumberOnTel")
                .params(mapParam)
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
                            int error = object.getInt("error");
                            String msg = object.getString("msg");
                            // The list is cleared before the error code is checked.
                            if (null != list){
                                list.clear();
                            }
                            if (error == 0) {
                                JSONArray data = object.getJSONArray("data");
                                for (int i=0; i<data.length(); i++){
                                    JSONObject info = data.getJSONObject(i);
                                    MemberVo vo = new MemberVo();
                                    // Only car_number is read, so each row is a MemberVo that
                                    // carries just a plate.
                                    String car_number = info.getString("car_number");
                                    vo.setCar_number(car_number);
                                    list.add(vo);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A parse failure is shown as a toast. String.valueOf turns a null
                            // exception message into the text "null" instead of throwing.
                            ToastUtil.showToast(MemberEditActivity.this, String.valueOf(e.getMessage()));
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // The checks run in order, name first and then phone, and the first one that fails
                // shows its toast and stops the save.
                if (TextUtils.isEmpty(mEtName.getText().toString())){
                    ToastUtil.showToast(MemberEditActivity.this, "请输入会员姓名");
                    return;
                }
                if (!MyUtils.isChinaPhoneLegal(mEtTel.getText().toString())){
                    ToastUtil.showToast(MemberEditActivity.this, "请填写正确的手机号码");
                    return;
                }
                // The raw field text is sent without trimming.
                editMember(mEtName.getText().toString(),mEtTel.getText().toString());
                break;
        }
    }

    private void editMember(String name, String tel) {
        // The activity cannot save without the id that came from the passed MemberVo.
        if (TextUtils.isEmpty(id)){
            ToastUtil.showToast(MemberEditActivity.this, "会员信息有误，请返回重试");
            return;
        }
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("factoryId", PerferencesUtils.getIns().getString("factory_id",""));
        mapParam.put("name", name);
        mapParam.put("tel", tel);
        // mId identifies the member to update, and name and tel are the new values from the form.
        mapParam.put("mId", id);

        OkHttpUtils.post()
                .url("https://api.shop.example/member/updateCarMember")
                .params(mapParam)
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
                            int error = object.getInt("error");
                            String msg = object.getString("msg");
                            // On success the activity finishes, and the toast on the next line
                            // still shows the server message for both outcomes.
                            if (error == 0) {
                                finish();
                            }
                            ToastUtil.showToast(MemberEditActivity.this, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
