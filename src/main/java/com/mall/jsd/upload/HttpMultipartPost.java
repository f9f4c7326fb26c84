/*
 * Uploads an image for the factory whose id is saved in preferences, as a multipart POST on a
 * background thread, then parses the JSON reply on the UI thread. doInBackground builds a
 * CustomMultipartEntity with a factoryId field and an imgFile part, taken from either the byte
 * array or the file path given to the constructor. It sends the request and returns the body text,
 * or null on failure. onPostExecute reads error and msg, handing data to Callback.onCom when error
 * is 0 and msg to onFail otherwise.
 */
package com.mall.jsd.upload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mall.jsd.util.PerferencesUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	private String filePath;
	private Context context;

	/**
	 * When non-null, this takes priority over filePath, and fileName labels the byte-array part.
	 */
	private byte[] fileData;
	private String fileName;
	/**
	 * Set from the entity's content length before sending, so the progress listener divides by the
	 * real size; for example, 500 of 2000 bytes gives (500 / 2000f) * 100 = 25.
	 */
	private long totalSize;
	private Callback onCallback;
	
	public interface Callback{
		public void onCom(String data);
		public void onFail(String data);
	}

	public HttpMultipartPost(Context context, String filePath,Callback call) {
		this.context = context;
		this.filePath = filePath;
		onCallback=call;
	}

	public HttpMultipartPost(Context context,byte[] fileData, String filename,Callback call) {
		this.context = context;
		this.fileData = fileData;
		this.fileName=filename;
		onCallback=call;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient httpClient = new DefaultHttpClient();

		BasicHttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(
				"http://api.store.example/member/setFactoryIcon");
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num){
							publishProgress((int) ((num / (float) totalSize) * 100));
						}
					});
			
			String factoryId = PerferencesUtils.getString("factory_id", "");
			
			multipartContent.addPart("factoryId", new StringBody(factoryId));
			
			ContentBody filePart = fileData != null ? new ByteArrayBody(fileData, fileName) : new FileBody(new File(filePath));
			multipartContent.addPart("imgFile", filePart);

			totalSize = multipartContent.getContentLength();

			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			// The body must be read here, before the finally block shuts the connection manager
			// down.
			String serverResponse = EntityUtils.toString(response.getEntity());
			return serverResponse;

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Reached only after a caught exception; onPostExecute treats null as no response and
		// calls neither callback method.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// No response when the request failed
		if (result == null) {
			return;
		}
		try {
			Log.i("hxx", result);
			
			JSONObject json = new JSONObject(result);  
			
			int code = json.getInt("error");
			// msg is read before the branch, so a reply lacking it throws JSONException and
			// reaches no callback even when error is 0.
			String message = json.getString("msg");
			if (code == 0) {
				String data = json.getString("data");
				if (onCallback != null) {
					onCallback.onCom(data);
				}

			} else {
				if (onCallback != null) {
					onCallback.onFail(message);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

	}

	@Override
	protected void onCancelled() {
		System.out.println("cancel");
	}
}
