/*
 * Connects an account web page in the activity's WebView to the native login state. The
 * constructor configures the WebView once: shared settings, a JavaScript bridge exposed as
 * "account", a client that toggles the progress bar and sends outside links to other apps, and a
 * download listener. Page script calls the bridge to read network state and the stored user
 * record. It also uses the bridge to report login, logout and user-data changes, to share text, to
 * open local asset pages or the browser, and to close the activity. onWebJump and onBackToNative
 * post their work to the main handler.
 */
package com.tortadex.module_topup.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnemex.common.GooglePlayUtil;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.interfa.Callback;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetWorkUtil;
import com.tortadex.lib_base.account.LicenseManager;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.MyAccountListener;
import com.tortadex.lib_base.account.UserVipManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.base.CommonActivity;
import com.tortadex.lib_base.helper.WebViewHelper;
import com.tortadex.lib_base.util.ShareUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_topup.R;
import com.tortadex.module_topup.databinding.TopupActivityAccountBinding;

import org.json.JSONObject;

public class AccountDlg {
   private String TAG = "AccountDlg";
   private CommonActivity mActivity;
   private TopupActivityAccountBinding mBinding;


   public AccountDlg(CommonActivity activity, TopupActivityAccountBinding binding) {
      mActivity = activity;
      mBinding = binding;
      // Setup runs in the constructor, so the binding's WebView must already exist when this
      // object is created.
      initSetting();
   }

   /**
    * Builds a configured instance the same way as the constructor; keep the returned object to
    * call syncCookie later.
    */
   public static AccountDlg setDelegate(CommonActivity activity, TopupActivityAccountBinding binding) {
      AccountDlg accountDlg = new AccountDlg(activity, binding);
      return accountDlg;
   }

   private void initSetting() {
      // 初始化设置
      WebView webView = mBinding.fwvWebView;
      WebViewHelper.initSetting(webView);
      // "account" is the name of the global object that page script uses to call the bridge
      // methods below.
      webView.addJavascriptInterface(new WebAppInterface(mActivity), "account");
      webView.setWebViewClient(new MyWebViewClient());
      webView.setWebChromeClient(new WebChromeClient());
      webView.setDownloadListener(new WebViewDownLoadListener());
   }

   public class WebAppInterface {
      private String TAG = "WebAppInterface";
      private Context mContext;

      /**
       * Instantiate the interface and set the context
       */
      public WebAppInterface(Context c) {
         mContext = c;
      }

      /**
       * 网络是否连接
       */
      @JavascriptInterface
      public boolean isNetConnect() {
         return NetWorkUtil.isConnectNet(mContext);
      }

      /**
       * wifi是否连接
       */
      @JavascriptInterface
      public boolean isWifiConnect() {
         return NetWorkUtil.isWifiConnect(mContext);
      }

      /**
       * 注册
       */
      @JavascriptInterface
      public void onRegister() {
         Logger.d(TAG, "onRegister");
      }

      /**
       * 获取用户信息
       */
      @JavascriptInterface
      public String getData() {
         Logger.d(TAG, "getData");
         // Returns the empty string when no user is stored, so script can test for an empty value
         // instead of null.
         String data = "";
         UserInfo userData = LoginManager.getInstance().getUserInfo();
         if (userData != null) {
            data = userData.getOriginal_data();
         }

         return data;
      }

      /**
       * 登录
       */
      @JavascriptInterface
      public void onLogin(String data) {
         Logger.d(TAG, "onLogin：" + (data == null ? "" : data.length()));
         // An empty string or "{}" means the page has no user; this is handled as a failed login,
         // with a toast and a null result.
         if (!TextUtils.isEmpty(data) && !data.equals("{}")) {
            UserInfo userInfo = UserInfo.parse2Bean(data);
            // Hands the page's user record to exchangeToken; the activity closes only once that
            // call's callback fires.
            MyAccountListener.getInstance().exchangeToken(userInfo, new Callback() {
               @Override
               public void onCallback(Object o) {
                  if (mActivity != null) {
                     mActivity.finishWithAnimation();
                  }
               }
            });
         } else {
            ToastUtil.show(mActivity, R.string.login_fail);
            MyAccountListener.getInstance().onLoginResult(null);
         }
      }

