/*
 * Loads a bitmap for a URL off the main thread and delivers it through a callback on the
 * ExecutorManage handler. getServerBitmap first tries the in-memory cache, then a downsampled
 * decode of the FileCache file. Otherwise it downloads the image into the caller's directory,
 * decodes it at full size and caches it in memory by URL. memoryCache belongs to each
 * ImageDownLoadUtil object, so hits come only when the same object is reused.
 */
package com.veldetix.zhaofang.commom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldetix.zhaofang.commom.imageloader.CopyStreamUtils;
import com.veldetix.zhaofang.commom.imageloader.FileCache;
import com.veldetix.zhaofang.commom.imageloader.MemoryCache;
import com.veldetix.zhaofang.download.executor.ExecutorManage;
import com.veldetix.zhaofang.selectpic.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载工具类
 */
public class ImageDownLoadUtil {
	 MemoryCache memoryCache=new MemoryCache();
	 FileCache fileCache;

		 public interface ImageCallback{
			void getBitmap(Bitmap bitmap);
		}
		 
		  @SuppressLint("HandlerLeak") 
		  public  void downLoadImg(final Context context,final String strSD, final String strPath, final ImageCallback imageCallback){    	  
		     Runnable downloadRun = new Runnable(){
		    	@Override
		    	public void run() {
		    		// This is null when every source fails, and the callback receives that null.
		    		final Bitmap bitmap = getServerBitmap(context,strSD,strPath);
		    		// 通过handler回调下载结果
		    		ExecutorManage.getInstance().handler.post(new Runnable() {
		    			@Override
		    			public void run() {
		    				imageCallback.getBitmap(bitmap);    				
		    	        }
		    	    });
		    	}
		    };
		    ExecutorManage.getInstance().executorService.submit(downloadRun);		  
		   }
	  
	    private Bitmap getServerBitmap(Context context,String strSD,String url){
	    	Bitmap bitmap = memoryCache.get(url);
	        if(bitmap == null){
	        	// A new FileCache is built on each miss in the memory cache.
	        	fileCache = new FileCache(context);
	            File f = fileCache.getFile(url);	                        
	            // A bitmap decoded from the file cache is returned without being put into
	            // memoryCache.
	            bitmap = decodeFile(f);
	        }	     
	        if(bitmap == null){
	            // 以URL最后一段作为文件名
	            String filename=url.substring(url.lastIndexOf("/")+1);
	            if(!FileUtils.isFileExist("")){
	              try {
						FileUtils.createSDDir("");
					} catch (IOException e) {						
						e.printStackTrace();
					} 
	            }
	            // Any old file at this path is deleted so that the download writes a fresh copy.
	            File f = new File(strSD, filename);
	            if(f.exists()){
	              f.delete();
	            }
	            
	            if(bitmap == null){
	            	try {
	                URL imageUrl = new URL(url);
	                HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
	                conn.setConnectTimeout(30000);
	                conn.setReadTimeout(30000);
	                conn.setInstanceFollowRedirects(true);
	                InputStream is = conn.getInputStream();
	                OutputStream os = new FileOutputStream(f);
	                CopyStreamUtils.CopyStream(is, os);
	                os.close();
	                conn.disconnect();  
	                is.close();	               
	                LogCatUtils.i("保存地址>>", strSD+filename);
	                // The decode path is built by plain concatenation, while the write used new
	                // File(strSD, filename). strSD must end with a separator for both to name the
	                // same file. This decode is not downsampled.
	                bitmap = BitmapFactory.decodeFile(strSD+filename);
	                LogCatUtils.i("网络获取图片:","网络获取图片:"+url);
	                memoryCache.put(url, bitmap);
	            	}catch(Throwable ex){
	                	ex.printStackTrace();
	                	// On OutOfMemoryError the whole memory cache is cleared to release
	                	// bitmaps, and null is returned.
	                	if(ex instanceof OutOfMemoryError){
	                		memoryCache.clear();
	                    }
	                	bitmap=null;
	                }
	            } 
	        	}
	        
	        return bitmap;       
	    }

	    /**
	     * Decodes in two passes: the first reads only the dimensions, the second decodes with the
	     * chosen inSampleSize. scale doubles while both halved sides stay at least 70. A 400x300
	     * image goes to 200x150 (scale 2), then 100x75 (scale 4), then stops because 75/2 is under
	     * 70, so it decodes near 100x75. A missing file returns null without printing a trace.
	     */
	    private Bitmap decodeFile(File f){
	    	try{
	    		BitmapFactory.Options o = new BitmapFactory.Options();
	    		o.inJustDecodeBounds = true;
	    		FileInputStream stream1 = new FileInputStream(f);
	    		BitmapFactory.decodeStream(stream1, null, o);
	    		stream1.close();
	                
	              final int REQUIRED_SIZE = 70;
	              int width_tmp = o.outWidth, height_tmp = o.outHeight;
	              int scale = 1;
	              while(true){
	                  if(width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
	                      break;
	                  width_tmp /= 2;
	                  height_tmp /= 2;
	                  scale *= 2;
	              }
	                
	              BitmapFactory.Options o2 = new BitmapFactory.Options();
	              o2.inSampleSize = scale;
	              FileInputStream stream2=new FileInputStream(f);
	              Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
	              stream2.close();
	              
	              return bitmap;
	          } catch (FileNotFoundException e) {	        	
	          } catch (IOException e) {				
				e.printStackTrace();
			}
	          return null;
	      }

}
