/*
 * Stand-in for the EasyPhotos photo picker library. The camera and the album are devices this
 * build does not have: start(requestCode) writes one solid-colour JPEG into the app's cache dir
 * and hands it back as the pick result to the fragments of the activity (the callers read it in
 * Fragment.onActivityResult, from the extra RESULT_PHOTOS, as an ArrayList of Photo).
 */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EasyPhotos {

    private static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private final FragmentActivity activity;

    private EasyPhotos(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The picker options of the real camera have no meaning here. */
    public static EasyPhotos createCamera(FragmentActivity activity, boolean option) {
        return new EasyPhotos(activity);
    }

    /** The picker options and the image engine (thumbnail loading) have no meaning here. */
    public static EasyPhotos createAlbum(FragmentActivity activity, boolean option1, boolean option2,
                                         Object imageEngine) {
        return new EasyPhotos(activity);
    }

    /** The picture is written to the app's own cache dir, so no FileProvider is involved. */
    public EasyPhotos setFileProviderAuthority(String authority) {
        return this;
    }

    public void start(final int requestCode) {
        File file = new File(activity.getCacheDir(), "easyphotos_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x4A, 0x90, 0xD9));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("EasyPhotos", "picture not written", e);
            return;
        } finally {
            bitmap.recycle();
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(file.getAbsolutePath()));
        final Intent data = new Intent();
        data.putParcelableArrayListExtra(RESULT_PHOTOS, photos);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (fragment.isAdded()) {
                        fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
                    }
                }
            }
        });
    }
}
