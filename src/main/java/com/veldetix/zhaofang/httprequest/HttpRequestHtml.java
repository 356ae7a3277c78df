/*
 * Fetches a page body by HTTP GET on the shared pool and hands the text to a callback on the
 * handler's thread. asyncLoadHtml wraps doGetConnect in a pool task. doGetConnect decodes a 200
 * response as UTF-8 and yields null for any other status or any exception, so the callback
 * receives null on failure.
 */
package com.veldetix.zhaofang.httprequest;

import com.veldetix.zhaofang.commom.LogCatUtils;
import com.veldetix.zhaofang.download.executor.ExecutorManage;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class HttpRequestHtml {

    public interface LoadHtmlCallback{
        void getHtml(String result);
    }

    public void asyncLoadHtml(final String url, final LoadHtmlCallback callback) {
        Runnable downloadRun = new Runnable() {
            @Override
            public void run() {
                final String html=doGetConnect(url);
                // Posting moves delivery to the handler's looper thread, so getHtml can touch
                // views even though the download ran on a pool thread.
                ExecutorManage.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.getHtml(html);
                    }
                });
            }
        };
        ExecutorManage.getInstance().executorService.submit(downloadRun);

    }

    private String doGetConnect(String strUrl) {
        // HttpGet连接对象
        HttpGet httpRequest = new HttpGet(strUrl);
        try {
            // 取得HttpClient对象
            HttpClient httpclient = new DefaultHttpClient();
            // 请求HttpClient，取得HttpResponse
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // 请求成功
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream is = httpResponse.getEntity().getContent();// 获取输入流
                // Reads in 1 KB chunks into a buffer that starts at 10 KB and grows as needed; for
                // example, a 25,000-byte body takes 25 reads, the last of 424 bytes.
                byte[] data = new byte[1024];
                ByteArrayBuffer buf = new ByteArrayBuffer(10240);
                int length;
                while ((length =is.read(data)) != -1) {
                    buf.append(data, 0, length);
                }
                String result = new String(buf.toByteArray(), "UTF-8");
                LogCatUtils.i("result==", result);
                is.close();

                return result;

            } else {
                LogCatUtils.i("tip==", "error response code");
            }
        } catch (Exception e) {
            // Appending an empty string turns a null exception message into the text "null", so
            // the log call always gets a string.
            LogCatUtils.i("error==", e.getMessage() + "");
        }

        return null;
    }
}
