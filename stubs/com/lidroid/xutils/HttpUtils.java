/*
 * Stand-in for xUtils' HttpUtils (com.lidroid.xutils), written from the app's calls. Requests go
 * out through httpclient/httpmime 4.0.1 on a background thread (a multipart POST for the file
 * parts, a GET for a download) and the callback is called on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

public class HttpUtils {

	private final int timeout;

	public HttpUtils() {
		this(15 * 1000);
	}

	/** @param timeout connect and read timeout in milliseconds */
	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	/** Sends the file parts of params as multipart/form-data; the answer body is the result. */
	public void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		start(callBack, new Work<String>() {
			public String run(DefaultHttpClient client) throws Exception {
				HttpPost post = new HttpPost(url);
				MultipartEntity entity = new MultipartEntity();
				for (Map.Entry<String, File> part : params.getFileParts().entrySet()) {
					entity.addPart(part.getKey(), new FileBody(part.getValue()));
				}
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				check(response);
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		});
	}

	/**
	 * GETs url into the file target (its directory is made), replacing what is there: the stand-in
	 * server answers whole files, so autoResume is not done, nor autoRename (naming the file from the
	 * answer).
	 */
	public void download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		start(callBack, new Work<File>() {
			public File run(DefaultHttpClient client) throws Exception {
				File file = new File(target);
				file.getParentFile().mkdirs();
				HttpResponse response = client.execute(new HttpGet(url));
				check(response);
				try (OutputStream out = new FileOutputStream(file)) {
					response.getEntity().writeTo(out);
				}
				return file;
			}
		});
	}

	private interface Work<T> {
		T run(DefaultHttpClient client) throws Exception;
	}

	private <T> void start(final RequestCallBack<T> callBack, final Work<T> work) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpParams httpParams = client.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				HttpConnectionParams.setSoTimeout(httpParams, timeout);
				try {
					final T result = work.run(client);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (final Exception e) {
					final HttpException failure = e instanceof HttpException ? (HttpException) e
							: new HttpException(0, String.valueOf(e.getMessage()), e);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							callBack.onFailure(failure, failure.getMessage());
						}
					});
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		}, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
	}

	private static void check(HttpResponse response) throws Exception {
		int status = response.getStatusLine().getStatusCode();
		if (status >= 300) {
			throw new HttpException(status, response.getStatusLine().getReasonPhrase(), null);
		}
	}
}
