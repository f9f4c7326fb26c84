/*
 * Builds and sends a multipart POST as soon as it is constructed, then reports the result through
 * onUploadImgListener. The form carries factory_id from preferences as factoryId and the file as
 * image/jpeg, and the URL passes through OkHttpUtils.toServer first. Each callback path ends in
 * one listener call. A network error, a non-zero error code or unparsable JSON goes to onFail,
 * while error 0 hands the data string to onSuccess.
 */
package com.mall.jsd.okhttp;

import androidx.fragment.app.FragmentActivity;

import com.mall.jsd.okhttp.callback.StringCallback;
import com.mall.jsd.util.PerferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 上传门店图片（表单：factoryId、imgFile），成功时返回图片地址
 */
public class OkHttpImgsUtils
{
    public interface onUploadImgListener
    {
        void onSuccess(String url);

        void onFail(String mes);
    }

    /**
     * OkHttp reads the file when the request body is written, not here, so the file must still
     * exist when the upload runs.
     */
    public OkHttpImgsUtils(FragmentActivity activity, File file, final onUploadImgListener listener)
    {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("factoryId", PerferencesUtils.getIns().getString("factory_id", ""))
                .addFormDataPart("imgFile", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder()
                .url(OkHttpUtils.toServer("http://api.store.example/member/setFactoryIcon"))
                .post(body)
                .build();
        OkHttpUtils.execute(request, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // e.getMessage() may be null, and it is passed to onFail unchanged.
                listener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing error or data key throws, and onFail receives the parser's
                    // message.
                    if (json.getInt("error") == 0) {
                        listener.onSuccess(json.getString("data"));
                    } else {
                        listener.onFail(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    listener.onFail(e.getMessage());
                }
            }
        });
    }
}
