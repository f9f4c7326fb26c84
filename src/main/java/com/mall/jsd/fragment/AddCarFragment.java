/*
 * Collects a car's plate, brand, owner name, phone and km reading, posts them to create the owner
 * record, and opens CarOrderActivity with the car_member_id the server returns. onClick starts
 * CarBrandActivity through the host activity. The chosen name and logo come back through
 * onActivityResult into mCarName and mCarLogo, which toOrder later sends. Views are bound in
 * onActivityCreated after onCreateView has inflated mRootView, and clicks and results rely on that
 * order. The same fragment runs inside AddCarActivity or another host, and the host changes the
 * back button and the "from" extra.
 */
package com.mall.jsd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mall.jsd.R;
import com.mall.jsd.activity.AddCarActivity;
import com.mall.jsd.activity.CarBrandActivity;
import com.mall.jsd.activity.CarOrderActivity;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆开单：车牌号、品牌、车主、电话、里程；登记车辆后进入 CarOrderActivity 选服务项目
 */
public class AddCarFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "AddCarFragment";
    /**
     * Request code for the brand picker; onActivityResult checks only the result code, not this
     * value.
     */
    private static final int CAR_BRAND_REQUEST = 1004;
    /**
     * CarBrandActivity answers with this result code.
     */
    private static final int CAR_BRAND_RESULT = 10003;

    private View mRootView;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtCarNumber;
    private RelativeLayout mRlBrand;
    private ImageView mIvCarLogo;
    private TextView mTvCarName;
    private EditText mEtName;
    private EditText mEtTel;
    private EditText mEtDistance;
    private TextView mTvToOrder;
    /**
     * Stays empty until a brand is picked, so toOrder sends empty car_brand and car_brand_img if
     * the user never chooses one.
     */
    private String mCarName = "";
    private String mCarLogo = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        mRootView = inflater.inflate(R.layout.fragment_add_car_layout, container, false);
        return mRootView;
    }

    /**
     * The arguments bundle is empty, and the fragment reads nothing from it.
     */
    public static AddCarFragment newInstance() {
        Bundle args = new Bundle();
        AddCarFragment fragment = new AddCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRootView already exists when initView looks up views in it.
        initView();
    }

    private void initView() {
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mTvTitle.setText("车辆开单");
        mIvBack = mRootView.findViewById(R.id.iv_back);
        // Only the AddCarActivity page can be left; in MainActivity this is a tab.
        if (getActivity() instanceof AddCarActivity) {
            mIvBack.setVisibility(View.VISIBLE);
            mIvBack.setOnClickListener(this);
        }
        mEtCarNumber = mRootView.findViewById(R.id.et_car_number);
        mRlBrand = mRootView.findViewById(R.id.rl_brand);
        mRlBrand.setOnClickListener(this);
        mIvCarLogo = mRootView.findViewById(R.id.iv_car_logo);
        mTvCarName = mRootView.findViewById(R.id.tv_car_name);
        mEtName = mRootView.findViewById(R.id.et_name);
        mEtTel = mRootView.findViewById(R.id.et_tel);
        mEtDistance = mRootView.findViewById(R.id.et_distance);
        mTvToOrder = mRootView.findViewById(R.id.tv_to_order);
        mTvToOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.rl_brand:
                Intent intent = new Intent(getActivity(), CarBrandActivity.class);
                // Tells CarBrandActivity which kind of host opened it: 1 for AddCarActivity, 2 for
                // any other.
                intent.putExtra("from", getActivity() instanceof AddCarActivity ? 1 : 2);
                // Started through the host, which forwards onActivityResult to this fragment.
                getActivity().startActivityForResult(intent, CAR_BRAND_REQUEST);
                break;
            case R.id.tv_to_order:
                // Only the plate is required; a plate of only spaces trims to empty and shows the
                // toast, while name, phone, brand and km may be empty and are sent as they are.
                if (TextUtils.isEmpty(mEtCarNumber.getText().toString().trim())) {
                    ToastUtil.showToast(getActivity(), "请输入车牌号");
                    return;
                }
                toOrder(mEtCarNumber.getText().toString().trim());
                break;
        }
    }

    /**
     * Saves the car and its owner, then opens a new service order for the car_member_id returned.
     */
    private void toOrder(final String carNumber) {
        Map<String, String> params = new HashMap<>();
        // An empty factory_id is sent if none was ever stored in preferences.
        params.put("factory_id", PerferencesUtils.getIns().getString("factory_id", ""));
        params.put("car_number", carNumber);
        // Name, phone and km are sent untrimmed, unlike the plate number.
        params.put("member_name", mEtName.getText().toString());
        params.put("member_tel", mEtTel.getText().toString());
        params.put("car_brand", mCarName);
        params.put("car_brand_img", mCarLogo);
        params.put("car_km", mEtDistance.getText().toString());
        OkHttpUtils
                .post()
                .url("http://backend.example/member/creatCarOwnerInfo")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            // getInt and getString throw JSONException when a key is missing,
                            // which jumps to the catch block without showing the user any message.
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");
                            if (error == 0) {
                                String car_member_id = obj.getJSONObject("data").getString("car_member_id");
                                Intent intent = new Intent(getActivity(), CarOrderActivity.class);
                                // Here "from" is the string "1", whereas the brand picker received
                                // an int extra under the same key.
                                intent.putExtra("from", "1");
                                intent.putExtra("title", carNumber);
                                intent.putExtra("car_member_id", car_member_id);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any activity that answers with 10003 and data is treated
        // as a brand pick.
        if (resultCode == CAR_BRAND_RESULT && data != null) {
            mCarName = data.getStringExtra("car_name");
            mCarLogo = data.getStringExtra("car_logo");
            mTvCarName.setText(mCarName);
            // Universal Image Loader needs ImageLoader to be initialised before this call, or
            // displayImage throws.
            ImageLoader.getInstance().displayImage(mCarLogo, mIvCarLogo);
        }
    }
}
