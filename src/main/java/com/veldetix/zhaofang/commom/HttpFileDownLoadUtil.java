/*
 * Downloads a URL to a file on a background thread and hands back the saved path through a
 * callback. downLoadFile submits the work to the shared ExecutorManage executor. The worker calls
 * getServerFile, which names the file after the URL's last path segment and copies the HTTP body
 * into it. The resulting path is posted through ExecutorManage's handler, so FileCallback.getFile
 * runs on that handler's thread rather than on the worker.
 */
package com.veldetix.zhaofang.commom;

import android.annotation.SuppressLint;

import com.veldetix.zhaofang.commom.imageloader.CopyStreamUtils;
import com.veldetix.zhaofang.download.executor.ExecutorManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络下载文件保存到sd卡
 */
public class HttpFileDownLoadUtil {
	 @SuppressLint("SdCardPath") 
	 public static  String SDPATH ="/data/data/com.veldetix.zhaofang/files/";

	 public interface FileCallback{
			void getFile(String path);
		}
		 
		  @SuppressLint("HandlerLeak") 
		  public  void downLoadFile(final String strSDPath,final String strUrl, final FileCallback fileCallback){    	  
		     Runnable downloadRun = new Runnable(){
		    	 @Override
		    	public void run() {
		    		 // This is null when any step of the download fails, so the callback must
		    		 // accept a null path.
		    		 final String strFileSDPath = getServerFile(strSDPath,strUrl);	    		
		    		// 通过handler回调下载结果
		    		ExecutorManage.getInstance().handler.post(new Runnable() {
		    			@Override
		    			public void run() {
		    				fileCallback.getFile(strFileSDPath);    				
		    	        }
		    	    });
		    	}
		    };
		    ExecutorManage.getInstance().executorService.submit(downloadRun);		  
		   }
	  
 		  
	  /**
	   * path stays null unless the whole copy finishes; any exception is printed and swallowed.
	   */
	  private String getServerFile(String strSDPath,String url){ 
	    	String path = null;
	        File f = getFile(strSDPath,url);        
	        try{	          	            
	            URL mUrl = new URL(url);
	            HttpURLConnection conn = (HttpURLConnection)mUrl.openConnection();
	            conn.setConnectTimeout(30000);
	            conn.setReadTimeout(30000);
	            conn.setInstanceFollowRedirects(true);
	            InputStream is = conn.getInputStream();
	            OutputStream os = new FileOutputStream(f);
	            CopyStreamUtils.CopyStream(is, os);
	            os.close();
	            conn.disconnect();  
	            is.close();
	            path = f.getPath();
	        }catch (Exception ex){
	        	ex.printStackTrace();	        	
	        }
			return path;	        
	    }
	    
	    private File getFile(String cacheDir,String url){
	        // 以URL最后一段作为文件名
	        String filename=url.substring(url.lastIndexOf("/")+1);
	        File fileTemp = new File(cacheDir);
	        if (!fileTemp.exists()) { 
	        	fileTemp.mkdirs(); 
	        } 
	        return new File(cacheDir, filename);
	        
	    }

}
