/*
 * Checks whether a newer build of the app is published and, if so, downloads and launches
 * installation of its APK, as one shared singleton. update() first records the activity, package
 * name and local version.xml path, then checks connectivity and has DownLoadManage fetch
 * version.xml. It reads the XML through getNodeList and getValueByNodeList and compares its
 * "version" element with the installed versionCode. If newer, showNoticeDialog leads to
 * showDownloadDialog and downloadApk, whose background thread reports through mHandler to the UI
 * thread; at the end installApk opens the file and clear() releases the dialogs and activity. All
 * the callbacks reach state through getInstance(), so update must run first to set mActivity.
 */
package com.veldetix.zhaofang.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.config.ConstantsConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateManage
{

	// 更新存储路径
	private String mSavePath;
	// 记录进度条数量
	private int progress;
	// 是否取消更新
	private boolean cancelUpdate = false;
	// 上下文
	private Activity mActivity;
	// 更新进度条
	private ProgressBar mProgress;
	/**
	 * Message.what codes sent from the download thread to mHandler: DOWNLOAD refreshes the bar
	 * from the shared progress field, DOWNLOAD_FINISH triggers install and cleanup.
	 */
	private final static int DOWNLOAD = 1;
	private final static int DOWNLOAD_FINISH = 2;
	// 包名
	private String packageName = "";
	// 提示框
	private Dialog mDialog = null;
	/**
	 * Non-cancelable progress dialog built in showDownloadDialog and dismissed by clear.
	 */
	private Dialog mDownloadDialog;
	/**
	 * Last result of GetConnectState (0 none, 1 mobile, 2 wifi); -1 until the first check.
	 */
	private int connectState = -1;
	/**
	 * Created lazily by getInstance; every anonymous callback reads and writes the fields of this
	 * one object.
	 */
	private static UpdateManage instance = null;
	/**
	 * Set true when the update prompt is shown, and false only when a user-started check finds no
	 * newer version.
	 */
	public static boolean ifUpdate = false;

	/**
	 * APK file name from the "name" element, also used as the file name under mSavePath.
	 */
	private String name = null;
	/**
	 * Filled from the "url" element by isUpdate when the server version is newer, or later by
	 * downloadApk from the saved version.xml.
	 */
	private String apkUrl = null;
	/**
	 * Local copy of version.xml in the app's internal files directory, set by chushihau.
	 */
	public String versonPath = null;
	/**
	 * Value of the "api" element, refreshed after each successful version.xml download.
	 */
	public String apiUrl = null;
	/**
	 * 是否已获取version.xml,0:未获取
	 */
	public int updateState = 0;
	/**
	 * Built on the first downloadApk call and set to null by clear, so the next download gets a
	 * new one.
	 */
	public Handler mHandler;

	/**
	 * Counts taps on the update button so that only the first starts a download; reset to 0 when
	 * the download thread ends and in installApk.
	 */
	private int countSum = 0;

	/**
	 * Private so that the only instance comes from getInstance.
	 */
	private UpdateManage()
	{
	}

	public static UpdateManage getInstance()
	{
		// No locking; the check-then-create relies on calls coming from one thread.
		if (instance == null)
		{
			instance = new UpdateManage();
		}
		return instance;
	}

	private void chushihau(Activity mmActivity)
	{
		// A null activity leaves the earlier activity, package name and path in place.
		if (mmActivity != null)
		{
			this.mActivity = mmActivity;
			// getInstance() returns this same object, so these reads see the activity just stored.
			this.packageName = getInstance().mActivity.getPackageName();
			this.versonPath = getInstance().mActivity.getApplicationContext()
					.getFilesDir().getAbsolutePath()
					+ "/version.xml";
			connectState = getInstance().GetConnectState(getInstance().mActivity);
		}
	}

	// 回收资源
	public void clear()
	{
		// With the handler dropped, a later downloadApk builds a new one; each dialog is dismissed
		// only if showing, then released, and the activity reference goes last.
		mHandler = null;
		if (this.mDownloadDialog != null)
		{
			if (this.mDownloadDialog.isShowing())
				this.mDownloadDialog.dismiss();
			this.mDownloadDialog = null;
		}
		if (this.mDialog != null)
		{
			if (this.mDialog.isShowing())
				this.mDialog.dismiss();
			this.mDialog = null;
		}
		this.mActivity = null;
	}

	/**
	 * 检查软件是否有更新版本开始
	 * 
	 * @param mmActivity
	 * @param updateStateValue
	 * @param updateCallback
	 */
	public void update(Activity mmActivity, final int updateStateValue,
			final UpdateCallback updateCallback)
	{
		// A value of 0 marks a silent check that runs only until version.xml has been fetched once
		// (updateState 0); any other value forces a new check and turns on the "no network" dialog
		// and the "already latest" toast. E.g. update(a, 0, cb) after a success returns at once.
		if (updateStateValue == 0 && getInstance().updateState != 0)
		{
			return;
		}
		// 初始化数据
		chushihau(mmActivity);
		System.out.println("检查软件是否有更新版本,开始.");
		if (getInstance().mActivity != null)
		{
			try
			{
				int mConnectState = getInstance().GetConnectState(mmActivity);
				// Connectivity 0 means no usable network; a silent check then ends without showing
				// anything.
				if (mConnectState <= 0)
				{
					if (updateStateValue != 0)
					{
						showNetworkInfoDialog(mmActivity);
					}
				} else
				{
					// ConstantsConfig.VERSION is the remote location of version.xml; an empty
					// value ends the check without calling updateCallback.
					String versionXmlPath = ConstantsConfig.VERSION;
					if (versionXmlPath.equals("") || versionXmlPath == null)
					{
						return;
					}
					DownLoadManage downLoadManage = new DownLoadManage();
					// DownLoadManage saves the file to versonPath and hands its path to getPath;
					// this callback treats a null path as a failed download.
					downLoadManage.DownLoad(versionXmlPath,
							getInstance().versonPath,
							new DownLoadManage.PathCallback()
							{

								@Override
								public void getPath(String mypath)
								{
									if (mypath != null)
									{
										// 标记已获取version.xml
										getInstance().updateState = 1;
										try
										{
											// The file is parsed here only for "api"; isUpdate
											// parses it again for the version, url and name.
											InputStream inStream = new FileInputStream(
													mypath);
											NodeList nodeList = null;
											if (inStream != null)
											{
												nodeList = getInstance()
														.getNodeList(inStream);
											}
											if (nodeList != null)
											{
												getInstance().apiUrl = getInstance()
														.getValueByNodeList(
																nodeList, "api");
											}
										} catch (FileNotFoundException e)
										{
											e.printStackTrace();
										}

										// Besides returning the decision, isUpdate stores apkUrl
										// and name when the server version is newer, which the
										// download later uses.
										if (getInstance().isUpdate(mypath))
										{
											// 更新
											ifUpdate = true;
											getInstance().showNoticeDialog();
										} else
										{
											if (updateStateValue != 0)
											{
												Toast.makeText(getInstance().mActivity,
														"已经是最新版本", Toast.LENGTH_LONG)
														.show();
												ifUpdate = false;
											}
										}
									} else
									{
										System.out.println("下载version.xml文件失败");
									}
									// The caller is told the path after the update decision, and
									// also gets null on failure.
									if (updateCallback != null)
									{
										updateCallback.getXmlPath(mypath);
									}
								}
							});
				}
			} catch (Resources.NotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查version.xml中的版本号是否大于当前版本号
	 * 
	 * @param versionXmlPath
	 *            file 为xml文件路径
	 * @return true:有更新,false:不更新
	 */
	private boolean isUpdate(String versionXmlPath)
	{
		boolean isUpdate = false;
		// If the package lookup fails this is 0, so any positive server version counts as newer.
		int versionCode = getInstance().getVersionCode(getInstance().mActivity);
		File file = new File(versionXmlPath);
		if (!file.exists())
		{
			System.out.println("XML文件不存在:" + versionXmlPath);
		} else
		{
			try
			{
				InputStream inStream = new FileInputStream(file);
				NodeList nodeList = null;
				if (inStream != null)
				{
					nodeList = getInstance().getNodeList(inStream);
				}
				if (nodeList != null)
				{
					String serviceCodeStr = getInstance().getValueByNodeList(
							nodeList, "version");
					if (serviceCodeStr != null)
					{
						// E.g. "version" 12 against installed 11 gives true and captures url and
						// name; 11 against 11 gives false. A non-numeric value throws
						// NumberFormatException, caught below, so the result stays false.
						int serviceCode = Integer.valueOf(serviceCodeStr);
						if (serviceCode > versionCode)
						{
							isUpdate = true;
							getInstance().apkUrl = getInstance()
									.getValueByNodeList(nodeList, "url");
							getInstance().name = getInstance()
									.getValueByNodeList(nodeList, "name");
						}
						inStream.close();
						System.out.println("当前版本:" + versionCode + ",最新版本:"
								+ serviceCode);
					}
				}
			} catch (Exception e)
			{
				System.out.println("检查软件是否有更新版本,解析XML文件时出错:" + versionXmlPath);
				e.printStackTrace();
			}
		}
		return isUpdate;
	}

	/**
	 * Receives the saved version.xml path, or null, after each fetch attempt in update.
	 */
	public interface UpdateCallback
	{
		public void getXmlPath(String path);
	}

	/**
	 * 显示更新提示通知
	 */
	public void showNoticeDialog()
	{
		// Needs mActivity from update; the dialog is shown only while that activity is not
		// finishing.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("软件更新");
		builder.setMessage("检测到新版本，立即更新吗");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// The first tap starts the download; further taps while the thread runs only toast
				// "正在更新" until the thread resets countSum.
				countSum = countSum + 1;
				// 显示下载框并更新
				if (countSum == 1)
				{
					showDownloadDialog();
				} else if (countSum > 1)
				{
					Toast.makeText(mActivity, "正在更新", Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		if (!mActivity.isFinishing())
		{
			builder.create().show();
		}
	}

	/**
	 * 显示下载框
	 */
	private void showDownloadDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("正在更新");

		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_app_download_softupdate_progress, null);
		// The bar is kept in a field because the handler updates it from download messages.
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// The download loop checks this flag after writing each chunk and stops there.
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		// The back key cannot close the dialog; only the cancel button stops the download.
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		// The dialog is shown first so mProgress exists when the first DOWNLOAD message arrives.
		downloadApk();
	}

	/**
	 * 下载apk
	 */
	@SuppressLint({"HandlerLeak", "SdCardPath"})
	private void downloadApk()
	{
		if (mHandler == null)
		{
			// Created on the calling thread, the UI thread when reached from the dialog click, so
			// handleMessage runs there and may touch views.
			mHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
					// 正在下载
					case DOWNLOAD:
						// The message carries no data; it reads the progress field last written by
						// the download thread.
						mProgress.setProgress(progress);
						break;
					case DOWNLOAD_FINISH:
						Toast.makeText(mActivity, "下载完成", Toast.LENGTH_LONG).show();
						// Installation runs before clear because installApk needs mActivity, which
						// clear sets to null.
						installApk();
						clear();
						break;
					default:
						break;
					}
				}
			};
		}
		Runnable downloadApkRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// 判断SD卡是否挂载
					File file = null;
					// With external storage mounted the APK goes to its "download" folder,
					// otherwise to the app's private data directory; mkdir creates only the last
					// path segment.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED))
					{
						String sdpath = Environment.getExternalStorageDirectory()
								+ "/";
						getInstance().mSavePath = sdpath + "download";
						file = new File(mSavePath);
						// 不存在创建
						if (!file.exists())
						{
							file.mkdir();
						}
					} else
					{
						getInstance().mSavePath = "/data/data/" + packageName + "/download";
						file = new File(mSavePath);
						if (!file.exists())
						{
							file.mkdir();
						}
					}
					// Continues only if the directory exists after the mkdir attempt.
					if (file.exists())
					{
						// apkUrl is still null when isUpdate did not fill it, so url and name are
						// read again from the saved version.xml.
						if (getInstance().apkUrl == null)
						{
							InputStream inStream = new FileInputStream(getInstance().versonPath);
							NodeList nodeList = null;
							if (inStream != null)
							{
								nodeList = getInstance().getNodeList(inStream);
							}
							if (nodeList != null)
							{
								getInstance().apkUrl = getInstance().getValueByNodeList(
										nodeList, "url");
								getInstance().name = getInstance().getValueByNodeList(
										nodeList, "name");
								inStream.close();
							}
						}
						if (getInstance().apkUrl != null && getInstance().name != null)
						{
							File apkFile = new File(getInstance().mSavePath,
									getInstance().name);
							// Rejects a name from the XML that resolves outside the save
							// directory, such as "../x.apk".
							if (!isInsideDir(file, apkFile))
							{
								throw new IOException("Invalid file name: "
										+ getInstance().name);
							}
							URL url = new URL(getInstance().apkUrl);
							HttpURLConnection conn = (HttpURLConnection) url
									.openConnection();
							conn.connect();
							// Total byte count used as the denominator of the percentage.
							int length = conn.getContentLength();
							InputStream is = conn.getInputStream();
							FileOutputStream fos = new FileOutputStream(apkFile);
							int count = 0;
							byte[] buf = new byte[1024];
							// 取消更新标记位
							cancelUpdate = false;
							int numread;
							while (true)
							{
								numread = is.read(buf);
								count += numread;
								// 计算进度
								progress = (int) (((float) count / length) * 100);
								mHandler.sendEmptyMessage(DOWNLOAD);
								// 下载完成
								if (numread <= 0)
								{
									mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
									break;
								}
								fos.write(buf, 0, numread);
								// 当点击取消时，停止下载
								if (cancelUpdate == true)
								{
									break;
								}
							}// end while
							fos.close();
							is.close();
						}
					}
				} catch (MalformedURLException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				// Lets the next tap on the update button start a download again.
				countSum = 0;
				// 取消下载时，关闭下载框
				if (cancelUpdate == true)
				{
					// On cancel the dialogs and handler are released here instead of by the finish
					// message.
					clear();
				}
			}
		};
		new Thread(downloadApkRunnable).start();
	}

	/**
	 * 从本地机读取文件大小
	 * 
	 * @param fileName
	 * @return
	 */
	public Long getLocalFileSize(String fileName)
	{
		// File.length gives 0 for a file that does not exist.
		return new File(fileName).length();
	}

	/**
	 * 从网上获取文件大小
	 * 
	 * @param url
	 * @return
	 */
	public Long getNetFileSize(String url)
	{
		// Stays -1 when the request fails or the status is not 200; the entity's own length can
		// also be -1 when the server sends none.
		Long count = -1L;
		HttpClient httpClient = new DefaultHttpClient();
		// Socket reads time out after 5000 ms.
		httpClient.getParams().setIntParameter("http.socket.timeout", 5000);
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response;
		try
		{
			response = httpClient.execute(httpGet);
			int code = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (entity != null && code == HttpStatus.SC_OK)
			{
				count = entity.getContentLength();
			}
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			// Shuts the client's connections on every path, success or failure.
			httpClient.getConnectionManager().shutdown();
		}
		return count;
	}

	/**
	 * 安装APK文件
	 */
	private void installApk()
	{
		// Lets a later tap on the update button start a new download.
		countSum = 0;
		if (name == null)
		{
			try
			{
				InputStream inStream = new FileInputStream(versonPath);
				if (inStream != null)
				{
					NodeList nodeList = getNodeList(inStream);
					if (nodeList != null)
					{
						name = getValueByNodeList(nodeList, "name");
						inStream.close();
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("安装APK文件时出错.未获取到安装文件:");
			}
		}
		if (name != null)
		{
			File apkfile = new File(mSavePath, name);
			// Returns quietly when the name resolves outside the save directory or the file is
			// absent.
			if (!isInsideDir(new File(mSavePath), apkfile) || !apkfile.exists())
			{
				return;
			}
			try
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				// A file URI with the package-archive MIME type asks the system installer to open
				// the APK.
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
						"application/vnd.android.package-archive");
				mActivity.startActivity(i);
			} catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("安装APK文件时出错");
			}
		}
	}

	/**
	 * 检查文件是否位于指定目录之内
	 */
	private boolean isInsideDir(File dir, File file)
	{
		try
		{
			// Canonical paths resolve ".." and symbolic links; the added separator keeps
			// "/a/download" from matching "/a/downloads/x". Any IOException yields false.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * 显示网络连接失败提示框
	 * 
	 * @param mmActivity
	 */
	public void showNetworkInfoDialog(final Activity mmActivity)
	{
		if (mmActivity != null)
		{
			// The dialog is built once and cached, so its buttons keep the activity given on that
			// first build.
			if (mDialog != null)
			{
				mDialog.show();
			} else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mmActivity);
				builder.setTitle("提示");
				builder.setMessage("很抱歉,当前您的网络请求超时");
				builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// 大于2.3
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
						{
							mmActivity.startActivity(new Intent(
									android.provider.Settings.ACTION_SETTINGS));
						} else
						{
							mmActivity.startActivity(new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					}
				});
				builder.setNeutralButton("重试", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// Retry checks again and reshows the dialog while still offline; once
						// online it does nothing further and does not rerun update.
						connectState = getInstance().GetConnectState(mmActivity);
						if (connectState <= 0)
						{
							showNetworkInfoDialog(mmActivity);
						}
					}
				});
				builder.setNegativeButton("返回", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						mDialog.dismiss();
					}
				});
				mDialog = builder.create();
				mDialog.show();
			}
		}
	}

	/**
	 * 获取网络连接状态
	 * 
	 * @param mmActivity
	 * @return 0:没有网络连接;1:移动网络连接;2:Wifi网络连接 mmacitvity为上下文引用
	 */
	public int GetConnectState(Activity mmActivity)
	{
		// Mobile is checked before wifi, so with both connected the result is 2. getNetworkInfo
		// returns null for a network type the device lacks; the exception is swallowed and that
		// state stays DISCONNECTED.
		connectState = 0;
		if (this.canNetworkUseful(mmActivity))
		{
			ConnectivityManager conMan = (ConnectivityManager) mmActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State mobile = NetworkInfo.State.DISCONNECTED;
			try
			{
				mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
						.getState();
			} catch (Exception e)
			{
			}
			NetworkInfo.State wifi = NetworkInfo.State.DISCONNECTED;
			try
			{
				wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.getState();
			} catch (Exception e)
			{
			}
			if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
			{
				connectState = 1;
			}
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
			{
				connectState = 2;
			}
		}
		return connectState;
	}

	/**
	 * 网络是否可用
	 * 
	 * @return false:不可用,true:可用
	 */
	public boolean canNetworkUseful(Activity mmActivity)
	{
		ConnectivityManager manager = (ConnectivityManager) mmActivity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (manager == null)
		{
			return false;
		}
		// There must be an active network, and it must report itself available.
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable())
		{
			return false;
		}
		return true;
	}

	/**
	 * 获取当前版本号
	 * 
	 * @param context
	 * @return 0:没有引用或没有找到,大与0为找到当前版本号
	 */
	public int getVersionCode(Context context)
	{
		int versionCode = 0;
		try
		{
			// Uses the packageName stored by chushihau, not the context's own package; before
			// update it is empty, the lookup fails and 0 is returned.
			versionCode = context.getPackageManager().getPackageInfo(
					packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 得到nodelist中对应key的值
	 * 
	 * @param nodeList
	 *            对应的nodelist
	 * @param key
	 *            对应的key
	 * @return 返回key对应的value
	 */
	public String getValueByNodeList(NodeList nodeList, String key)
	{
		String value = null;
		if (nodeList != null && nodeList != null)
		{
			// Scans only the direct children of the root; if a key appears twice the last match
			// wins. E.g. root with child <version>12</version> and key "version" gives "12".
			for (int j = 0; j < nodeList.getLength(); j++)
			{
				Node childNode = nodeList.item(j);
				// 如果节点类型是元素
				if (childNode.getNodeType() == Node.ELEMENT_NODE)
				{
					Element childElement = (Element) childNode;
					if (key.equals(childElement.getNodeName()))
					{
						// The value is the element's first child, expected to be its text node.
						value = childElement.getFirstChild().getNodeValue();
					}
				}
			}
		}
		return value;
	}

	/**
	 * 解析 inStream 获得所有子节点
	 * 
	 * @param inStream
	 * @return
	 */
	public NodeList getNodeList(InputStream inStream)
	{
		NodeList nodeList = null;
		if (inStream != null)
		{
			// 创建XML文档构建器构造器
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE声明,防止外部实体注入
			try
			{
				factory.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
			} catch (Exception e)
			{
				// 解析器不支持该特性时按默认设置继续
			}
			try
			{
				// Returns the root's children, or null if parsing fails; the stream is left open
				// for the caller to close.
				DocumentBuilder builder = factory.newDocumentBuilder();
				// xml文档转换为文档对象
				Document document = builder.parse(inStream);
				// 获得文档的根节点
				Element root = document.getDocumentElement();
				nodeList = root.getChildNodes();
			} catch (Exception e)
			{
				System.out.println("解析inStream获得所有子节点时出错.");
				e.printStackTrace();
			}
		}
		return nodeList;
	}

	/**
	 * 检查文件是否存在,文件不存在,无法读取返回false;否则返回true
	 * 
	 * @param path
	 * @return
	 */
	public boolean exists(String path)
	{
		boolean exists = false;
		File file = new File(path);
		// True only for an existing, readable regular file; directories give false.
		if (file.exists() && file.isFile() && file.canRead())
		{
			exists = true;
		}
		return exists;
	}

	/**
	 * 检查文件是否存在,文件不存在或为空返回false;否则返回true
	 * 
	 * @param file
	 * @return
	 */
	public boolean exists(File file)
	{
		boolean exists = false;
		if (file.exists() && file.isFile())
		{
			// A zero-length regular file counts as missing; the size is logged for any regular
			// file.
			if (file.length() > 0)
			{
				exists = true;
			}
			System.out.println("文件:" + file.getPath() + ",大小:" + file.length());
		}
		return exists;
	}
}
