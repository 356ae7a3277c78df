package com.veldetix.zhaofang.commom.upload;

import android.content.Context;
import android.os.AsyncTask;

import com.veldetix.zhaofang.commom.LogCatUtils;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 上传一个文件（multipart/form-data，字段 imgFile），在界面线程回调服务器返回的文本；失败时回调 ""。
 */
public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	/** 上传结果的回调 */
	public interface FileCallback {
		void getHttpResult(String result);
	}

	private final String url;
	private final String filePath;
	private final FileCallback fileCallback;

	/** context 为发起上传的界面 */
	public HttpMultipartPost(Context context, String url, String filePath, FileCallback fileCallback) {
		this.url = url;
		this.filePath = filePath;
		this.fileCallback = fileCallback;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("imgFile", new FileBody(new File(filePath)));
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			return EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (Exception e) {
			LogCatUtils.e("HttpMultipartPost", "上传失败：" + filePath + " " + e);
			return "";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		fileCallback.getHttpResult(result);
	}
}
