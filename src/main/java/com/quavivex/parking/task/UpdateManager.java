/*
 * Checks for and installs a newer build of the app. checkUpdate fetches an XML file on a worker
 * thread and flattens its child elements into a name-to-text map. It then hands the map to the
 * main-thread handler, which compares versionCode with the installed code and shows either a toast
 * or the update dialog. Accepting the dialog starts downloadApk on another worker thread, which
 * saves the file under the app directory on external storage and posts installApk back to the main
 * thread. Failures caught on the worker threads are only logged.
 */
package com.quavivex.parking.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.View;

import com.quavivex.android.util.LogUtil;
import com.quavivex.android.util.ToastUtil;
import com.quavivex.parking.AppContants;
import com.quavivex.parking.view.ZtDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 检查更新：读服务器上的版本文件，
 * &lt;update&gt;&lt;versionCode&gt;N&lt;/versionCode&gt;&lt;url&gt;APK地址&lt;/url&gt;&lt;/update&gt;，
 * 比安装的版本新就提示下载安装。
 */
public class UpdateManager {

	private Context mContext;
	private View parentView;
	/**
	 * Bound to the main looper, so every posted UI step runs on the main thread whichever thread
	 * created this object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * Optional anchor for the dialog. When it is unset, showNoticeDialog falls back to the
	 * activity's decor view.
	 */
	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public void checkUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = open(AppContants.APP_UPDATA_FILE_URL);
					final Map<String, String> info = parseXml(in);
					in.close();
					// A missing versionCode element or a non-numeric value throws here and lands
					// in the catch below, so the user sees nothing.
					final int versionCode = Integer.parseInt(info.get("versionCode").trim());
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The comparison is strictly greater, so an equal server code counts
							// as up to date. Example: server 12 with installed 11 shows the
							// dialog, while server 11 shows the toast.
							if (versionCode > getVersionCode()) {
								showNoticeDialog(info.get("url").trim());
							} else {
								ToastUtil.showShort(mContext, "已经是最新版本");
							}
						}
					});
				} catch (Exception e) {
					LogUtil.e("checkUpdate: " + e);
				}
			}
		}).start();
	}

	private InputStream open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Only the connect step is bounded, to 5000 ms. The returned stream belongs to the caller,
		// who closes it.
		conn.setConnectTimeout(5000);
		return conn.getInputStream();
	}

	// 解析方式同 TenpayActivity.decodeXml
	private Map<String, String> parseXml(InputStream in) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "utf-8");
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			// Every start tag except the root update element stores its name and its text, and a
			// repeated name keeps the last value. For the documented file this yields versionCode
			// and url.
			if (event == XmlPullParser.START_TAG && !"update".equals(parser.getName())) {
				map.put(parser.getName(), parser.nextText());
			}
			event = parser.next();
		}
		return map;
	}

	/**
	 * Returns 0 when the package lookup fails, so in that case any positive server code triggers
	 * the dialog.
	 */
	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	private void showNoticeDialog(final String apkUrl) {
		View parent = parentView;
		// If no parent view was set and the context is not an Activity, ZtDialog receives null.
		if (parent == null && mContext instanceof Activity) {
			parent = ((Activity) mContext).getWindow().getDecorView();
		}
		ZtDialog dialog = new ZtDialog(mContext, parent);
		dialog.setTitle("软件更新");
		dialog.setMessage("检测到新版本，立即更新吗");
		dialog.setPositiveButton("更新", new ZtDialog.ButtonClickListener() {
			@Override
			public boolean handleClick() {
				// The download runs on its own thread, so the click handler returns at once.
				downloadApk(apkUrl);
				return true;
			}
		});
		dialog.setNegativeButton("稍后更新", null);
		dialog.show();
	}

	// 下载到 sdcard/parking/ 后调起安装
	private void downloadApk(final String apkUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), AppContants.APP_DIR);
					dir.mkdirs();
					// The file name is the URL's last path segment, so a URL ending in /app.apk
					// saves app.apk. An existing file with that name is overwritten.
					final File apkFile = new File(dir, apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
					InputStream in = open(apkUrl);
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int n;
					// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					// The install intent is started on the main thread only after both streams are
					// closed, so the installer gets the complete file.
					handler.post(new Runnable() {
						@Override
						public void run() {
							installApk(apkFile);
						}
					});
				} catch (Exception e) {
					LogUtil.e("downloadApk: " + e);
				}
			}
		}).start();
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because mContext may not be an Activity, and starting an activity from another
		// kind of Context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
