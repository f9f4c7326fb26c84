/*
 * Shows an order number and a payment QR code, and lets the user copy the order details or save
 * the QR image and jump to a scanning app. The WeChat button, the Alipay button and a long press
 * on the code each read the bitmap out of mIvCode, store the chosen app code in the view's tag,
 * and call getPermission. That call either saves at once or asks for storage permissions, in which
 * case onRequestPermissionsResult reads the tag and bitmap back from mIvCode and saves.
 * saveImageToGallery writes the JPEG, asks the media scanner to index it, then opens the chosen
 * app's scanner.
 */
package com.mall.jsd.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.mall.jsd.R;
import com.mall.jsd.util.AppExistUtil;
import com.mall.jsd.util.PerferencesUtils;
import com.mall.jsd.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付扫码页面
 */
public class PayScanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * App codes kept in mIvCode's tag. saveImageToGallery treats CODE_WX as WeChat and every other
     * value as Alipay.
     */
    public static final int CODE_WX = 1;
    public static final int CODE_ZFB = 2;
    private ImageView mIvBack;
    private TextView mTvOrderNum;
    private TextView mTvCopy;
    private ImageView mIvCode;
    private TextView mTvZfbScan;
    private TextView mTvWxScan;
    /**
     * Rebuilt on each getPermission call, holding only the permissions not yet granted at that
     * moment.
     */
    private List<String> mPermissionList = new ArrayList<>();
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
            .READ_EXTERNAL_STORAGE};
    /**
     * Sent with requestPermissions and compared in onRequestPermissionsResult.
     */
    private final int mRequestCode = 3000;//权限请求码
    //这个是权限弹出框
    private AlertDialog mPermissionDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_scan_layout);
        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvOrderNum = findViewById(R.id.tv_order_num);
        mTvCopy = findViewById(R.id.tv_copy);
        // The order number is shown as passed, and tv_copy reads the same extra again when
        // copying.
        mTvOrderNum.setText(getIntent().getStringExtra("orderNum"));
        mTvCopy.setOnClickListener(this);
        mIvCode = findViewById(R.id.iv_code);
        mIvCode.setOnClickListener(this);
        mIvCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The cast requires the loaded drawable to be a BitmapDrawable, so the QR image
                // must have loaded before this runs.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvCode.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // The tag is set before requesting, because the permission callback has no other
                // way to learn which app was chosen.
                mIvCode.setTag(CODE_WX);
                getPermission(bitmap, CODE_WX);
                // Returning false leaves the long press unconsumed, so the view's click listener
                // still runs. onClick has no case for iv_code, so nothing further happens.
                return false;
            }
        });
        // The QR address comes from the "payment_qr" preference. With no stored value, the empty
        // default is passed to ImageLoader.
        ImageLoader.getInstance().displayImage(PerferencesUtils.getString("payment_qr", ""), mIvCode);
        mTvZfbScan = findViewById(R.id.tv_zfb_scan);
        mTvZfbScan.setOnClickListener(this);
        mTvWxScan = findViewById(R.id.tv_wx_scan);
        mTvWxScan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip text joins two extras with "~": orderNum "A100" and orderPrice "25.00"
                // give "A100~25.00", and a missing extra is appended as the text null.
                ClipData mClipData = ClipData.newPlainText("Label", getIntent().getStringExtra("orderNum") + "~" + getIntent().getStringExtra("orderPrice"));
                // 将ClipData内容放到系统剪贴板里。
                cmb.setPrimaryClip(mClipData);
                ToastUtil.showToast(this, "复制成功");
                break;
            case R.id.tv_wx_scan:
                BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvCode.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // Same steps as the long press. The tag records which app to open after saving.
                mIvCode.setTag(CODE_WX);
                getPermission(bitmap, CODE_WX);
                break;
            case R.id.tv_zfb_scan:
                BitmapDrawable bitmapDrawable2 = (BitmapDrawable) mIvCode.getDrawable();
                Bitmap bitmap2 = bitmapDrawable2.getBitmap();
                // Same as the WeChat branch but tags CODE_ZFB, so Alipay opens after saving.
                mIvCode.setTag(CODE_ZFB);
                getPermission(bitmap2, CODE_ZFB);
                break;
        }
    }

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    public void getPermission(Bitmap bitmap, int code) {
        //Android 6.0 申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Cleared so permissions granted since an earlier call are not counted as missing.
            mPermissionList.clear();//清空没有通过的权限
            //逐个判断你要的权限是否已经通过
            for (int i = 0; i < permissions.length; i++) {
                if (PermissionChecker.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);//添加还未授予的权限
                }
            }
            //申请权限
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                // The whole permissions array is requested, not only the missing entries. The
                // bitmap argument is not kept, so the callback re-reads it from mIvCode.
                ActivityCompat.requestPermissions(this, permissions, mRequestCode);
            } else {
                //说明权限都已经通过，可以做你想做的事情去
                Log.i("hxx", "权限已经都通过了，可以将程序继续打开了");
                saveImageToGallery(this, bitmap, code);
            }
        } else {
            // Below Android 6.0 permissions are granted at install, so the image is saved
            // immediately.
            saveImageToGallery(this, bitmap, code);
        }
    }


    /**
     * 权限申请返回结果
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组，里面都是int类型的整数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean mHasPermissionDismiss = false;//有权限没有通过
        // Only this screen's request code is examined. For any other code the flag stays false and
        // the save branch below runs.
        if (mRequestCode == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                // An empty grantResults, as when a request is interrupted, counts as no denial.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    mHasPermissionDismiss = true;
                }
            }
        }
        //如果有权限没有被允许
        if (mHasPermissionDismiss) {
            showPermissionDialog();//提示去系统设置页面手动授予权限
        } else {
            // Re-reads the bitmap and the tag set before the request. Each caller of getPermission
            // in this class sets the tag first, so the Integer cast finds a value.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvCode.getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();
            saveImageToGallery(this, bitmap, (Integer) mIvCode.getTag());
            //全部权限通过，可以进行下一步操作。。。
        }
    }

    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            // Opens this app's details page in system settings, by package name,
                            // so the user can grant storage access there.
                            Uri packageURI = Uri.parse("package:" + "com.mall.jsd");
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelPermissionDialog();
                                }
                            }).create();
        }
        // The cached dialog is shown again on every denial.
        mPermissionDialog.show();
    }

    //关闭对话框
    private void cancelPermissionDialog() {
        // cancel() dismisses the dialog but keeps the instance for the next showPermissionDialog
        // call.
        mPermissionDialog.cancel();
    }

    //保存二维码到相册，再打开微信或支付宝的扫一扫
    public void saveImageToGallery(Context context, Bitmap bmp, int code) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp keeps names distinct between saves, giving names such as
        // jsd_12345.jpg.
        String fileName = "jsd_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100, the highest setting compress accepts.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // A failed write is logged, and the scan broadcast, the "保存成功" toast and the app
            // launch below are skipped.
            Log.e("hxx", e.getMessage());
            e.printStackTrace();
            return;
        }
        // 其次把文件插入到系统图库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Broadcasting the file URI asks the media scanner to index it, so it appears in the
        // gallery and can be picked inside the scan app.
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        ToastUtil.show(context, "保存成功");
        // Any code other than CODE_WX, including CODE_ZFB, takes the Alipay branch.
        if (code == CODE_WX) {
            boolean weixinAvilible = AppExistUtil.isWeixinAvilible(this);
            if (weixinAvilible) {
                Intent intent1 = new Intent();
                // The explicit component targets WeChat's launcher activity. NEW_TASK lets it
                // start as a separate task, and CLEAR_TOP clears activities above it if WeChat
                // already has it running.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent1.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setAction("android.intent.action.VIEW");
                intent1.setComponent(cmp);
                context.startActivity(intent1);
            } else {
                ToastUtil.showToast(this, "请检查是否安装了微信");
            }
        } else {
            boolean aliPayInstalled = AppExistUtil.isAliPayInstalled(this);
            if (aliPayInstalled) {
                // Opens Alipay through its alipayqr URI scheme with ACTION_VIEW. This runs only
                // when AppExistUtil reports Alipay installed; otherwise a toast asks the user to
                // check.
                Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent2);
            } else {
                ToastUtil.showToast(this, "请检查是否安装了支付宝");
            }
        }
    }
}
