/*
 * Checks a server for a newer app version and then, based on the flags in the reply, tells the
 * user the app is current, shows an upgrade prompt, hands off to the market update agent, or
 * downloads the APK with OkHttp and launches the system installer. checkAppUpdate sets the
 * per-call flags and posts the request; the network callback stores the reply in fields and posts
 * a message to mHandler, which picks the path on its own thread. The dealing flag blocks
 * overlapping checks and downloads. Download chunks drive updateProgress, which builds or updates
 * the shared floating dialog and starts installation at 100 percent. Dialogs and toasts go to the
 * static Activity, which every getInstance call replaces.
 */
package com.galnovo.tygsmart.manager;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.GetLatestSoftwareVersionBody;
import com.galnovo.tygsmart.network.response.GetLatestSoftwareVersionResponseJson;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.FloatingDialog;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateSoftwareManager {

	private final String TAG = getClass().getSimpleName();

	/**
	 * Download URL taken from the last successful version check; it stays empty until a check
	 * succeeds.
	 */
	private String apkUrl;
	private boolean ignoreUpgrade = false;
	/**
	 * True from checkAppUpdate until the check ends, a non-2xx or failed write ends a download, or
	 * installAPK runs; a call to checkAppUpdate while it is true is dropped.
	 */
	private boolean dealing = false;
	private boolean showTips = true;
	private boolean forceUpgrade = false;
	private boolean forceUpgradeWithAnncounce = false;
	private boolean useMarketUpgrade = false;
	/**
	 * When set, a reply equal to the current version, or one the server marks as ignorable, still
	 * leads to a download instead of the "already latest" alert.
	 */
	private boolean ingnorSameVersion = false;
	/**
	 * Written by the download callback and read later by installAPK, so both must refer to the
	 * same file.
	 */
	private String savePath = "";

	private FloatingDialog updateNotifyDialog = null;
	private FloatingDialog.Builder updateBuilder = null;
	private CustomDialog updateDialog = null;

	private static UpdateSoftwareManager instance;
	/**
	 * Static and overwritten by every constructor and getInstance call, so all UI work targets the
	 * Activity passed most recently.
	 */
	private static Activity mContext;

	public UpdateSoftwareManager(Activity context) {
		UpdateSoftwareManager.mContext = context;
		this.apkUrl = "";
	}

	/**
	 * Lazily creates the single shared instance but replaces the stored Activity on every call,
	 * even when the instance already exists.
	 */
	public static UpdateSoftwareManager getInstance(Activity context) {
		UpdateSoftwareManager.mContext = context;
		if (instance == null) {
			instance = new UpdateSoftwareManager(context);
		}
		return instance;
	}

	private static final int MSG_GET_VERSION_SUCCESS = 0x03;
	private static final int MSG_GET_VERSION_FAIL = 0x04;
	/**
	 * A Handler built without a Looper binds to the thread that creates the manager, so messages
	 * sent from the io-thread callback are handled there; handleMessage shows dialogs, so the
	 * manager needs to be created on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_GET_VERSION_SUCCESS:
				case MSG_GET_VERSION_FAIL:
					// Cleared before branching; the download branches set it again inside
					// downloadApk.
					dealing = false;
					Log.d(TAG, "版本检查结束");
					if (circleProgress != null) {
						circleProgress.setVisibility(View.GONE);
						circleProgress = null;
					}
					if (msg.what == MSG_GET_VERSION_SUCCESS) {
						// A null latestVersion compares unequal and counts as a new version. The
						// comparison is on plain strings, so "1.2.0" and "1.2" are treated as
						// different versions.
						if (ignoreUpgrade || MerchantApp.getInstance().getVersion().equalsIgnoreCase(latestVersion)) {
							// 忽略更新，或获取到的最新版本与当前版本相同
							if (ingnorSameVersion) {
								downloadApk("");
							} else {
								if (showTips) showAlert("当前已经是最新版本");
							}

						} else {
							// A forced update skips every prompt; downloadApk still routes to the
							// market agent when useMarketUpgrade is set.
							if (forceUpgrade) {
								downloadApk("");
							} else {
								if (useMarketUpgrade) {
									xiaomiUpdate();
								} else {
									// Html.fromHtml parses any markup in the description, and
									// toString then drops the styling, leaving plain text for the
									// dialog.
									String tmp = "<b>" + description + "</b>";
									String desc = Html.fromHtml(tmp).toString();
									showUpdateNotifyDialog(desc);
								}
							}
						}
					} else {
						if (showTips) showAlert("获取版本更新失败，请稍候再试");
					}
					break;
			}
		};
	};
	private String latestVersion;
	private String description;

	/**
	 * Parameters overwrite the shared flags for this check, and the dealing test and set sit under
	 * the same lock so two calls cannot both start a request.
	 */
	public synchronized void checkAppUpdate(ProgressBar bar, boolean showTips, boolean forceUpdate, boolean ingnorSameVersion) {
		if (dealing) {
			Log.d(TAG, "正在更新...");
			return;
		}
		this.showTips = showTips;
		this.forceUpgrade = forceUpdate;
		dealing = true;
		circleProgress = bar;
		this.ingnorSameVersion = ingnorSameVersion;
		if (circleProgress != null) {
			circleProgress.setVisibility(View.VISIBLE);
		}
		getLatestSoftwareVersion();
	}

	/**
	 * Sends the current version and a fixed name to the "/chims" endpoint on the io scheduler;
	 * both outcomes come back through mHandler.
	 */
	private void getLatestSoftwareVersion() {
		GetLatestSoftwareVersionBody body = new GetLatestSoftwareVersionBody();
		body.setVersion(MerchantApp.getInstance().getVersion());
		body.setName("TYG_COMMUNITY_APHONE");

		String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/chims");

		RxjavaRetrofitNetworkUtils.getInstance()
				.simplePost(url)
				.csGetLatestSoftwareVersionServlet(body.createBody())
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<GetLatestSoftwareVersionResponseJson>() {
					@Override
					public void accept(GetLatestSoftwareVersionResponseJson resJson) {
						if (resJson == null) return;
						if (resJson.ok()) {
							latestVersion = resJson.getVersion();  // 最新版本
							apkUrl = resJson.getUrl();
							description = resJson.getDescription();
							// These flags come from string equality, so a missing field in the
							// reply yields false.
							ignoreUpgrade = "2".equals(resJson.getStatus());  // 是否忽略更新
							forceUpgradeWithAnncounce = "1".equals(resJson.getIsUpdate());  // 是否强制更新
							useMarketUpgrade = "0".equals(resJson.getIsChannel());  // 是否使用市场更新
							// The fields above are written before the message is sent, so the
							// handler sees the new values.
							mHandler.sendEmptyMessage(MSG_GET_VERSION_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(MSG_GET_VERSION_FAIL);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						Log.e(TAG, "接口响应异常");
						throwable.printStackTrace();
						mHandler.sendEmptyMessage(MSG_GET_VERSION_FAIL);
					}
				});
	}

	private ProgressBar circleProgress;
	private TextView versionTv;
	private TextView contentTv;
	private OkHttpClient client;
	/**
	 * The notice text becomes the dialog body when updateProgress has to create the progress
	 * dialog.
	 */
	private void downloadApk(final String notice) {

		if (useMarketUpgrade) {
			XiaomiUpdateAgent.arrange();
		} else {
			dealing = true;
			downloadFileWithProgress(apkUrl, notice);
		}
	}

	/**
	 * Auto-popup is turned off so this listener decides what to show for each status code the
	 * agent reports.
	 */
	public void xiaomiUpdate() {
		XiaomiUpdateAgent.setUpdateAutoPopup(false);
		XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse data) {
				Log.d(TAG, "onUpdateReturned:"+updateStatus);

				switch (updateStatus) {
					case 1:   // 已是最新版本
						if (showTips) {
							showAlert("当前已经是最新版本");
						}
						break;
					case 0:   // 有新版本
						String tmp = "<b>"+data.updateLog+"</b>";
						String desc = Html.fromHtml(tmp).toString();
						// For example, current 1.0.1, agent version 1.0.3 and log "fixes" give
						// three labelled lines with the log on its own line.
						String msg = String.format("当前版本：%s\n最新版本：%s\n更新内容：\n%s", MerchantApp.getInstance().getVersion(), data.versionName, desc);
						showNoticeDialog(msg);
						break;
					case 3:   // 没有网络
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								TipsToast.showSimpleShort(mContext, "没有网络", 0);
							}
						});
						break;
					case 4:
					case 5:   // 获取更新信息失败
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								TipsToast.showSimpleShort(mContext, "无法获取版本更新信息", 0);
							}
						});
						break;
				}
			}
		});
		XiaomiUpdateAgent.update(mContext);
	}


	/**
	 * One OkHttpClient is created lazily and reused; enqueue runs the callbacks on OkHttp's worker
	 * threads, so UI work is posted back through runOnUiThread.
	 */
	private void downloadFileWithProgress(String url, final String notice) {
		if (client == null) {
			client = new OkHttpClient();
		}
		Request request = new Request.Builder()
				.url(url)
				.build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TipsToast.showSimpleShort(mContext, "app更新失败，请稍后再试！！！", 0);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				// A non-2xx reply closes the body, clears dealing and reuses onFailure to show the
				// same toast.
				if (!response.isSuccessful()) {
					response.close();
					dealing = false;
					onFailure(call, new IOException("HTTP " + response.code()));
					return;
				}
				// The file name is the text after the last "/" of the final request URL, for
				// example ".../dl/app.apk" saves to "<external root>/app.apk".
				savePath = android.os.Environment.getExternalStorageDirectory().getPath();
				HttpUrl httpUrl = response.request().url();
				if (httpUrl != null) {
					String url = httpUrl.toString();
					savePath += "/" + url.substring(url.lastIndexOf("/") + 1);
				}
				Log.e("DownLoadManager", "savePath:" + savePath);
				// OkHttp reports -1 when the length is unknown, which keeps every computed
				// percentage at 0.
				long total = response.body().contentLength();
				long current = 0;

				File file = new File(savePath);
				// An earlier file of the same name is deleted so the new download replaces it
				// rather than mixing with old bytes.
				if (file.exists()) {
					Log.d("DownLoadManager", "删除已存在的apk");
					file.delete();
				}
				InputStream is = response.body().byteStream();
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int len = 0;

					while ((len = is.read(buf)) != -1) {   // 写入文件
						fos.write(buf, 0, len);
						current += len;
						// Called once per read chunk of up to 4096 bytes, each call posting a UI
						// update.
						updateProgress(notice, "正在升级中...", current, total);  // 更新进度
					}

					fos.close();
					is.close();
					// Without a known length no chunk reaches 100 percent, so a final 1-of-1 call
					// forces 100 and triggers installation.
					if (total <= 0) {
						updateProgress(notice, "正在升级中...", 1, 1);  // 长度未知时下载完成
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TipsToast.showSimpleShort(mContext, "app更新失败，请稍后再试！！！", 0);
						}
					});
					dealing = false;
					// Relabels the positive button so the user can see the download can be
					// retried.
					if (updateBuilder != null) updateBuilder.setPostiveButtonText("重新下载", true);
				} catch (IOException e) {
					e.printStackTrace();
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TipsToast.showSimpleShort(mContext, "app更新失败，请稍后再试！！！", 0);
						}
					});
					dealing = false;
					if (updateBuilder != null) updateBuilder.setPostiveButtonText("重新下载", true);
				} finally {
					// The stream is closed again here so the exception paths also release it; a
					// second close is harmless.
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException ignored) {
						}
					}
					response.close();
				}
			}
		});
	}

	/**
	 * Percent is current*100/total in integer arithmetic, e.g. 2048 of 8192 gives 25; only an
	 * exact 100 starts installation. With no dialog open, as on the forced path, the first call
	 * creates one; later calls only relabel its button.
	 */
	private void updateProgress(final String content, final String postText, long current, long total) {
		final int mCurrentDownload = total > 0 ? (int) ((current * 100) / total) : 0;  // 进度
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (updateNotifyDialog == null) {
					updateBuilder = new FloatingDialog.Builder(mContext, R.layout.dialog_update_notify_layout)
							.setPostiveButton(postText, -1, R.drawable.btn_orange_circle_selector, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Toast.makeText(mContext, "正在升级中，请稍后...", Toast.LENGTH_SHORT).show();
								}
							});
					updateNotifyDialog = updateBuilder
							.setHaveCloseBtn(!forceUpgradeWithAnncounce)
							.setConvertviewTop(80)
							.create();
					contentTv = (TextView) updateNotifyDialog.getView(R.id.update_content_tv);
					versionTv = (TextView) updateNotifyDialog.getView(R.id.update_version_text);

					contentTv.setText(content);
					versionTv.setText(latestVersion); // 设置当前最新版本号

					contentTv.setMaxHeight(updateNotifyDialog.getScreenHight() / 3);
					contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

					updateNotifyDialog.show(0.8f, 1f, 0.1f);
					updateNotifyDialog.setCancelable(false);
				} else {
					updateBuilder.setPostiveButtonText("下载进度："+mCurrentDownload+"%", false);
				}
				// The dialog reference is cleared so the next download builds a fresh dialog.
				if (mCurrentDownload == 100) {
					updateNotifyDialog.dismiss();
					updateNotifyDialog = null;
					installAPK();  // 安装apk
				}
			}
		});
	}

	/**
	 * A dialog already showing is dismissed first so only one notice is on screen.
	 */
	private void showNoticeDialog(String message) {
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}

		DialogInterface.OnClickListener updateClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadApk("");
			}
		};
		DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};

		// With forced upgrade the cancel button is omitted, leaving only the update action.
		if (forceUpgradeWithAnncounce) {
			updateDialog = DialogMaker.showConfirmDialog(mContext, "软件版本更新", message,
					"立即更新", updateClick, null, null);
		} else {
			updateDialog = DialogMaker.showConfirmDialog(mContext, "软件版本更新", message,
					"立即更新", updateClick, "以后再说", cancelClick);
		}
		// Not cancelable, so the back key cannot dismiss the prompt.
		updateDialog.setCancelable(false);
	}

	/**
	 * Uses the same builder fields as updateProgress, so the download started here updates this
	 * dialog's button instead of opening a new one.
	 */
	public void showUpdateNotifyDialog(final String content) {
		updateBuilder = new FloatingDialog.Builder(mContext, R.layout.dialog_update_notify_layout)
				.setPostiveButton("立即升级", -1, R.drawable.btn_orange_circle_selector,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Without storage permission this tap only shows an explanation
								// and requests the permission; it does not start the download.
								if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
									MerchantApp.animationUtil.showTips(mContext, "使用读取手机存储权限说明", "用于储存下载最新的app版本");
									ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											819);  // 请求手机存储权限
								} else {
									downloadApk(content);
								}
							}
						});
		updateNotifyDialog = updateBuilder
				.setHaveCloseBtn(!forceUpgradeWithAnncounce)
				.setConvertviewTop(80)
				.create();
		contentTv = (TextView) updateNotifyDialog.getView(R.id.update_content_tv);
		versionTv = (TextView) updateNotifyDialog.getView(R.id.update_version_text);

		contentTv.setText(content);
		versionTv.setText(latestVersion); // 设置当前最新版本号

		contentTv.setMaxHeight(updateNotifyDialog.getScreenHight() / 3);
		contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

		updateNotifyDialog.show(0.8f, 1f, 0.1f);
		updateNotifyDialog.setCancelable(false);
	}

	/**
	 * 安装apk
	 */
	private void installAPK() {
		// dealing is cleared first so a new check can start even if launching the installer fails;
		// any exception is only logged.
		try {
			dealing = false;
			Uri uri = null;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// From Android N a FileProvider content URI with a read grant is needed; older
			// versions accept a plain file URI. setFlags replaces any earlier flags on the intent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				//参数1 上下文, 参数2 provider主机地址 和配置文件中保持一致,参数3 共享的文件
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				uri = FileProvider.getUriForFile(mContext, "com.galnovo.tygsmart.fileprovider", new File(savePath));
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				uri = Uri.fromFile(new File(savePath));
			}
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			Log.e("DownLoadManager", "installAPK: " + uri);
			mContext.startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A BadTokenException is caught because the stored Activity's window may already be gone when
	 * the alert appears.
	 */
	private void showAlert(String message) {
		if (mContext != null) {
			try {
				DialogMaker.showAlertDialog(mContext, "", message).show();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}
	}

}