      /**
       * 登出
       */
      @JavascriptInterface
      public void onLogout() {
         Logger.d(TAG, "onLogout");
         // Clears the login, VIP, license and user-VIP stores together, then raises the shared
         // changed flag before closing.
         LoginManager.getInstance().clearUserInfo();//清除本地用户信息
         VipManager.getInstance().clearVipInfo();
         LicenseManager.getInstance().clearLicenseInfo();
         UserVipManager.getInstance().clearUserVipInfo();
         MyAccountListener.hasUserInfoChanged = true;
         //结束activity
         if (mActivity != null) {
            mActivity.finishWithAnimation();
         }
      }

      /**
       * 信息改变
       */
      @JavascriptInterface
      public void onDataChanged(String data) {
         Logger.d(TAG, "onDataChanged:" + (data == null ? "" : data.length()));

         if (!TextUtils.isEmpty(data) && !data.equals("{}")) {//有用户信息

            UserInfo userInfo = UserInfo.parse2Bean(data);
            if (userInfo == null) {
               MyAccountListener.getInstance().onLoginResult(null);
               return;
            }

            // With a stored user there are three outcomes. Identical raw data does nothing. The
            // same identity token keeps the local as_api_token on the new record and saves it
            // without an exchange. Any other case, including no stored user, sends the new record
            // through exchangeToken with no callback.
            UserInfo localUserInfo = LoginManager.getInstance().getUserInfo();
            if (localUserInfo != null && userInfo != null) {
               if (data.equals(localUserInfo.getOriginal_data())) {//数据没更改
                  Logger.d(TAG, "onDataChanged return 1");
                  return;
               }
               String identity_token = localUserInfo.getIdentity_token();
               if (identity_token != null && identity_token.equals(userInfo.getIdentity_token())) {
                  String as_api_token = localUserInfo.getAs_api_token();
                  // Carries over the stored token because the page's record replaces the local one
                  // when saved.
                  userInfo.setAs_api_token(as_api_token);
                  LoginManager.getInstance().saveUserInfo(userInfo, false);
                  Logger.d(TAG, "onDataChanged return 2");
                  return;
               }
            }
            MyAccountListener.getInstance().exchangeToken(userInfo, null);
         } else {//无用户信息
            MyAccountListener.getInstance().onLoginResult(null);
         }
      }

      /**
       * 返回原生
       */
      @JavascriptInterface
      public void onBackToNative() {
         Logger.d(TAG, "onBackToNative");
         // A zero delay still posts to the main handler, so the close runs on the main thread
         // rather than on the bridge thread.
         finishWithAnimationDelay(0);
      }

