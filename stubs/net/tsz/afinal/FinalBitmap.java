/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal), written from the app's calls. It loads an
 * image from an http(s) address or a file path on a background thread, keeps it in a memory cache
 * (and in the configured disk cache directory) and sets it on the view on the main thread.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FinalBitmap {

	/** Bitmaps by address (64 at most), shared by every instance; the least recently used goes first. */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(64);
	/** The address that each view waits for, so a reused list row shows only its latest image. */
	private static final Map<View, String> pending = Collections.synchronizedMap(new WeakHashMap<View, String>());
	private static final ThreadPoolExecutor loaders = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, "FinalBitmap");
					thread.setDaemon(true);
					return thread;
				}
			});

	private final Context context;
	private String diskCachePath;
	private int loadingImageResource;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		if (size > loaders.getMaximumPoolSize()) {
			loaders.setMaximumPoolSize(size);
			loaders.setCorePoolSize(size);
		} else {
			loaders.setCorePoolSize(size);
			loaders.setMaximumPoolSize(size);
		}
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	/** The stand-in keeps every file it writes; the size is accepted and not enforced. */
	public FinalBitmap configDiskCacheSize(int size) {
		return this;
	}

	/** The app passes null here: no loading image. */
	public FinalBitmap configLoadingImage(Bitmap bitmap) {
		loadingImageResource = 0;
		return this;
	}

	public FinalBitmap configLoadingImage(int resourceId) {
		loadingImageResource = resourceId;
		return this;
	}

	public Bitmap getBitmapFromCache(String uri) {
		return uri == null ? null : memoryCache.get(uri);
	}

	public void display(View view, String uri) {
		display(view, uri, 0, 0, null, null);
	}

	public void display(View view, String uri, int width, int height) {
		display(view, uri, width, height, null, null);
	}

	/**
	 * Shows the configured loading image at once, then the loaded image (the app passes null for
	 * the loading and failure bitmaps).
	 */
	public void display(final View view, final String uri, final int width, final int height,
			Bitmap loadingBitmap, Bitmap failBitmap) {
		if (view == null) {
			return;
		}
		pending.remove(view); // a load that the view waited for before is no longer wanted
		Bitmap cached = getBitmapFromCache(uri);
		if (cached != null) {
			show(view, cached);
			return;
		}
		if (loadingImageResource != 0) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(loadingImageResource);
			} else {
				view.setBackgroundResource(loadingImageResource);
			}
		}
		if (uri == null || uri.length() == 0) {
			return;
		}
		pending.put(view, uri);
		final String cacheDirectory = diskCachePath;
		loaders.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = decode(read(uri, cacheDirectory), width, height);
				} catch (Exception e) {
					android.util.Log.w("FinalBitmap", "cannot load " + uri + ": " + e);
				}
				if (bitmap != null) {
					memoryCache.put(uri, bitmap);
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (uri.equals(pending.get(view))) {
							pending.remove(view);
							if (result != null) {
								show(view, result);
							}
						}
					}
				});
			}
		});
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static Bitmap decode(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** Reads a file path (or file: address), or GETs an http(s) address through the disk cache. */
	private static byte[] read(String uri, String cacheDirectory) throws Exception {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			return Files.readAllBytes(Paths.get(uri.startsWith("file://") ? uri.substring(7) : uri));
		}
		File cached = null;
		if (cacheDirectory != null) {
			byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
			cached = new File(cacheDirectory, String.format("%032x", new BigInteger(1, digest)));
			if (cached.isFile()) {
				return Files.readAllBytes(cached.toPath());
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			byte[] data = connection.getInputStream().readAllBytes();
			if (cached != null) {
				cached.getParentFile().mkdirs();
				Files.write(cached.toPath(), data);
			}
			return data;
		} finally {
			connection.disconnect();
		}
	}
}
