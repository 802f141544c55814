/*
 * Opens a mini program for an ad unit through reflection, so the OpenSDK classes are needed only
 * at runtime. isWeChatInstalled checks that those classes load and that the app package is
 * present. launchMiniProgram also requires non-empty ids, builds a launch request and sends it,
 * returning the send result.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.lang.reflect.Method;

public abstract class WxMiniProgramLauncher {

	private static Object wxApi;
	
	public static boolean isWeChatInstalled() {
		PackageInfo info;
		try {
			Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
			int none = AppListScanner.NONE;
			info = null;
		} catch (Exception e) {
			Logger2.info("lanchWXMiniProgramException: " + e);
			return false;
		}
		try {
			// getPackageInfo throws when the package is not installed, and that exception is
			// swallowed, so info stays null and the result is false.
			info = AppInfo.getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (Exception e) {
		}
		return info != null;
	}

	public static boolean launchMiniProgram(MilavexAdUnit unit) {
		boolean sent = false;
		try {
			Context context = MilaVexSdk.getInstance().getContext();
			String appId = MilaVexSdk.getInstance().getAppId();
			Logger2.info("lanchWXMiniProgram" + (TextUtils.isEmpty(appId)) + " " + (TextUtils.isEmpty(unit.getMini_app_id().trim())));
			// Launch needs a non-empty SDK app id, a mini app id that is not blank after trimming,
			// and the installed check; the request itself receives the untrimmed id.
			if (!TextUtils.isEmpty(appId)&& !TextUtils.isEmpty(unit.getMini_app_id().trim()) && isWeChatInstalled()) {
				String wxAppId = MilaVexSdk.getInstance().getWXAppId();
				Class<?> launchMiniProgramClass = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
				Method wxAPIMethod = launchMiniProgramClass.getMethod("createWXAPI", new Class[] { Context.class, String.class, Boolean.TYPE });
				Class<?> reqClass = Class.forName("com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram$Req");
				Object req = reqClass.newInstance();
				reqClass.getField("userName").set(req, unit.getMini_app_id());
				reqClass.getField("path").set(req, unit.getMini_app_path());
				wxApi = wxAPIMethod.invoke(launchMiniProgramClass, new Object[] { context, wxAppId, Boolean.valueOf(true) });
				// Every public method whose name contains "sendReq" is invoked, so sent holds the
				// result of the last invocation.
				for (int i = 0; i < wxApi.getClass().getMethods().length; i++) {
					Method method = wxApi.getClass().getMethods()[i];
					if (method.getName().contains("sendReq")) {
						// endNesting sits in finally so the nesting opened here is closed even
						// when invoke throws.
						DeeplinkManager.beginNesting();
						try {
							sent = ((Boolean) (method.invoke(wxApi, req ))).booleanValue();
						}
						finally {
							DeeplinkManager.endNesting();
						}
					}
				}
			}
			else {
				Logger2.info("lanchWXMiniProgram ");
				return false;
			}
		}
		catch (Throwable e) {
			// Any failure, including a null mini app id or a reflection error, is printed, and the
			// method returns sent as set so far.
			e.printStackTrace();
		}


		return sent;
	}

}