      /**
       * 打开本地h5页面
       *
       * @param page
       * @param query
       */
      @JavascriptInterface
      public void onWebJump(String action, String page, String route, String query) {
         String url = "file:///android_asset/" + page + "/index.html#/" + route;
         url += ("?" + query);
         final String finalUrl = url;
         // loadUrl must run on the main thread, so the load is posted there from the bridge
         // thread.
         HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
               mBinding.fwvWebView.loadUrl(finalUrl);
            }
         });
      }

      /**
       * 保存log
       *
       * @param message
       */
      @JavascriptInterface
      public void onSaveLog(String message) {
         Logger.d(TAG, "onSaveLog: " + message);
      }

      /**
       * 分享
       *
       * @param appName
       * @param json
       */
      @JavascriptInterface
      public void onShare(String appName, String json) {
         Logger.d(TAG, "onShare: " + appName + ", " + json);
         share(mActivity, appName, json);
      }

      @JavascriptInterface
      public String getDeviceModel() {
         JSONObject jsonObject = new JSONObject();
         try {
            // If put throws, the trace is printed and "{}" is returned.
            jsonObject.put("model", android.os.Build.MODEL);
         } catch (Exception e) {
            e.printStackTrace();
         }
         String s = jsonObject.toString();
         Logger.d(TAG, "getDeviceModel: " + s);
         return s;
      }

      @JavascriptInterface
      public void onOpenBrowser(String url) {
         // Any failure, such as no app able to open the address, is printed and dropped, so script
         // gets no signal of it.
         try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(it);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * 分享
    */
   private void share(Context context, String name, String obj) {
      String title = mActivity.getString(R.string.about_share);
      String appName = mActivity.getString(R.string.app_name);

      // A null or empty target goes straight to the general share sheet. A named target tries that
      // app first and falls back to the sheet whenever the result is not Success, which includes
      // an unrecognised name because result then stays Unknown.
      if (TextUtils.isEmpty(name)) {
         ShareUtil.shareToAll(context, appName, title, obj);
      } else {
         ShareUtil.StartResult result = ShareUtil.StartResult.Unknown;
         switch (name) {
            case "weixin":
               result = ShareUtil.shareTextToWeChatFriend(mActivity, obj);
               break;
            case "weibo":
               result = ShareUtil.shareMultiPicToWb(mActivity, obj, null);
               break;
            case "douban":
               result = ShareUtil.shareToDouban(mActivity, obj);
               break;
            case "facebook":
               result = ShareUtil.shareToFacebook(mActivity, obj, null);
               break;
            case "google":
               result = ShareUtil.shareToGooglePlus(mActivity, obj);
               break;
            case "twitter":
               result = ShareUtil.shareToTwitter(mActivity, obj, null);
               break;
         }
         if (!ShareUtil.StartResult.Success.equals(result)) {
            ShareUtil.shareToAll(context, appName, title, obj);
         }
      }
   }

   /**
    * 同步cookie
    *
    * @param context
    * @param h5Url    h5地址
    * @param cookie   cookie
    */
   public void syncCookie(Context context, String h5Url, String cookie) {
      // Before Lollipop the sync manager must be created before CookieManager is used.
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
         CookieSyncManager.createInstance(context);
      }

      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);
      // An empty cookie string clears session and persistent cookies instead of setting any.
      if (TextUtils.isEmpty(cookie)) {
         cookieManager.removeSessionCookie();
         cookieManager.removeAllCookie();
      } else {
         // Each ";"-separated piece is set on its own, e.g. "a=1; b=2" sets "a=1" and " b=2" for
         // h5Url.
         String[] split = cookie.split(";");
         for (String s : split) {
            cookieManager.setCookie(h5Url, s);
         }
      }
      // Pushes the cookie changes to storage after all updates are made.
      CookieSyncManager.getInstance().sync();
   }

   /**
    * Shows the progress bar while a page loads and decides which navigations stay in this WebView.
    */
   public class MyWebViewClient extends WebViewClient {
      @Override
      public void onPageStarted(WebView webView, String url, Bitmap favicon) {
         super.onPageStarted(webView, url, favicon);
         mBinding.pbProgressBar.setVisibility(View.VISIBLE);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         mBinding.pbProgressBar.setVisibility(View.GONE);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         WebView.HitTestResult hitTestResult = view.getHitTestResult();
         // Returning false lets the WebView load the URL itself, which also happens when no
         // hit-test result is available.
         if (TextUtils.isEmpty(url) || hitTestResult == null) {
            return false;
         }
         Logger.d(TAG, "shouldOverrideUrlLoading: " + "type=" + hitTestResult.getType() + ",extra=" + hitTestResult.getExtra());
         // Play Store detail links with a non-empty hit-test extra go to the Play helper instead
         // of loading here.
         if (!TextUtils.isEmpty(hitTestResult.getExtra()) && url.startsWith("https://play.google.com/store/apps/details")) {
            GooglePlayUtil.jumpToWebGooglePlayByUrl(mActivity, url);
            return true;
         }
         if (URLUtil.isNetworkUrl(url)) {
            // Outside pages open in the browser, so they never get the account bridge.
            try {
               mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
               e.printStackTrace();
            }
            return true;
         }
         // Non-network schemes, such as the file: asset pages opened by onWebJump, keep loading in
         // this WebView.
         return false;
      }

   }

   /**
    * 监听浏览器下载
    */
   public class WebViewDownLoadListener implements DownloadListener {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
         try {
            Logger.d(TAG, "onDownloadStart: url=" + url + ", contentLength=" + contentLength);
            // Only http or https downloads are handed to an outside viewer, started as a new task;
            // other schemes are skipped, and any exception is logged.
            if (URLUtil.isNetworkUrl(url)) {
               Intent intent = new Intent(Intent.ACTION_VIEW);
               intent.setData(Uri.parse(url));
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               mActivity.startActivity(intent);
            }
         } catch (Exception e) {
            Logger.e(e, "onDownloadStart Exception");
         }
      }
   }

   /**
    * 延时关闭
    *
    * @param delayMillis 延时毫秒数
    */
   private void finishWithAnimationDelay(int delayMillis) {
      // Posts to the main handler so the close runs on the main thread, even when called from a
      // bridge method.
      HandlerUtil.getMainHandler().postDelayed(new Runnable() {
         @Override
         public void run() {
            if (mActivity != null) {
               mActivity.finishWithAnimation();
            }
         }
      }, delayMillis);
   }
}
