/*
 * Shows the signed-in shop's profile (name, phone, avatar) and acts on its taps: changing the
 * avatar, setting the commission rate, opening the account list and logging out. An avatar change
 * runs from the action sheet through EasyPhotos (request code 101) into onActivityResult, where
 * each chosen file is compressed with Luban and passed to upImg. The shared progress dialog `pd`
 * is created by `runnable` and dismissed by the upload callbacks. The rate dialog reuses the
 * single `mDialogClose` built in initView, and its buttons come back to onClick, which reads the
 * `mEtCutMoney` field that showCutDialog set.
 */
package com.mall.jsd.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mall.jsd.R;
import com.mall.jsd.activity.LoginActivity;
import com.mall.jsd.activity.UserListActivity;
import com.mall.jsd.manager.ScreenManager;
import com.mall.jsd.okhttp.OkHttpImgsUtils;
import com.mall.jsd.okhttp.OkHttpUtils;
import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.upload.HttpMultipartPost;
import com.mall.jsd.util.Constant;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.PhotoUtil;
import com.mall.jsd.util.ToastUtil;
import com.mall.jsd.util.Tools;
import com.mall.jsd.util.photo.GlideEngine;
import com.mall.jsd.view.ActionSheetDialog;
import com.mall.jsd.view.CircleImageView;
import com.mall.jsd.view.LoadingProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MineFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "MineFragment";
    private RelativeLayout mRlUser;
    private RelativeLayout mRlLogout;
    private TextView mTvSetPoints;
    private EditText mEtCutMoney;
    private View mRootView;

    /**
     * One Dialog, created in initView and reused for every rate prompt; showCutDialog swaps in a
     * fresh content view each time, so initView must run before showCutDialog.
     */
    private Dialog mDialogClose;

    private CircleImageView mIvHead;
    private TextView mTvName, mTvTel;
    private ActionSheetDialog headSD;
    private String[] photoData = {"拍照", "从相册选择"};
    /**
     * Bytes of the avatar bitmap; setPhotoToView fills this before uploadHander sends it, so that
     * order must hold.
     */
    private byte[] contact_icon;
    /**
     * Upload progress dialog, created on the main looper by `runnable` and dismissed by whichever
     * upload callback finishes.
     */
    private LoadingProgressDialog pd;
    private HttpMultipartPost post;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_jsd_mine_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Arguments are an empty Bundle; nothing is read back from them.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /*
     * 初始化控件和点击事件
     * */
    private void initView() {
        // Relies on mRootView from onCreateView, which is why this runs from onActivityCreated and
        // not earlier.
        mRlUser = mRootView.findViewById(R.id.rl_user);
        mRlUser.setOnClickListener(this);

        mRlLogout = mRootView.findViewById(R.id.rl_logout);
        mRlLogout.setOnClickListener(this);

        mTvSetPoints = mRootView.findViewById(R.id.tv_set_points);
        mTvSetPoints.setOnClickListener(this);

        mDialogClose = new Dialog(getActivity());
        mDialogClose.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        mDialogClose.setCancelable(false);

        mIvHead = mRootView.findViewById(R.id.iv_head);
        mIvHead.setOnClickListener(this);
        mTvName = mRootView.findViewById(R.id.tv_name);
        mTvTel = mRootView.findViewById(R.id.tv_tel);

        // Name, phone and avatar URL come from preferences saved elsewhere; missing keys show as
        // empty text and an empty image URL.
        mTvTel.setText(PerferencesUtils.getIns().getString("shop_tel", ""));
        mTvName.setText(PerferencesUtils.getIns().getString("shop_name", ""));

        ImageLoader.getInstance().displayImage(
                PerferencesUtils.getIns().getString("factory_img", ""), mIvHead);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_head://头像
                // A new sheet is built on every tap, and each item shares photoSheetItemClick,
                // which decides between camera and album by index.
                headSD = new ActionSheetDialog(getActivity());
                headSD.builder();
                headSD.setCancelable(false);
                headSD.setCanceledOnTouchOutside(false);
                for (int i = 0; i < photoData.length; i++) {
                    headSD.addSheetItem(photoData[i], ActionSheetDialog.SheetItemColor.Blue,
                            photoSheetItemClick);
                }
                headSD.show();
                break;
            case R.id.tv_set_points://设置提现点数
                // Both the rate setting and the account list are gated on Constant.isBoss(); other
                // users only get a "权限不足" toast.
                if (Constant.isBoss()) {
                    showCutDialog();
                } else {
                    ToastUtil.showToast(getActivity(), "权限不足");
                }
                break;
            case R.id.tv_pop_no:
                if (mDialogClose != null) {
                    mDialogClose.dismiss();
                }
                break;
            // The dialog is dismissed before validation, so an empty entry closes it and the user
            // must reopen it to try again.
            case R.id.tv_pop_yes:
                if (mDialogClose != null) {
                    mDialogClose.dismiss();
                }
                // The TextWatcher in showCutDialog has already limited the text to 1–100, so only
                // the empty case is checked here.
                if (TextUtils.isEmpty(mEtCutMoney.getText().toString())) {
                    ToastUtil.showToast(getActivity(), "请输入范围在1-100之间的整数");
                    return;
                }
                toSetPoints(mEtCutMoney.getText().toString());
                break;

            case R.id.rl_user://账号列表
                if (Constant.isBoss()) {
                    startActivity(new Intent(getActivity(), UserListActivity.class));
                } else {
                    ToastUtil.showToast(getActivity(), "权限不足");
                }
                break;
            case R.id.rl_logout://退出当前账号
                // Logout blanks the stored account, password and shop fields, resets power to 1
                // and clears the saved rate before closing every tracked activity and opening
                // LoginActivity.
                intent = new Intent();
                PerferencesUtils.getIns().putString("user_account", "");
                PerferencesUtils.getIns().putString("user_pwd", "");
                PerferencesUtils.getIns().putString("shop_tel", "");
                PerferencesUtils.getIns().putString("shop_name", "");
                PerferencesUtils.getIns().putString("shop_address", "");
                PerferencesUtils.getIns().putInt("power", 1);
                PerferencesUtils.getIns().putString("user_withdraw_points", "");
                ScreenManager.getInstance().popAllActivity();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the rate as a GET with the saved factory id. On error code 0 the label and the
     * "user_withdraw_points" preference are updated so onResume shows the same value later. The
     * server's msg is toasted for every parsed reply, success or not.
     */
    private void toSetPoints(String points) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rate", points);
        map.put("factoryId", PerferencesUtils.getIns().getString("factory_id", ""));
        OkHttpUtils
                .get()//
                .url("http://api.shop.example/member/setCommissionRate")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(final String content, final int id) {
                        Log.i("hxx", "content---" + content);
                        try {
                            JSONObject object = new JSONObject(content);
                            int code = object.getInt("error");
                            if (code == 0) {
                                mTvSetPoints.setText(points + "%");
                                PerferencesUtils.getIns().putString("user_withdraw_points", points);
                            }
                            String msg = object.getString("msg");
                            ToastUtil.showToast(getActivity(), msg);
                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks "error" or "msg", ends here and
                            // its exception message is shown as a toast.
                            ToastUtil.showToast(getActivity(), String.valueOf(e.getMessage()));
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*
     * 设置提成点数
     * */
    private void showCutDialog() {
        // Inflates a new view on each call, so mEtCutMoney always points at the field in the
        // dialog currently shown.
        View viewPrint = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_mine_points_layout, null);
        TextView tvNo = viewPrint.findViewById(R.id.tv_pop_no);
        TextView tvYes = viewPrint.findViewById(R.id.tv_pop_yes);
        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);

        mEtCutMoney = viewPrint.findViewById(R.id.et_cut_money);

        Window dialogWindow = mDialogClose.getWindow(); //得到dialog的Window
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的布局属性
        dialogWindow.setGravity(Gravity.CENTER); //设置对话框中的内容在居中位置
        dialogWindow.setAttributes(lp);
        // An empty BitmapDrawable takes the place of the default dialog background, so only the
        // inflated layout is visible.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        mEtCutMoney.addTextChangedListener(new TextWatcher() {
            // Last accepted two-digit value of 10 or more, kept so onTextChanged can roll back an
            // over-long entry.
            private String outStr = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String inputStr = s.toString();
                // Records the text before each edit when it is a two-digit value of at least 10.
                // Example: with "85" showing and "7" typed, outStr holds "85".
                if (inputStr.length() == 2 && Integer.parseInt(inputStr) >= 10) {
                    outStr = inputStr;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputStr = s.toString();
                //必须是0到100中的整数，超过两位时恢复为上一次的两位数
                if (!TextUtils.isEmpty(inputStr)) {
                    // Accepts 100, 10–99 or one digit 0–9. A three-character string other than
                    // "100" fails and is replaced by outStr. Example: "857" fails and the field
                    // goes back to "85" with the cursor after both digits. "1000" reverts to the
                    // last two-digit value seen, such as "10".
                    String pa = "^(100|[1-9]\\d|\\d)$";
                    Pattern pattern = Pattern.compile(pa);
                    Matcher matcher = pattern.matcher(inputStr);
                    if (!matcher.find() && !"".equals(inputStr)) {
                        if (inputStr.length() > 2) {
                            mEtCutMoney.setText(outStr);
                            mEtCutMoney.setSelection(2);
                        }
                        ToastUtil.showToast(getActivity(), "请输入范围在1-100之间的整数");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // "0" passes the pattern above, so this clears it; the effective range becomes
                    // 1–100.
                    if (Integer.parseInt(s.toString()) <= 0) {
                        mEtCutMoney.setText("");
                        ToastUtil.showToast(getActivity(), "请输入范围在1-100之间的整数");
                    }
                }
            }
        });
        mDialogClose.setCanceledOnTouchOutside(false);
        // Shows the dialog before setting its content, and skips show() when it is already on
        // screen.
        if (!mDialogClose.isShowing()) {
            mDialogClose.show();
        }
        dialogWindow.setContentView(viewPrint);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to "0", so the label reads "0%" until a rate is saved; a rate of 15 reads
        // "15%".
        String points = PerferencesUtils.getIns().getString("user_withdraw_points", "0");
        mTvSetPoints.setText(points + "%");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 1001 result with no data returns before super is called.
        if (requestCode == 1001 && data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only 101, the code used by photoSheetItemClick, leads to an upload, and only when data
        // came back.
        if (requestCode == 101 && data != null) {
            // Posts the progress dialog to the main looper before compression starts; it is shown
            // once, however many photos were picked.
            new Handler(Looper.getMainLooper()).post(runnable);
            final ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");

            for (int i = 0; i < resultPhotos.size(); i++) {
                Photo p = resultPhotos.get(i);
                File mPhotoFile = new File(p.path);
                // Each picked photo is compressed and uploaded on its own. On success the
                // compressed file goes to upImg; compression errors are ignored.
                Luban.get(getActivity())
                        .load(mPhotoFile)
                        .putGear(3)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // 压缩开始前调用
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                upImg(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                            }
                        }).launch();
            }
        }
    }

    /*
     * 显示上传进度框
     * */
    final Runnable runnable = new Runnable() {
        // Builds a cancelable progress dialog and stores it in pd for the upload callbacks, then
        // sleeps 100 ms on the thread that runs it.
        public void run() {
            try {
                pd = new LoadingProgressDialog(getActivity(), R
                        .style.LoadingProgress, "正在上传，请稍后...");
                pd.setCancelable(true);
                pd.show();
                Log.e("bm", "runnable线程： " + Thread.currentThread().getId() + " name:" + Thread.currentThread().getName());
                Thread.sleep(100);
                Log.e("bm", "执行完耗时操作了~");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Uploads one file through OkHttpImgsUtils. The success callback switches to the UI thread
     * before it shows the returned URL in the avatar and dismisses pd.
     */
    public void upImg(File file) {
        new OkHttpImgsUtils(getActivity(), file, new OkHttpImgsUtils.onUploadImgListener() {
            @Override
            public void onSuccess(final String url) {
                MineFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().displayImage(url, mIvHead);
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFail(final String mes) {
            }
        });
    }

    /**
     * 把图片转为字节后上传
     */
    private void setPhotoToView(final Bitmap bitmap) {
        // A null bitmap returns before anything is sent.
        if (bitmap == null) {
            return;
        }

        contact_icon = PhotoUtil.getBitmapByte(getActivity(), bitmap);

        Log.i("hxx", "size == " + Tools.getBitmapsize(bitmap));
        // The bitmap is recycled once its bytes are in contact_icon, so it must not be used after
        // this line.
        bitmap.recycle();
        uploadHander();
    }

    /**
     * 上传用户头像
     */

    private void uploadHander() {
        // Sends contact_icon as a multipart upload named by PhotoUtil.getPhotoFileName(). Both
        // outcomes dismiss pd, and on success the result string is shown as the avatar image URL.
        post = new HttpMultipartPost(MineFragment.this.getActivity(), contact_icon, PhotoUtil.getPhotoFileName(),
                new HttpMultipartPost.Callback() {
                    @Override
                    public void onCom(final String result) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ImageLoader.getInstance().displayImage(result, mIvHead);
                    }

                    @Override
                    public void onFail(String reason) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                });

        post.execute();
    }

    /**
     * 图片选择的item监听
     */
    ActionSheetDialog.OnSheetItemClickListener photoSheetItemClick = new ActionSheetDialog.OnSheetItemClickListener() {

        @Override
        public void onClick(int which) {
            // Index 1 opens the camera through the app's FileProvider authority and any other
            // index opens the album; both use request code 101 so onActivityResult handles the
            // result.
            if (which == 1) {
                EasyPhotos.createCamera(MineFragment.this.getActivity(), true)
                        .setFileProviderAuthority("com.mall.jsd.fileprovider")
                        .start(101);
            } else {
                EasyPhotos.createAlbum(MineFragment.this.getActivity(), false, true, GlideEngine.getInstance())
                        .start(101);
            }
        }

    };
}
