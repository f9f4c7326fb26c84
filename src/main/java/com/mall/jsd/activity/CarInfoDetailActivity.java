/*
 * Shows one vehicle's record, looked up by the "car_number" intent extra, as an editable form and
 * saves it back to the server. onCreate binds the views and then calls getCarInfoByNum, whose
 * asynchronous response fills the form and stores the owner's phone, name, brand and brand image
 * in fields. Three date fields open a date picker through showDatePickDialog and are written as
 * yyyy-MM-dd text. The VIN icon starts a camera screen, and onActivityResult passes the saved
 * photo to RecognizeService so the recognised text can fill the VIN field. toCommit checks the
 * form, turns each date into an end-of-day value and posts everything together with the stored
 * owner fields.
 */
package com.mall.jsd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.mall.jsd.R;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.service.RecognizeService;
import com.mall.jsd.util.DateUtils;
import com.mall.jsd.util.FileUtil;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the camera screen; onActivityResult runs text recognition only when a
     * result returns with this code and RESULT_OK.
     */
    private static final int REQUEST_CODE_VINCODE = 134;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvNumber;
    private EditText mEtCarType;
    private EditText mEtCarVin;
    private EditText mEtDistance;
    private EditText mEtBxCompany;
    private TextView mTvJqxTime;
    private TextView mTvSyxTime;
    private TextView mTvNjTime;
    private ImageView mIvVin;
    private TextView mTvCommit;
    /**
     * Pattern used by toCommit to parse the date text once " 23:59:59" has been appended, so it
     * must match "yyyy-MM-dd" plus that time.
     */
    private String mYearAndDateFormat = "yyyy-MM-dd HH:mm:ss";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_car_info_layout);
        initView();
        // initView has to run first because the response handler started by initData writes into
        // the view fields that initView binds.
        initData();
    }

    private void initData() {
        // The same extra is shown in mTvNumber and sent again as "car_number" by toCommit.
        String car_number = getIntent().getStringExtra("car_number");
        getCarInfoByNum(car_number);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("车辆信息");
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mTvNumber = (TextView) findViewById(R.id.tv_car_number);
        mTvNumber.setText(getIntent().getStringExtra("car_number"));
        mEtCarType = (EditText) findViewById(R.id.et_car_type);
        mEtCarVin = (EditText) findViewById(R.id.et_car_vin);
        mEtDistance = (EditText) findViewById(R.id.et_distance);
        mEtBxCompany = (EditText) findViewById(R.id.et_bx_company);
        mTvJqxTime = (TextView) findViewById(R.id.tv_jqx_time);
        mTvJqxTime.setOnClickListener(this);
        mTvSyxTime = (TextView) findViewById(R.id.tv_syx_time);
        mTvSyxTime.setOnClickListener(this);
        mTvNjTime = (TextView) findViewById(R.id.tv_nj_time);
        mTvNjTime.setOnClickListener(this);
        mIvVin = (ImageView) findViewById(R.id.iv_vin);
        mIvVin.setOnClickListener(this);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mTvCommit.setOnClickListener(this);
    }

    /**
     * Owner and brand values that the form cannot edit; only a successful getCarInfoByNum response
     * sets them, and until then they are null when toCommit puts them into its parameters.
     */
    String car_member_tel;
    String car_member_name;
    String car_brand;
    String car_brand_img;

    /**
     * Fetches the vehicle record for this number and factory with a GET and copies it into the
     * form on the callback.
     */
    private void getCarInfoByNum(String car_number) {
        Map<String, String> params = new HashMap<>();
        params.put("carNumber", car_number);
        PerferencesUtils utils = PerferencesUtils.getIns();
        // The factory id comes from stored preferences and is sent as an empty string if none has
        // been saved.
        params.put("factoryId", utils.getString("factory_id", ""));
        OkHttpUtils
                .get()
                .url("http://backend.example/member/getCarOwnerOfNumber")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // On a network failure the form keeps its empty layout and the owner fields
                    // stay null.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");
                            // Only error code 0 fills the form; any other code leaves the views
                            // and fields as they were.
                            if (error == 0) {
                                JSONObject jsonObject = obj.getJSONObject("data");
                                String member_name = jsonObject.getString("member_name");
                                String member_phone = jsonObject.getString("member_phone");
                                String car_brand = jsonObject.getString("car_brand");
                                String car_type = jsonObject.getString("car_type");
                                String car_vin = jsonObject.getString("car_vin");
                                String car_brand_img = jsonObject.getString("car_brand_img");
                                String car_km = jsonObject.getString("car_km");
                                car_member_tel = member_phone;
                                car_member_name = member_name;
                                // The qualified names are needed because the locals declared above
                                // have the same names as these fields.
                                CarInfoDetailActivity.this.car_brand = car_brand;
                                CarInfoDetailActivity.this.car_brand_img = car_brand_img;
                                String insure_company = jsonObject.getString("insure_company");
                                long jqx_end_time = jsonObject.getLong("jqx_end_time");
                                long syx_end_time = jsonObject.getLong("syx_end_time");
                                long nj_end_time = jsonObject.getLong("nj_end_time");
                                mEtBxCompany.setText(insure_company);
                                mEtCarType.setText(car_type);
                                mEtCarVin.setText(car_vin);
                                mEtDistance.setText(car_km);
                                // A time of 0 or less means no date, so the field is left blank; a
                                // positive value is multiplied by 1000 before DateUtils formats
                                // it.
                                if (jqx_end_time > 0) {
                                    mTvJqxTime.setText(DateUtils.formatCarDateTime(jqx_end_time * 1000));
                                } else {
                                    mTvJqxTime.setText("");
                                }
                                if (syx_end_time > 0) {
                                    mTvSyxTime.setText(DateUtils.formatCarDateTime(syx_end_time * 1000));
                                } else {
                                    mTvSyxTime.setText("");
                                }
                                if (nj_end_time > 0) {
                                    mTvNjTime.setText(DateUtils.formatCarDateTime(nj_end_time * 1000));
                                } else {
                                    mTvNjTime.setText("");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Routes taps by view id: back closes the screen, commit validates and saves, the VIN icon
        // opens the camera, and each date field opens a picker seeded with its current text.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                toCommit();
                break;
            case R.id.iv_vin:
                // The camera writes its photo to the file given by FileUtil.getSaveFile, and
                // onActivityResult reads that same path back.
                Intent intent = new Intent(CarInfoDetailActivity.this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType",
                        "general");
                startActivityForResult(intent, REQUEST_CODE_VINCODE);
                break;
            case R.id.tv_jqx_time:
                showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, so month < 9 means a shown month of 1
                        // to 9, which gets a leading zero, as does a day of 9 or less; for example
                        // month 2 and day 5 give "Y-03-05", and month 10 and day 12 give
                        // "Y-11-12".
                        if (dayOfMonth <= 9) {
                            if (month < 9) {
                                mTvJqxTime.setText(year + "-0" + (month + 1) + "-0" + dayOfMonth);
                            } else {
                                mTvJqxTime.setText(year + "-" + (month + 1) + "-0" + dayOfMonth);
                            }
                        } else {
                            if (month < 9) {
                                mTvJqxTime.setText(year + "-0" + (month + 1) + "-" + dayOfMonth);
                            } else {
                                mTvJqxTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            }
                        }
                    }
                }, mTvJqxTime.getText().toString()/*yyyy-MM-dd*/);
                break;
            case R.id.tv_syx_time:
                // Same zero-padding as the first date field, written to the second date field.
                showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        if (dayOfMonth <= 9) {
                            if (month < 9) {
                                mTvSyxTime.setText(year + "-0" + (month + 1) + "-0" + dayOfMonth);
                            } else {
                                mTvSyxTime.setText(year + "-" + (month + 1) + "-0" + dayOfMonth);

                            }
                        } else {
                            if (month < 9) {
                                mTvSyxTime.setText(year + "-0" + (month + 1) + "-" + dayOfMonth);
                            } else {
                                mTvSyxTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            }
                        }
                    }
                }, mTvSyxTime.getText().toString());
                break;
            case R.id.tv_nj_time:
                // Same zero-padding, written to the third date field.
                showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        if (dayOfMonth <= 9) {
                            if (month < 9) {
                                mTvNjTime.setText(year + "-0" + (month + 1) + "-0" + dayOfMonth);
                            } else {
                                mTvNjTime.setText(year + "-" + (month + 1) + "-0" + dayOfMonth);
                            }
                        } else {
                            if (month < 9) {
                                mTvNjTime.setText(year + "-0" + (month + 1) + "-" + dayOfMonth);
                            } else {
                                mTvNjTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            }
                        }
                    }
                }, mTvNjTime.getText().toString());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or another request code skips recognition.
        if (requestCode == REQUEST_CODE_VINCODE && resultCode == Activity.RESULT_OK) {
            RecognizeService.ServiceListener vincodeListener = new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    Log.i("hxx", result);
                    // Any reply whose text contains "error" is ignored and the VIN field keeps its
                    // value.
                    if (!result.contains("error")) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONArray data = obj.getJSONArray("words_result");
                            // Only the first recognised line is used; an empty "words_result"
                            // array makes getJSONObject(0) throw JSONException, which is caught,
                            // and the field stays unchanged.
                            JSONObject object = data.getJSONObject(0);
                            String words = object.getString("words");
                            mEtCarVin.setText(words);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // Recognition reads the photo from the same path the camera was told to write to.
            RecognizeService.recVincode(this,
                    FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    vincodeListener);
        }
    }

    private void toCommit() {
        // Only type and distance are required; each check shows a toast and stops before anything
        // is sent.
        if (TextUtils.isEmpty(mEtCarType.getText().toString())) {
            ToastUtil.showToast(CarInfoDetailActivity.this, "请输入类型");
            return;
        }
        if (TextUtils.isEmpty(mEtDistance.getText().toString())) {
            ToastUtil.showToast(CarInfoDetailActivity.this, "请输入公里数");
            return;
        }
        Map<String, String> params = new HashMap<>();
        PerferencesUtils utils = PerferencesUtils.getIns();
        params.put("factory_id", utils.getString("factory_id", ""));
        params.put("car_number", getIntent().getStringExtra("car_number"));
        // These four values come from the fields set by the load response, not from the form.
        params.put("member_tel", car_member_tel);
        params.put("member_name", car_member_name);
        params.put("car_brand", car_brand);
        params.put("car_brand_img", car_brand_img);
        params.put("car_type", mEtCarType.getText().toString());
        params.put("car_vin", mEtCarVin.getText().toString());
        params.put("car_km", mEtDistance.getText().toString());
        params.put("insure_company", mEtBxCompany.getText().toString());
        // Appending " 23:59:59" makes the text match mYearAndDateFormat and marks the last second
        // of the chosen day; the result of getStringToDate is sent as a string.
        if (!TextUtils.isEmpty(mTvJqxTime.getText().toString())) {
            params.put("jqx_end_time",
                    DateUtils.getStringToDate(mTvJqxTime.getText().toString() + " 23:59:59", mYearAndDateFormat) + "");
        } else {
            // An empty date is sent as "0", the value that the loader displays as a blank field.
            params.put("jqx_end_time", "0");
        }
        if (!TextUtils.isEmpty(mTvSyxTime.getText().toString())) {
            params.put("syx_end_time",
                    DateUtils.getStringToDate(mTvSyxTime.getText().toString() + " 23:59:59", mYearAndDateFormat) + "");
        } else {
            params.put("syx_end_time", "0");
        }
        if (!TextUtils.isEmpty(mTvNjTime.getText().toString())) {
            params.put("nj_end_time",
                    DateUtils.getStringToDate(mTvNjTime.getText().toString() + " 23:59:59", mYearAndDateFormat) + "");
        } else {
            params.put("nj_end_time", "0");
        }
        OkHttpUtils
                .post()
                .url("http://backend.example/member/creatCarOwnerInfo")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("hxx", "error---" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String content, int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            int error = obj.getInt("error");
                            String msg = obj.getString("msg");
                            // The screen closes only when the save succeeds; any other error code
                            // or a parse failure keeps it open with what was entered.
                            if (error == 0) {
                                JSONObject data = obj.getJSONObject("data");
                                String car_member_id = data.getString("car_member_id");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 展示日期选择对话框
     */
    public void showDatePickDialog(DatePickerDialog.OnDateSetListener listener, String etText) {
        // Today's date from this calendar is used whenever the field text cannot be parsed.
        Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int day;
        try {
            // The year is taken before the first '-', the month between the first and last '-'
            // minus one for the picker's zero-based months, and the day after the last '-'; for
            // example "Y-03-05" gives month 2 and day 5.
            year = Integer.parseInt(etText.substring(0, etText.indexOf("-")));
            month = Integer.parseInt(etText.substring(etText.indexOf("-") + 1, etText.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(etText.substring(etText.lastIndexOf("-") + 1, etText.length()));
        } catch (Exception e) {
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // The dialog uses the holo light theme and reports the chosen date to the listener given
        // by the caller.
        DatePickerDialog datePickerDialog = new DatePickerDialog(CarInfoDetailActivity.this,
                AlertDialog.THEME_HOLO_LIGHT,
                listener,
                year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePickerDialog.show();
    }
}
