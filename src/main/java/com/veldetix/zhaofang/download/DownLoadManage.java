/*
 * Downloads a URL to a local file with Apache HttpClient, either blocking or on a shared executor
 * with the result posted back through a handler. The blocking DownLoad first asks getNetFileSize
 * for the length with a separate GET. It then issues a ranged GET and streams the body into a
 * RandomAccessFile. The asynchronous overload runs the blocking one on ExecutorManage's
 * executorService and hands the resulting path, or null, to PathCallback through ExecutorManage's
 * handler.
 */
package com.veldetix.zhaofang.download;

import android.annotation.SuppressLint;

import com.veldetix.zhaofang.download.executor.ExecutorManage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadManage {
    public int detailState = -1;

    public interface PathCallback {
        public void getPath(String path);
    }

    /**
     * Returns mypath, possibly extended by a file name, once the size probe reports a positive
     * length. It returns null when the length is zero or unknown (-1), or when an exception is
     * thrown.
     */
    public String DownLoad(String myurl, String mypath) {
        String pathStr = null;
        try {
            File file = new File(mypath);
            // No separator is inserted, so mypath should end with one: '/sdcard/dl/' with a url
            // ending '/a.apk' gives '/sdcard/dl/a.apk', while '/sdcard/dl' would give
            // '/sdcard/dla.apk'.
            if (file.exists() && !file.isFile() &&
                    myurl.contains("/") && myurl.lastIndexOf("/") < myurl.length() - 1) {
                // target is a directory: append the file name taken from the url
                mypath += myurl.substring(myurl.lastIndexOf("/") + 1);
                file = new File(mypath);
            }

            if (myurl != null) {
                // Stays zero, so the request asks for bytes=0- and setLength(0) empties any
                // existing file before writing from its start.
                int localFileLenght = 0;
                long netFileLenght = getNetFileSize(myurl);
                System.out.println(myurl + "文件长度 : " + netFileLenght);
                if (netFileLenght > 0) {
                    HttpClient httpClient = new DefaultHttpClient();
                    // Socket timeout in milliseconds for the transfer; the size probe uses 10000.
                    httpClient.getParams().setIntParameter("http.socket.timeout", 7999);
                    HttpGet httpGet = new HttpGet(myurl);
                    httpGet.addHeader("Range", "bytes=" + localFileLenght + "-");
                    HttpResponse response = httpClient.execute(httpGet);
                    int code = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    System.out.println(code);
                    // Any status below 400 is accepted, including 206 Partial Content sent in
                    // reply to the Range header.
                    if (entity != null && code < 400) {
                        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                        randomAccessFile.setLength(localFileLenght);
                        randomAccessFile.seek(localFileLenght);
                        InputStream inputStream = entity.getContent();

                        byte[] buffer = new byte[1024];
                        int length = 0;
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((length = inputStream.read(buffer)) != -1) {
                            randomAccessFile.write(buffer, 0, length);
                        }
                        randomAccessFile.close();
                        inputStream.close();
                        httpClient.getConnectionManager().shutdown();
                        System.out.println(myurl + "下载完成");
                    }
                    pathStr = mypath;
                }
            }
        } catch (Exception e) {
            System.out.println("下载" + myurl + "失败");
            e.printStackTrace();
        }
        return pathStr;
    }

    /**
     * Returns at once. The blocking download runs on the executor, and the callback then receives
     * the path, or null on failure, on the handler's thread.
     */
    @SuppressLint("HandlerLeak")
    public void DownLoad(final String myurl, final String mypath, final PathCallback pathCallback) {
        Runnable downloadRun = new Runnable() {
            @Override
            public void run() {
                final String path = DownLoad(myurl, mypath);
                ExecutorManage.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pathCallback.getPath(path);
                    }
                });
            }
        };
        ExecutorManage.getInstance().executorService.submit(downloadRun);
    }

    /**
     * Sends a full GET but reads only the entity's declared length. It returns -1 on a non-200
     * status, a missing entity or an I/O error, and the entity's negative value when the server
     * sends no length. The finally block shuts the connection manager down on every path.
     */
    public Long getNetFileSize(String myurl) {
        Long count = -1L;
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setIntParameter("http.socket.timeout", 10000);
        HttpGet httpGet = new HttpGet(myurl);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            int code = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (entity != null && code == HttpStatus.SC_OK) {
                count = entity.getContentLength();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return count;
    }

}
