/*
 * Shows the VIP purchase page. Products come from one source in China, and from both Google Play
 * and PayPal elsewhere. Each response callback stores its products in a manager and asks the view
 * model to rebuild the items. A 30-second countdown guards the load: it hides the loading view
 * once the view model has products, or shows the fail view with a reload button when time runs
 * out. Payment listeners for four providers are registered once the view observables are set up;
 * each one records behaviour logs and pushes a success, cancelled or failed status into the view
 * model on the main thread.
 */
package com.tortadex.module_topup.page.vip;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.safe.MD5;
import com.pelnemex.payment.api.callback.PayCallback;
import com.pelnemex.tracker.advertise.AdvertiseTrackHelper;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.GlobalApplication;
import com.pelnemex.tortadex.viewmodel.livedata.VIPProductInfo;
import com.tortadex.lib_base.util.BoughtProductUtil;
import com.tortadex.lib_base.util.StorageUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_edit.view.PageLoadLayout;
import com.tortadex.module_topup.BR;
import com.tortadex.module_topup.R;
import com.tortadex.module_topup.data.VIPRightsData;
import com.tortadex.module_topup.databinding.TopupActivityVipBinding;
import com.tortadex.module_topup.page.topup.TopupViewModel;
import com.tortadex.module_topup.util.GoogleVIPProductManager;
import com.tortadex.module_topup.util.OverseaVIPProductUtil;
import com.tortadex.module_topup.util.PaypalVIPProductManager;
import com.tortadex.module_topup.util.TopupUtil;
import com.tortadex.module_topup.util.VIPProductManager;
import com.melvovan.client.net.HttpPostLog;
import com.melvovan.client.util.FileZip;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.StatusBarHelper;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/topup/vip")
public class VIPActivity extends BaseActivity<TopupActivityVipBinding, VIPViewModel> {
    private static final String TAG = "VIPActivity";

    public static final String FROM_PAGE = "fromPage";
    
    private VIPRightsAdapter rightsAdapter;
    private CountDownTimer timer;
    
