/*
 * Checks the results of a runtime permission request and reports a failure through permissionFail,
 * which subclasses override; the default does nothing.
 */
package com.mall.jsd.activity;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 权限申请结果：有未授予的权限时回调 permissionFail
 */
public class MPermissionsActivity extends AppCompatActivity
{
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops at the first denied permission, so permissionFail runs at most once per request.
        // An empty result array, as in a cancelled request, calls nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionFail(requestCode);
                return;
            }
        }
    }

    public void permissionFail(int requestCode)
    {
    }
}
