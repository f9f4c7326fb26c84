/*
 * Runs a splash-then-login screen. onCreate binds the views and fetches an opening image whose
 * time_ms sets how long the splash stays up. After that it either logs in automatically with the
 * saved account or reveals the login form. The login button, the skip button, a permission result
 * and the splash timer all feed the same toPwdLogin request. A successful reply writes the
 * member's account and shop fields through PerferencesUtils, opens MainActivity and finishes this
 * screen, while a failed one hides the splash. One Handler and its pending runnable are shared by
 * the splash delay, the skip button and onDestroy.
 */
package com.mall.jsd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.mall.jsd.R;
import com.mall.jsd.manager.ScreenManager;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    private Runnable mDelayRunnable;
    private List<String> mPermissionListLoc = new ArrayList<String>();
    private AlertDialog mPermissionDialog = null;
    /**
     * Request code checked in onRequestPermissionsResult; it evaluates to 1000 + 2001 = 3001.
     */
    private final int mRequestCodeLoc = 1000 + 2001;
    private EditText mEtTel;
    private EditText mEtPwd;
    private ImageView mIvLaunch;
    private TextView mTvXieyi;
    private TextView mTvLogin;
    private TextView mTvToRegister;
    private TextView mTvSkip;

    private String mCoordinate;
    /**
     * Created with no looper argument while the activity is built, so the delayed splash runnable
     * runs on the UI thread and may touch views; the same handler cancels it on skip and in
     * onDestroy.
     */
    private Handler mDelayHandler = new Handler();
    private static double latitude = 360, longitude = 360; //经纬度数字

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        // Registers this screen with ScreenManager, whose popAllActivity is what the back key
        // calls through exit.
        ScreenManager.getInstance().pushActivity(this);
        initView();
        // Views must be bound before the request starts, because its callback reads mIvLaunch and
        // mTvSkip.
        initWelUrl();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the pending splash runnable so it cannot start a login or touch views after the
        // screen is gone.
        mDelayHandler.removeCallbacks(mDelayRunnable);
    }

    /**
     * Field initializers run when the activity object is constructed, before onCreate, so these
     * saved credentials are read once and stay fixed for this instance even after a login reply
     * stores new ones.
     */
    final String tel =  PerferencesUtils.getIns().getString("user_account", "");
    final String pwd =  PerferencesUtils.getIns().getString("user_pwd", "") ;
    /**
     * Asks the server for the opening image. With error 0, a time_ms of 0 skips the picture, while
     * a positive value shows it for that many milliseconds before the same auto-login-or-reveal
     * step. A network error, a non-zero error code or bad JSON only logs or does nothing, leaving
     * the splash up until the user taps skip.
     */
    private void initWelUrl()
    {
        Map<String, String> map = new HashMap<String,String>();
        OkHttpUtils.get()
                .url("http://api.store.example/member/openingImage")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("hxx", "e---" +e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" +response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");

                            if(error == 0)
                            {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String picUrl = data.getString("url");
                                int timeMs = data.getInt("time_ms");
                                // Example: time_ms 3000 shows the picture for three seconds before
                                // moving on; time_ms 0 moves on at once and never loads the
                                // picture.
                                if(timeMs == 0)
                                {
                                    // With a saved account the user is logged in silently; without
                                    // one, the splash image and skip button are hidden so the
                                    // login form underneath shows.
                                    if(!TextUtils.isEmpty(tel))
                                    {
                                        toPwdLogin(tel,pwd);
                                    }else
                                    {
                                        mTvSkip.setVisibility(View.GONE);
                                        mIvLaunch.setVisibility(View.GONE);
                                    }
                                }else
                                {
                                    ImageLoader.getInstance().displayImage(picUrl, mIvLaunch);
                                    // The runnable is kept in mDelayRunnable so tv_skip and
                                    // onDestroy can remove this exact post.
                                    mDelayHandler.postDelayed(mDelayRunnable = new Runnable()
                                    {

                                        @Override
                                        public void run()
                                        {
                                            if(!TextUtils.isEmpty(tel))
                                            {
                                                toPwdLogin(tel,pwd);
                                            }else
                                            {
                                                mTvSkip.setVisibility(View.GONE);
                                                mIvLaunch.setVisibility(View.GONE);
                                            }
                                        }
                                    }, timeMs);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * All four clickable text views share this activity's onClick, which dispatches on view id.
     */
    private void initView()
    {
        mIvLaunch = (ImageView) findViewById(R.id.iv_launch);
        mEtPwd = (EditText) findViewById(R.id.et_user_pwd);
        mEtTel = (EditText) findViewById(R.id.et_user_tel);
        mTvXieyi = (TextView) findViewById(R.id.tv_msg);
        mTvXieyi.setOnClickListener(this);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
        mTvToRegister = (TextView) findViewById(R.id.tv_to_register);
        mTvToRegister.setOnClickListener(this);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mTvSkip.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;// 有权限没有通过
        // Only a result for request code 3001 can set the denied flag; any other code leaves it
        // false and falls through to logging in with the typed fields.
        if (mRequestCodeLoc ==(requestCode))
        {
            // One denied entry is enough, so the loop stops at the first PERMISSION_DENIED; an
            // empty grantResults array counts as nothing denied.
            for (int i = 0; i < grantResults.length; i++)
            {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                {
                    hasPermissionDismiss = true;
                    break;
                }
            }
        }
        //如果有权限没有被允许
        if (hasPermissionDismiss)
        {
            showPermissionDialog();
        } else
        {
            // Reads the form fields as they stand, without the 11-character and empty-password
            // checks that the login button applies.
            toPwdLogin(mEtTel.getText().toString(), mEtPwd.getText().toString());
        }
    }

    private void showPermissionDialog()
    {
        // The dialog is built once on the first denial and reused on later ones.
        if (mPermissionDialog == null)
        {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            cancelPermissionDialog();
                            // Opens this app's system details page so the user can grant the
                            // permission by hand, then returns to this screen.
                            Uri packageURI = Uri.parse("package:" + "com.mall.jsd");
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    cancelPermissionDialog();
                                }
                            })
                    .create();
        }
        mPermissionDialog.show();
    }

    //关闭对话框
    private void cancelPermissionDialog()
    {
        // Relies on mPermissionDialog being set; it is only reached from the dialog's own buttons,
        // which exist only after showPermissionDialog created it.
        mPermissionDialog.cancel();
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_login:
                // The account must be exactly 11 characters. For example, a 10-digit entry is
                // rejected with a toast and no request is sent.
                if(TextUtils.isEmpty(mEtTel.getText().toString())||mEtTel.getText().length()!=11)
                {
                    ToastUtil.showToast(this,"账户有误，请重新输入");
                    return;
                }
                    if(TextUtils.isEmpty(mEtPwd.getText().toString()))
                    {
                        ToastUtil.showToast(this,"请输入密码");
                        return;
                    }
                    toPwdLogin(mEtTel.getText().toString(), mEtPwd.getText().toString());
                break;
            case R.id.tv_msg:
                Intent intentxy = new Intent(LoginActivity.this, WebAdActivity.class);
                intentxy.putExtra("url","file:///android_asset/xieyi.html");
                startActivity(intentxy);
                break;
            case R.id.tv_skip:
                // Cancels the pending splash delay first, so the timer cannot fire later and start
                // the same login a second time.
                mDelayHandler.removeCallbacks(mDelayRunnable);
                if(!TextUtils.isEmpty(tel))
                {
                    toPwdLogin(tel,pwd);
                }else
                {
                    mTvSkip.setVisibility(View.GONE);
                    mIvLaunch.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_to_register:
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
            break;


            default:
                break;
        }
    }

    /**
     * Passes tel and pwd as params of a GET request built by OkHttpUtils. On error code 0 it reads
     * the member record, stores it and replaces this screen with MainActivity. On any other code
     * it hides the splash so the form can be used. Request failures are ignored silently.
     */
    private void toPwdLogin(final String tel, String pwd)
    {
        Map<String, String> map = new HashMap<String,String>();

        map.put("tel", tel);
        map.put("pwd", pwd);
        OkHttpUtils.get()
                .url("http://api.store.example/member/loginMemberAll")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("hxx", "content---" +response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // A missing required key, such as error or msg here or any data field
                            // read with plain getString or getInt below, throws JSONException. The
                            // catch then skips everything after it, including the toast.
                            int error = jsonObject.getInt("error");
                            String msg = jsonObject.getString("msg");
                            if(error == 0)
                            {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String factoryId = data.getString("factory_id");
                                String shopId = data.getString("shop_id");
                                String  factoryTel = data.getString("factory_tel");
                                String  factoryName = data.getString("factory_name");
                                String  factoryImg = data.getString("factory_img");
                                String  factoryPoints = data.getString("factory_points");
                                String  factoryArea = data.getString("factory_area");
                                String  takeAddress = data.getString("take_address");
                                String  takeTel = data.getString("take_tel");
                                String  takeName = data.getString("take_name");
                                String  shopArea = data.getString("shop_area");
                                String  appointmentNum = data.getString("appointment_num");
                                String  factorySonId = data.getString("factory_son_id");
                                String  pointsRate = data.getString("points_rate");
                                String  userPointsRate = data.getString("user_points_rate");
                                String  shopUnreadMsg;
                                // shopUnreadMsg, coupon_sum and push_money are optional; when
                                // absent they are stored as the string 0 instead of throwing.
                                if(data.has("shopUnreadMsg"))
                                {
                                    shopUnreadMsg = data.getString("shopUnreadMsg");
                                }else
                                {
                                    shopUnreadMsg = "0";
                                }

                                String  couponSum;
                                if(data.has("coupon_sum"))
                                {
                                     couponSum = data.getString("coupon_sum");
                                }else
                                {
                                    couponSum = "0";
                                }


                                String  pushMoney;
                                if(data.has("push_money"))
                                {
                                    pushMoney = data.getString("push_money");
                                }else
                                {
                                    pushMoney = "0";
                                }

                                int  power = data.getInt("power");
                                // This write happens before cartNum is read. If cartNum is
                                // missing, the points rate is already stored when the exception
                                // stops the rest.
                                PerferencesUtils.getIns().putString("user_points_rate", userPointsRate);
                                int  cartNum = data.getInt("cartNum");
                                String  paymentQr;
                                // When payment_qr is absent nothing is written for that key, so
                                // whatever was stored under it earlier stays in place.
                                if(data.has("payment_qr"))
                                {
                                     paymentQr = data.getString("payment_qr");
                                    PerferencesUtils.getIns().putString("payment_qr", paymentQr);

                                }
                                PerferencesUtils.getIns().putString("take_tel", takeTel);
                                PerferencesUtils.getIns().putString("take_name", takeName);
                                PerferencesUtils.getIns().putString("take_address", takeAddress);
                                PerferencesUtils.getIns().putInt("power", power);
                                // Saving the credentials here is what lets a later launch log in
                                // automatically through the tel and pwd fields.
                                PerferencesUtils.getIns().putString("user_account", tel);
                                PerferencesUtils.getIns().putString("user_pwd", pwd);
                                PerferencesUtils.getIns().putString("factory_id", factoryId);
                                PerferencesUtils.getIns().putString("factory_son_id", factorySonId);
                                PerferencesUtils.getIns().putString("factory_points", factoryPoints);
                                PerferencesUtils.getIns().putString("factory_img", factoryImg);
                                PerferencesUtils.getIns().putString("shop_area", shopArea);
                                PerferencesUtils.getIns().putString("shop_id", shopId);
                                // Several values are stored under names that differ from the
                                // reply's keys. push_money goes to user_withdraw_points, and
                                // factory_name, factory_area and factory_tel go to the shop_ keys,
                                // so readers must use these stored names.
                                PerferencesUtils.getIns().putString("user_withdraw_points", pushMoney);
                                PerferencesUtils.getIns().putInt("cart_num", cartNum);
                                PerferencesUtils.getIns().putString("shop_name", factoryName);
                                PerferencesUtils.getIns().putString("shop_address", factoryArea);
                                PerferencesUtils.getIns().putString("shop_tel", factoryTel);
                                PerferencesUtils.getIns().putString("points_rate", pointsRate);
                                PerferencesUtils.getIns().putString("appointment_num", appointmentNum);
                                PerferencesUtils.getIns().putString("coupon_sum", couponSum);
                                PerferencesUtils.getIns().putString("shopUnreadMsg", shopUnreadMsg);

                                Intent intentMainpage = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intentMainpage);
                                // Finishing removes this screen from the back stack, so pressing
                                // back from the main page does not return to the login form.
                                finish();
                            }else
                            {
                                mTvSkip.setVisibility(View.GONE);
                                mIvLaunch.setVisibility(View.GONE);
                            }
                            // Runs on both success and failure, showing the server's msg; on
                            // success it follows startActivity and finish.
                            ToastUtil.showToast(LoginActivity.this,msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back pops every registered activity through ScreenManager and returns false, so
                // the default back handling is skipped. The menu key and all other keys go to the
                // superclass.
                exit();
                return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        ScreenManager.getInstance().popAllActivity();
    }
}
