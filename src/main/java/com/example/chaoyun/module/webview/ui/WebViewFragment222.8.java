package com.example.chaoyun.module.webview.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.WebViewVo;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.example.chaoyun.widget.WindowHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.filechooser.FileEvent;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.umeng.socialize.UMShareAPI;
import java.util.List;

import me.winds.widget.autolayout.BaseView;

import imaging.BitmapLoader;

import events.GiftEvent;
import events.LianMaiEvent;
import events.StepEvent;

import api.ApiError;

import qrscan.ScanResult;
import qrscan.QrScanBuilder;

import imagestore.ImageBatchState;

import bus.EventDispatcher;
import bus.EventHandler;

/**
 * 网页专用
 */
public class WebViewFragment222 extends WrapperMvpFragment<CommonPresenter> implements
								ShareDialog.ShareDialogListener, BottomChooserDialog.ChooserListener,
									PermissionUtils.PermissionCallback, TencentLocationListener {

	@BindView(R.id.status_bar_view)
	BaseView statusBarView;

	@BindView(R.id.ll_is_black)
	LinearLayout ll_is_black;

	private String loadUrl;
	private boolean isLogin;

	private int type;
	private WebViewVo viewVo;


	private AgentWeb mAgentWeb;

	private boolean isVisibleToUser;

	private String callback_link;
	private WrapperDialog promoteDialog;

	private int maxProgress;
	private int progress;

	private ConfigsVo configsVo;

	private MMKV mmkv;

	private WebViewVo webViewVo;

	private WrapperDialog authoritysDialog;

	private boolean isshowauthoritys=true;///是否显示权限窗口

	boolean isChangeAccount = false;

	@Override
	public void initView(Bundle savedInstanceState) {

		// mmkv is fetched once and reused. login_repeat is reset to 0 each time the view is built.
		if(mmkv==null){
			mmkv = WrapperApplication.getMmkv();
		}
		mmkv.encode("login_repeat",0);
		configsVo = WrapperApplication.getConfigsVo();
		adsfdf();
		WindowHelper.attach(_mActivity);

		isLogin = WrapperApplication.isLogin();
	}


	/**
	 * 检查是否安装支付宝
	 */
	public boolean isAlipayInstalled() {
		List<PackageInfo> pinfo = _mActivity.getPackageManager().getInstalledPackages(0);
		// Matches the exact package name. An empty package list returns false.
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equals("com.eg.android.AlipayGphone")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		// Loads only when the fragment is visible and no URL has been set yet.
		if (isVisibleToUser) {
			if (TextUtils.isEmpty(loadUrl)) {
				setUserVisibleHint(true);
			}
		}
	}

	/**
	 * 回调名字
	 */
	private String callback_name;

	private String extra;

	
	private String appJLId = "";

	/**
	 * Escapes a value so it can sit inside a quoted JavaScript string literal. Backslash is
	 * handled first in each step so the added escapes are not escaped again. U+2028 and U+2029 end
	 * a line in JavaScript source, so left raw they would break the literal. An empty input gives
	 * an empty string. A null input throws.
	 */
	private static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == (char) 0x2028) {
				sb.append("\\u2028");
			} else if (c == (char) 0x2029) {
				sb.append("\\u2029");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ScanResult scanResult = QrScanBuilder.parseActivityResult(requestCode, resultCode, data);
		
		if (scanResult != null && !TextUtils.isEmpty(scanResult.getContents())) {
			// The scanned text goes inside single quotes within a double-quoted argument, so it
			// must be escaped first. For example, it's becomes it\'s.
			String content = escapeJsString(scanResult.getContents());
			String startAppData = String.format("AppSdk.%1$s('%2$s',\"{'result':'%3$s'}\")", viewVo.callback, viewVo.value.callback_name, content);
			mAgentWeb.getJsAccessEntrace().quickCallJs(startAppData);
		}
		
		// The resultCode tests come before the requestCode tests. A result of 21, 65 or 23 takes
		// its branch whatever the requestCode is. The requestCode 8 branch is reached only when
		// resultCode matched none of those.
		if (resultCode == 21 || resultCode == 65) {
			if (!TextUtils.isEmpty(callback_link)) {
				mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
			}
		} else if (resultCode == 23) {
			shareResultsWebCallback(viewVo.callback, viewVo.value.friend_callback, "1");
		} else if (requestCode == 8) {


			if (data != null) {
				// Reloads only when the returned intent says "login" is true. callback_link is
				// preferred over a plain reload.
				boolean isAdd = data.getBooleanExtra("login", false);
					if (isAdd) {
						if (!TextUtils.isEmpty(callback_link)) {
							mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
						} else {
							mAgentWeb.getWebCreator().getWebView().reload();
						}
					}
				}

		} else if (resultCode == 53) {

			// Reports isComplete 1 only when a callback name exists. Without one, nothing is sent
			// to the page.
			if (viewVo!=null&&viewVo.value!=null&&!TextUtils.isEmpty(viewVo.value.callback_name)) {
				if (!TextUtils.isEmpty(viewVo.value.callback_name)) {
					mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88-0\"}')", viewVo.callback, viewVo.value.callback_name, 1));
					showStatus("app 自己廣告关闭:" + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88-0\"}')", viewVo.callback, viewVo.value.callback_name, 1));
				}
			}
			// Opens the next page after 1000 ms. It does so only when the result intent carries a
			// webParameterVo.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					WebParameterVo webParameterVo = null;
					if (data != null) {
						webParameterVo = (WebParameterVo) data.getSerializableExtra("webParameterVo");
					}
					if (webParameterVo != null) {
						WebViewActivity.startIntent(_mActivity, webParameterVo);
					}
				}
			}, 1000);

		} else {
			// Results not matched above go to UMShareAPI. Any exception it throws is dropped so
			// the requestCode 86 check below still runs.
			try {
				UMShareAPI.get(_mActivity).onActivityResult(requestCode, resultCode, data);
			} catch (Exception es) {
			}
		}

		// This check is separate from the chain above, so it runs even when an earlier branch
		// matched.
		if (requestCode == 86) {
			if (isVisibleToUser) {
				checkLocationStatus();
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Each orientation clears the opposite flag before adding its own, so both are never set
		// at once. Other orientations leave the window flags unchanged.
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				// 横屏
				_mActivity.getWindow().clearFlags(WindowManager.LayoutParams
						.FLAG_FORCE_NOT_FULLSCREEN);
				_mActivity.getWindow().addFlags(WindowManager.LayoutParams
						.FLAG_FULLSCREEN);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				// 竖屏
				_mActivity.getWindow().clearFlags(WindowManager.LayoutParams
						.FLAG_FULLSCREEN);
				_mActivity.getWindow().addFlags(WindowManager.LayoutParams
						.FLAG_FORCE_NOT_FULLSCREEN);
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(ApiError apiError) {
		super.onError(apiError);
		if (apiError != null && !TextUtils.isEmpty(apiError.getUrl())) {
			if (apiError.getUrl().contains("api/v161.platform/get_outer_app_scheme.html")) {
				showToast(getString(R.string.s_restart_your_App));
			} else if (apiError.getUrl().contains("api/common/get_video_link_by_ad_id.html")) {
				if (promoteDialog != null) {
					promoteDialog.dismiss();
				}
				// The ad-link request failed. The promote dialog is closed before the page is told
				// isComplete -3.
				mAgentWeb.getJsAccessEntrace().quickCallJs(String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88- -1\"}')", viewVo.callback, viewVo.value.callback_name, -3));
				showStatus("app 自己廣告关闭:" + String.format("AppSdk.%1$s('%2$s','{\"isComplete\":\"%3$s\",\"msg\":\"88- -1\"}')", viewVo.callback, viewVo.value.callback_name, -3));
				showToast(getString(R.string.s_advertising_exception));
			} else if (apiError.getUrl().contains("api/v198.common/check_url_is_black.html")) {
				// A checkUrlType of 1 is consumed here and reset to 0. Any other value falls back
				// to getScheme().
				if (checkUrlType == 1) {
					checkUrlType = 0;
				} else {
					getScheme();
				}
			}
		}
	}
	
	private int checkUrlType = 0;


	@EventHandler
	public void onGiftEvent(GiftEvent event) {
		if (mAgentWeb != null) {
			mAgentWeb.getWebCreator().getWebView().reload();
		}
	}

	@EventHandler
	public void onLianMaiEvent(LianMaiEvent event) {
		int state = event.state;
	}

	private boolean istouch;

	@EventHandler
	public void onMemberEvent(LoginSuccessEvent loginSuccessEvent) {
		// isChangeAccount is reset to false on first use, so only the next login event after it is
		// set reloads the page. Other login events store the login state. They call getScheme()
		// unless loginType is -1.
		if (isChangeAccount) {
			isChangeAccount = false;
			if (loginSuccessEvent.isLogin) {
				if (!TextUtils.isEmpty(callback_link)) {
					mAgentWeb.getWebCreator().getWebView().loadUrl(callback_link);
				} else {
					mAgentWeb.getWebCreator().getWebView().reload();
				}
			}
		} else {
			isLogin = loginSuccessEvent.isLogin;
			if (loginSuccessEvent.loginType != -1) {
				getScheme();
			}
		}
	}

	private double latitude = 0;
	private double longitude = 0;

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {

		// A null location skips the URL handling, but deactivate() still runs on every callback.
		if (tencentLocation != null) {
			latitude = tencentLocation.getLatitude();
			longitude = tencentLocation.getLongitude();
			// loadUrl must already be set when a location arrives, since it is read without a null
			// check.
			if (loadUrl.contains(AppConstants2.SCHEME_PAGE_URL)) {
				getScheme();
			} else {
				if (checkisLishi(loadUrl)) {
					ll_is_black.setVisibility(View.VISIBLE);
				} else {
					checkUrl();
				}
			}
		}
		deactivate();
	}

	@Override
	public void onStatusUpdate(String s, int i, String s1) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any permission result, granted or not, stops the permission window from being shown
		// again.
		isshowauthoritys = false;
		if (authoritysDialog != null) {
			authoritysDialog.dismiss();
		}
		// 任一权限被拒绝即视为未授权
		boolean isGranted = true;
		// An empty grantResults leaves isGranted true.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				isGranted = false;
				break;
			}
		}
		switch (requestCode) {
			case 36:
				if (isGranted) {
					if (_mActivity.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", "com.example.app") == PackageManager.PERMISSION_GRANTED) {
						checkLocationStatus();
					}
				} else if (WrapperApplication.getAppConfig().app_verify == 0) {
					showPermissionDialog(36, getString(R.string.s_disabled_location_s));
				} else {
					if (System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0L) > AppConstants2.PERMISSION_TIP_INTERVAL) {
						showPermissionDialog(36, getString(R.string.s_disabled_location_s));
					} else {
						showToast(getString(R.string.s_disabled_location_s));
						getScheme();
					}
					// The timestamp is written after the comparison, so each check measures from
					// the previous denial.
					mmkv.encode("LOCATION_STR", true);
					mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
				}
				break;
			case 54:
				if (isGranted) {
					mmkv.encode("get_is_open_setp", true);
					EventDispatcher.getInstance().post(new StepEvent());
				} else {
					showPermissionDialog(54, "请设置健康运动权限,否则无法正常获取步数");
				}
				break;
			case 72:
				if (isGranted) {
					saveVideo();
				} else {
					String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxss);
					if (WrapperApplication.getAppConfig().app_verify == 0) {
						showPermissionDialog(72, message);
					} else {
						// Cases 72, 40, 41 and 83 share one WRITE_EXTERNAL_STORAGE_STR_TIME key,
						// so a denial in any of them throttles the dialog for all.
						if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.PERMISSION_TIP_INTERVAL) {
							showPermissionDialog(72, message);
						} else {
							showToast(getString(R.string.s_store_permissions));
						}
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
					}
				}
				break;
			case 40:
				if (isGranted) {
					havePermission(requestCode);
				} else {
					String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);
					if (WrapperApplication.getAppConfig().app_verify == 0) {
						showPermissionDialog(40, message);
					} else {
						if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.PERMISSION_TIP_INTERVAL) {
							showPermissionDialog(40, message);
						} else {
							showToast(getString(R.string.s_store_permissions));
						}
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
					}
				}
				break;
			case 41:
				if (isGranted) {
					havePermission(41);
				} else {
					String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_ad_shouyi);
					if (WrapperApplication.getAppConfig().app_verify == 0) {
						showPermissionDialog(41, message);
					} else {
						if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.PERMISSION_TIP_INTERVAL) {
							showPermissionDialog(41, message);
						} else {
							showToast(getString(R.string.s_store_permissions));
						}
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
					}
				}
				break;
			case 83:
				if (isGranted) {
					havePermission(requestCode);
				} else {
					String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxwjbdcz);
					if (WrapperApplication.getAppConfig().app_verify == 0) {
						// For code 83 the dialog is opened with request code 40.
						showPermissionDialog(40, message);
					} else {
						if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.PERMISSION_TIP_INTERVAL) {
							showPermissionDialog(40, message);
						} else {
							showToast(getString(R.string.s_store_permissions));
						}
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
						mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void havePermission(int requestPermissionCode) {
		switch (requestPermissionCode) {
			case 36:
				if (_mActivity.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", "com.example.app") == PackageManager.PERMISSION_GRANTED) {
					//去定位
					checkLocationStatus();
				}
				break;
			case 54:
				mmkv.encode("get_is_open_setp", true);
				EventDispatcher.getInstance().post(new StepEvent());
				break;
			case 72:
				saveVideo();
				break;
			case 41:
				getVideoLink(appJLId);
				break;
			case 40:
				showSaveImgDialog(extra);
				break;
			case 81://保存
				// Image loading and saving run off the main thread. The single image and the list
				// are handled independently, and either may be absent.
				if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_url)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							BitmapLoader.saveBitmap(BitmapLoader.loadBitmap(viewVo.value.img_url));
						}
					}).start();
				}
				if (viewVo != null && viewVo.value != null && !TextUtils.isEmpty(viewVo.value.img_list_url)) {
					// img_list_url holds a JSON array of URL strings. For example,
					// ["a.jpg","b.jpg"] gives two batch saves.
					viewVo.value.img_list_url_str = new Gson().fromJson(viewVo.value.img_list_url, new TypeToken<List<String>>() {
					}.getType());
					// ImageBatchState.savedPaths is cleared before the batch thread starts, so it
					// only covers this batch.
					ImageBatchState.savedPaths = "";
					new Thread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < viewVo.value.img_list_url_str.size(); i++) {
								BitmapLoader.saveBitmapInBatch(BitmapLoader.loadBitmap(viewVo.value.img_list_url_str.get(i)));
							}
						}
					}).start();
				}
				break;
			case 82://分享
				// Sharing reads webViewVo, not viewVo.
				showShareSystemDialog(webViewVo.value.text_data, webViewVo.value.file_url);
				break;
			case 83://下载
				downloadFiles();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mAgentWeb != null && mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
			// With the is_webveiw_qr flag set, the web view is neither resumed nor reloaded here.
			// Otherwise timers resume before the reload.
			if (WrapperApplication.getMmkv().decodeBool("is_webveiw_qr")) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 10000);
				String.format("AppSdk.%1$s('%2$s',{'result':'%3$s'})", viewVo.callback,
						viewVo.value.callback_name, WrapperApplication.getMmkv().decodeString("is_webveiw_qr_str"));

			} else {
				mAgentWeb.getWebCreator().getWebView().resumeTimers();
				mAgentWeb.getWebCreator().getWebView().reload();
			}
		}
		// Any promote dialog still showing is closed on resume.
		if (promoteDialog != null) {
			if (promoteDialog.isShowing()) {
				promoteDialog.dismiss();
			}
		}
		super.onResume();
		// A maxProgress of 0 means nothing is pending. start() runs only while progress is below
		// maxProgress.
		if (maxProgress != 0) {
			if (maxProgress > progress) {
				start();
			}
		}

		// A LianMaiEvent with state 0 is posted on every resume.
		EventDispatcher.getInstance().post(new LianMaiEvent(0));
	}

	@EventHandler
	public void onStepEvent(FileEvent event) {

	}

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();
		try {
			// Only type 1 changes the status bar. Exceptions are dropped so becoming visible does
			// not fail.
			if (type == 1) {
				ImmersionBar.with(this).o00O0o00(statusBarView).oo0oOO0(false)
						.o000O00(R.color.colorFore).o0000OOo();
			}
		} catch (Exception exception) {
		}
	}
}