    /**
     * Parses the China product response. Only a status of "1" is used, and the coin_product array
     * under data goes to VIPProductManager. Errors and other statuses leave the list empty, so the
     * countdown later shows the fail view.
     */
    private StringCallback cnDataCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        
        }
    
        @Override
        public void onResponse(String response, int id) {
            if(response == null) return;
            try
            {
                JSONObject obj = new JSONObject(response);
                String statusResult = obj.optString("status");
                if ("1".equals(statusResult))
                {
                    JSONObject data = obj.optJSONObject("data");
                    // If data is absent, optJSONObject returns null. The resulting exception is
                    // caught below and logged, and the page waits for the countdown.
                    JSONArray coins = data.optJSONArray("coin_product");
                    VIPProductManager.getInstance().saveVIPProductInfo(coins);
                    viewModel.initProductItem();
                }
    
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e(TAG, "onResponse Exception:"+e.getMessage());
            }
        }
    };
    
    /**
     * Same handling as cnDataCallback, except the products are stored in GoogleVIPProductManager.
     */
    private StringCallback googleDataCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        
        }
    
        @Override
        public void onResponse(String response, int id) {
            if(response == null) return;
            try
            {
                JSONObject obj = new JSONObject(response);
                String statusResult = obj.optString("status");
                if ("1".equals(statusResult))
                {
                    JSONObject data = obj.optJSONObject("data");
                    JSONArray coins = data.optJSONArray("coin_product");
                    GoogleVIPProductManager.getInstance().saveVIPProductInfo(coins);
                    viewModel.initProductItem();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e(TAG, "onResponse Exception:"+e.getMessage());
            }
        }
    };
    
    /**
     * Same handling for PayPal products. Outside China this callback and the Google one both run,
     * and each calls initProductItem when its own data arrives.
     */
    private StringCallback paypalDataCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        
        }
    
        @Override
        public void onResponse(String response, int id) {
            if(response == null) return;
            try
            {
                JSONObject obj = new JSONObject(response);
                String statusResult = obj.optString("status");
                if ("1".equals(statusResult))
                {
                    JSONObject data = obj.optJSONObject("data");
                    JSONArray coins = data.optJSONArray("coin_product");
                    PaypalVIPProductManager.getInstance().saveVIPProductInfo(coins);
                    viewModel.initProductItem();
                }
    
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e(TAG, "onResponse Exception:"+e.getMessage());
            }
        }
    };
    
    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.topup_activity_vip;
    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Page exposure is logged only when the launching intent carries extras.
        if(getIntent() != null && getIntent().getExtras() != null)
        {
            String fromPage = getIntent().getExtras().getString(FROM_PAGE);
            exposePageLog(fromPage);
        }
        
        // Starts the fetch and the countdown before the list views are set up. Products that
        // arrive later are picked up by the timer ticks, which poll viewModel.productList.
        refreshProductList();
        viewModel.setFragmentActivity(this);
    
        // The product list is given a layout manager that refuses vertical scrolling, so the
        // RecyclerView does not scroll vertically by itself.
        LinearLayoutManager layoutManager =new LinearLayoutManager(VIPActivity.this){
            @Override
            public boolean canScrollVertically() {
                //是否可以垂直滑动
                return false;
            }
        };
        binding.recyclerViewProduct.setLayoutManager(layoutManager);
    
        rightsAdapter = new VIPRightsAdapter(VIPRightsData.getList());
        binding.recyclerViewRights.setAdapter(rightsAdapter);
        binding.recyclerViewRights.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        
        // The reload button restarts the whole fetch, including a fresh countdown.
        binding.pageLoad.setOnPageLoadLayoutListener(new PageLoadLayout.OnPageLoadLayoutListener() {
            @Override
            public void onClickReloadBtn() {
                refreshProductList();
            }
        });
    }
    
    /**
     * A null or empty source page sends no exposure record; only the debug line is written.
     */
    private void exposePageLog(String fromPage){
        Log.d(TAG, "fromPage:"+fromPage);
        if(!TextUtils.isEmpty(fromPage)){
            Map<String, String> expose_logMap = new HashMap<>();
            expose_logMap.put("__sourcePage__", fromPage);
            WxBehaviorLog.getInstance().uploadLogRecord("expose_vipPage", expose_logMap);
        }
    }
    
    /**
     * The region test picks the sources. In either case the loading view is shown and the timer
     * started right after the requests are issued.
     */
    private void refreshProductList(){
        if(!LocalEnvUtil.isCN())
        {
            OverseaVIPProductUtil.loadGoogleVIPProductInfo(null, googleDataCallback);
            OverseaVIPProductUtil.loadPaypalVIPProdutInfo(paypalDataCallback);
        }
        else
        {
            BoughtProductUtil.loadVIPProductInfo(cnDataCallback);
        }
        
        binding.pageLoad.showLoadingView();
        startCountDownTimer();
    }
    
    private void startCountDownTimer()
    {
        // Runs for 30 s, with a tick roughly every second.
        timer = new CountDownTimer(30*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long remainSecond = millisUntilFinished / 1000;
                Log.d(TAG, "onTick--- " + remainSecond);
    
                // Products arrived: hide the loading view and stop waiting
                if(viewModel.productList != null && viewModel.productList.size() > 0){
                    binding.pageLoad.hideAll();
                    
                    stopCountDownTimer();
                }
                
                // Fires about 8 s after start. For example, a millisUntilFinished of 22400 gives
                // 22400/1000 = 22, so the net_status_excp toast appears while loading continues.
                if(timer !=null && remainSecond == 30 - 8){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        Log.d(TAG, "isActivityTransitionRunning" + isActivityTransitionRunning());
                    }
                    ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.net_status_excp);
                }
            }
            
            @Override
            public void onFinish() {
                // Reached only if no tick saw products within the 30 s, because a tick that finds
                // them cancels the timer first.
                ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.network_exception);
                binding.pageLoad.showFailView();
                stopCountDownTimer();
            }
        };
        
        Log.d(TAG, "startCountDownTimer");
        timer.start();
    }
    
    /**
     * Cancels the current timer. It is called from the tick that found products and from onFinish.
     */
    private void stopCountDownTimer()
    {
        Log.d(TAG, "stopCountDownTimer");
        
        if(timer !=null){
            Log.d(TAG, "stopCountDownTimer cancel");
        }
        
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks or onFinish from touching the binding after the
        // activity is destroyed.
        if(timer != null){
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Listeners go onto the shared PayCallback instance and capture this activity's view
        // model, so status changes land on this page.
        registerCallback(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void registerCallback(Context context){
        PayCallback.getInstance().registerAliPay(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
            }
    
            // A start failure records a behaviour log and uploads the log archive marked as
            // important.
            @Override
            public void onStartFail() {
                paymentStartFail("AliPay");
                uploadLog("支付宝获取订单失败", true);
            }
    
            @Override
            public void onSuccess(String transactionID) {
                Logger.d(TAG, "AliPay onSuccess");
                paymentSuccessLog("AliPay", transactionID);
                // The status observable drives the bound UI, so it is set on the main thread.
                // AliPay uses runOnUiThread and the other providers use the main Handler, which
                // has the same effect.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_SUCCEED);
                    }
                });
            }
    
            @Override
            public void onCancel() {
                Logger.d(TAG, "AliPay onCancel");
                paymentCancelledLog("AliPay");
                HandlerUtil.getMainHandler().post(() -> {
                    viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_CANCLED);
                });
            }
    
            @Override
            public void onFail(String error, String errorMsg) {
                Logger.d(TAG, "AliPay onFail");
                paymentFailLog("AliPay", error);
                HandlerUtil.getMainHandler().post(() -> {
                    viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_FAILED);
                });
            }
        });
        
        PayCallback.getInstance().registerWeChatPay(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
            }
    
            @Override
            public void onStartFail() {
                paymentStartFail("weChat");
                uploadLog("微信获取订单失败", true);
            }
    
            @Override
            public void onSuccess(String transactionID) {
                Logger.d(TAG, "WeChatPay onSuccess");
                paymentSuccessLog("weChat", transactionID);
                HandlerUtil.getMainHandler().post(() -> {
                    viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_SUCCEED);
                });
            }
    
            @Override
            public void onCancel() {
                Logger.d(TAG, "WeChatPay onCancel");
                paymentCancelledLog("weChat");
                HandlerUtil.getMainHandler().post(() -> {
                    viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_CANCLED);
                });
            }
    
            @Override
            public void onFail(String error, String errorMsg) {
                Logger.d(TAG, "WeChatPay onFail");
                paymentFailLog("weChat", error);
                HandlerUtil.getMainHandler().post(() -> {
                    viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_FAILED);
                });
            }
        });
        
        PayCallback.getInstance().registerGooglePay(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
            }
        
            @Override
            public void onStartFail() {
            
            }
        
            @Override
            public void onSuccess(String transactionID) {
                Logger.d(TAG, "GooglePay onSuccess");
                // A success ID starting with "{" is treated as a report that failed. That payload
                // is uploaded with the logs instead of recorded as a success, but the status is
                // still set to succeeded.
                if(transactionID.startsWith("{")){
                    uploadLog("GooglePlay支付成功，上报失败："+transactionID, true);
                }else{
                    paymentSuccessLog("GooglePlay", transactionID);
                }
                HandlerUtil.getMainHandler().post(() -> {
                    viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_SUCCEED);
                });
            }
        
            @Override
            public void onCancel() {
                Logger.d(TAG, "GooglePay onCancel");
                paymentCancelledLog("GooglePlay");
                HandlerUtil.getMainHandler().post(() -> {
                    viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_CANCLED);
                });
            }
        
            @Override
            public void onFail(String error, String errorMsg) {
                Logger.d(TAG, "GooglePay onFail");
                paymentFailLog("GooglePlay", error);
                // Google Play and PayPal failures also upload the log archive, while AliPay and
                // WeChat failures only write the behaviour log.
                uploadLog("GooglePlay支付失败："+error, true);
                HandlerUtil.getMainHandler().post(() -> {
                    viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_FAILED);
                });
            }
        });
        
        PayCallback.getInstance().registerPayPal(new PayCallback.IPayListener() {
            @Override
            public void onStart() {
            
            }
        
            @Override
            public void onStartFail() {
            
            }
        
            @Override
            public void onSuccess(String transactionID) {
                Logger.d(TAG, "PayPal onSuccess");
                // Same check as for Google Play.
                if(transactionID.startsWith("{")){
                    uploadLog("PayPal支付成功，上报失败："+transactionID, true);
                }else{
                    paymentSuccessLog("PayPal", transactionID);
                }
                HandlerUtil.getMainHandler().post(() -> {
                    viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_SUCCEED);
                });
            }
        
            @Override
            public void onCancel() {
                Logger.d(TAG, "PayPal onCancel");
                paymentCancelledLog("PayPal");
                HandlerUtil.getMainHandler().post(() -> {
                    viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_CANCLED);
                });
            }
        
            @Override
            public void onFail(String error, String errorMsg) {
                Logger.d(TAG, "PayPal onFail");
                paymentFailLog("PayPal", error);
                uploadLog("PayPal支付失败："+error, true);
                HandlerUtil.getMainHandler().post(() -> {
                    viewModel.mPayStatus.set(TopupViewModel.PAY_STATUS_FAILED);
                });
            }
        });
    }
    
    /**
     * Without a network this shows a toast and sends nothing. Otherwise a background thread does
     * the zipping and posting, so file work stays off the caller's thread.
     */
    private void uploadLog(String errorInfo, boolean isImportance){
        if(!NetWorkUtil.isConnectNet(this)){
            ToastUtil.showSafe(this, getString(R.string.current_no_net));
            return;
        }
        // Zip the log directory (if present) and send it along with the message
        Thread t = new Thread(()->{
            String filePath=null;
            String email = "log-recipient@example.com";
            // When the log directory exists, it is zipped into the cache directory under a random
            // MD5-of-UUID name. Otherwise filePath stays null and only the message is posted.
            if (new File(StorageUtil.LOG_DIR).exists()) {
                String zipName = MD5.getMD5(UUID.randomUUID().toString())+ ".zip";
                String zipPath = StorageUtil.CACHE_DIR + File.separator + zipName;
                String[] logFileName = {StorageUtil.LOG_DIR};
                FileZip.zipFiles(logFileName, zipPath);
                filePath = zipPath;
            }

            //发送邮件
            HttpPostLog.postMsgAndFile(email, errorInfo, filePath, isImportance);
        });
        t.start();
    }

    private void paymentStartFail(String payment) {
        Map<String,String> logMap = new HashMap<>();
        logMap.put("__payment__", payment);//支付方式
        logMap.put("__causeOfFailure__", "startPayProcess payinfo is null !");
        WxBehaviorLog.getInstance().uploadLogRecord("expose_localMusicPage",logMap);
    }
    
    private void paymentCancelledLog(String payment){
        Map<String,String> logMap = new HashMap<>();
        logMap.put("__payment__", payment);//支付方式
        WxBehaviorLog.getInstance().uploadLogRecord("expose_localMusicPage",logMap);
    }
    
    /**
     * Builds the success record from the product currently selected in the view model, so
     * productList must hold an entry at itemIndex when a payment succeeds.
     */
    private void paymentSuccessLog(String payment, String transactionID) {
        Map<String,String> logMap = new HashMap<>();
        logMap.put("__payment__", payment);//支付方式
        logMap.put("__transactionID__", transactionID);//订单ID
        logMap.put("__priceTag__", "");//价码
        logMap.put("__purchaseType__", "VIP");//商品分类
        VIPProductInfo mProduct = viewModel.productList.get(viewModel.itemIndex.get()).getInfo();
        String vipType = mProduct.getType();
        // monthly, quarterly and yearly are shortened to month, quarter and year; any other type
        // is logged unchanged.
        if(mProduct.getType().equals("monthly")){
            vipType = "month";
        }else if(mProduct.getType().equals("quarterly")){
            vipType = "quarter";
        }else if(mProduct.getType().equals("yearly")){
            vipType = "year";
        }
        logMap.put("__VIPType__", vipType);
        WxBehaviorLog.getInstance().uploadLogRecord("expose_buyLullyPage_paySucceeded",logMap);
    
        String productid = mProduct.getProductId();
        String name = TopupUtil.coinProductName.get(productid);
        // Products missing from coinProductName are reported under the fixed name "Android
        // Lollies".
        if(name == null){
            name = "Android Lollies";
        }
        AdvertiseTrackHelper.getInstance().reportOrderAdsToAliyun(this, transactionID, productid, name);
    }
    
    private void paymentFailLog(String payment, String failReason){
        // Time elapsed since the buy click, logged in whole seconds: for example, 12500 ms gives
        // "12".
        long timeElapsed = System.currentTimeMillis() - viewModel.mClickToBuyTime;
        Map<String,String> logMap = new HashMap<>();
        logMap.put("__payment__", payment);//支付方式
        logMap.put("__duration__", String.valueOf(timeElapsed/1000));//用秒做单位
        logMap.put("__causeOfFailure__", failReason);
        WxBehaviorLog.getInstance().uploadLogRecord("expose_buyLullyPage_payFailed",logMap);
    }
    
}
