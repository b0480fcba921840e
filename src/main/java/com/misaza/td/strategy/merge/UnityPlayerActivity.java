/*
 * Hosts the Unity game view and serves as the Java bridge that the game calls through static
 * methods, each of which reaches the running instance through sPlayerActivity. onCreate sets that
 * reference, adds the UnityPlayer to the layout, and starts billing, analytics, the Facebook login
 * button, the splash progress and the cached config checks. Lifecycle, key, touch and focus
 * callbacks are forwarded to the UnityPlayer. Static calls that touch views are posted to the UI
 * thread through runSafelyOnUiThread, which drops them once onDestroy has cleared the reference.
 * Remote config, home content, banner and purchase state are cached in fields, and a boolean
 * loading flag keeps a second request from starting while one is already in flight.
 */
package com.misaza.td.strategy.merge;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.misaza.td.strategy.merge.adbridge.AdLoader;
import com.misaza.td.strategy.merge.analytics.AnalyticsBootstrap;
import com.misaza.td.strategy.merge.analytics.AnalyticsHelper;
import com.misaza.td.strategy.merge.analytics.FirebaseAnalyticsHelper;
import com.misaza.td.strategy.merge.billing.BillingProducts;
import com.misaza.td.strategy.merge.billing.core.BillingManager;
import com.misaza.td.strategy.merge.billing.core.IBillingGetter;
import com.misaza.td.strategy.merge.config.RemoteConfigHelper;
import com.misaza.td.strategy.merge.model.ConfigResponse;
import com.misaza.td.strategy.merge.notification.InstantWakeupNotifier;
import com.misaza.td.strategy.merge.notification.NotificationUtil;
import com.misaza.td.strategy.merge.notification.UserNotificationManager;
import com.misaza.td.strategy.merge.service.GipsConfigLoader;
import com.misaza.td.strategy.merge.task.ConfigFetchTask;
import com.misaza.td.strategy.merge.task.ServerTimeTask;
import com.misaza.td.strategy.merge.task.UpdateTask;
import com.misaza.td.strategy.merge.util.AppRater;
import com.misaza.td.strategy.merge.util.FacebookEvents;
import com.misaza.td.strategy.merge.util.SharedPrefs;
import com.misaza.td.strategy.merge.util.Utility;
import com.misaza.td.strategy.merge.view.FaqView;
import com.misaza.td.strategy.mergemod.R;
import com.android.billingclient.api.SkuDetails;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdView;
import com.pushmsg.sypj.Utils;
import com.unity3d.player.UnityPlayer;
import com.yz.base.ptoes.MgBSS;

import lib.core.admanager.config.AdConfigRepository;
import lib.core.ads.AdConfig;
import lib.core.ads.AdSlot;
import lib.core.ads.AdSource;
import lib.core.common.codec.ShiftCipher;
import lib.core.common.codec.TextCodec;
import lib.core.common.util.DeviceInfo;
import lib.core.common.util.TextUtil;
import lib.core.growth.event.KeywordEvent;
import app.sync.ServerSyncScheduler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import de.greenrobot.event.EventBus;
import lib.kit.json.JsonException;
import lib.kit.json.JsonObject;

import static com.misaza.td.strategy.merge.notification.UserNotificationManager.NTF_CATEGORY_DAILY_CHALLENGE;
import static com.misaza.td.strategy.merge.notification.UserNotificationManager.NTF_CATEGORY_INSTANT_WAKEUP;
import static com.misaza.td.strategy.merge.notification.UserNotificationManager.NTF_CATEGORY_INSTANT_WAKEUP_DAILY_CHALLENGE;

public class UnityPlayerActivity extends LoginLogActivity implements IBillingGetter {

    /**
     * Delay in milliseconds before verifyIap's timeout message is delivered to mVerifyHandler.
     */
    private static final int REQ_VERIFY_IAP_TIMEOUT = 5000;
    /**
     * The what code of the timeout message that verifyIap posts; its obj carries the purchase
     * signature.
     */
    private static final int MSG_VERIFY_IAP_TIMEOUT = 1;
        /*************** Configuration Logic *****************/

    public static final String KEY_TEST_CONFIG="tst_cfg";//key for test config
    /**
     * The SharedPrefs keys from here through KEY_LAST_TEST_CONFIG_UPDATE_TIME hold the cached test
     * config, its group, its lifetime in seconds and its last update time in milliseconds, and
     * queryConfig compares these values to decide on a refresh.
     */
    public static final String KEY_TEST_CONFIG_GROUP = "tst_cfg_grp";//key for test config group
    public static final String KEY_TEST_CONFIG_EXPIRE_TIME="tst_cfg_exp_tim";//key for test config expire time
    public static final String KEY_LAST_TEST_CONFIG_UPDATE_TIME = "lst_tst_cfg_tim";
    /**
     * Extra names written by createIntentFromNtf and read back by handleIntent.
     */
    public static final String EXTRA_FROM_GAME_MODE="GAME_MODE";
    public static final String EXTRA_FROM_CUSTOM_BG="CUSTOM_BG";
    public static final String EXTRA_NOTIFICATION_CATEGORY = "NOTIFICATION_CATEGORY";
    public static final String EXTRA_FROM_NTF="from_notification";
    public static final String EXTRA_FROM_INSTANT="from_instant";
    /**
     * Seconds since the epoch, taken from the device clock once when the class is loaded.
     */
    public static long serverTimestampInSec = System.currentTimeMillis()/1000;
    /**
     * Overwritten by every handleIntent call, so an intent that does not come from a notification
     * sets it back to false; onDestroy also clears it.
     */
    public static boolean mIsFromNtf = false;

    /**
     * Category of the notification that last launched the activity, or 0. It stays set until the
     * next intent or onDestroy, and the isFrom*Notify checks read it.
     */
    public static int mNtfId = 0;
    /**
     * One-shot flag: handleIntent sends the instant-wake message to Unity only while this is true,
     * then clears it.
     */
    public static boolean mWakeUpBackground = false;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
    	// Multiple-repeat key events go straight to Unity, ahead of the FAQ back-key handling.
    	if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
    	{
    		return mUnityPlayer.injectEvent(event);
    	}
    	// While the FAQ shows, the back key goes back a page, or hides the FAQ on its first page.
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mFaqView.getVisibility() == View.VISIBLE)
    	{
    		// The back action runs only on key up; the matching key down is also consumed below so
    		// Unity never sees half of the press.
    		if (event.getAction() == KeyEvent.ACTION_UP)
    		{
    			if (mFaqView.canGoBack()) mFaqView.goBack(); else mFaqView.setVisibility(View.GONE);
    		}
    		return true;
    	}
    	return super.dispatchKeyEvent(event);
    }


    /**
     * Two-outcome callback; gotFbInfoCallback is the instance this class creates.
     */
    public interface IapVerifyListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Read by queryConfig and CheckRiverTask: while it is true, a refresh that is not forced is
     * skipped so a second load does not start.
     */
    static boolean mLoadingTestConfig=false;
    /**
     * Get the group from test config.
     * @return
     */
    public static String getTestGroup(){
        // Returns the test group stored in SharedPrefs. No request is made here.
        return SharedPrefs.getString(MyApplication.instance, UnityPlayerActivity.KEY_TEST_CONFIG_GROUP);
    }
    /**
     * auto refresh test config
     * @return
     */
    public static String getConfig() {
        // Non-forced form of queryConfig: the caller gets the cached value, and a load starts only
        // when the cache is empty or expired.
        return queryConfig(false);
    }

    public static void CheckHillTask(boolean forceRefresh) {
        // Starts a ConfigFetchTask; forceRefresh is passed through to the task unchanged.
        new ConfigFetchTask(MyApplication.instance, forceRefresh).executeTask();
    }

    /**
     * Returns the cached value at once and never waits for the UpdateTask, so a refresh it starts
     * is not reflected in this call's result.
     */
    public static String CheckRiverTask(boolean forceRefresh) {
        final String key = "key_rv_cfg";
        String config = SharedPrefs.getString(MyApplication.instance, key);
        long lastTime = SharedPrefs.getLong(MyApplication.instance, "rv_last_time");
        long expire = SharedPrefs.getLong(MyApplication.instance, "rv_expire_time");

        // Refreshes when forced, when nothing is cached, or when the age exceeds the stored
        // lifetime. Example: expire 3600 and lastTime two hours ago gives 7200000 > 3600000, so it
        // refreshes. Without a force, a load in progress blocks a new one.
        if ((forceRefresh || TextUtils.isEmpty(config)
                || (System.currentTimeMillis() - lastTime) > expire * 1000) && (!mLoadingTestConfig || forceRefresh)) {
            new UpdateTask(MyApplication.instance, new RiverConfigListener()).executeTask();
        }
        return config;
    }
    /**
     * 解码加密字符串的UDF
     * @param encryptString
     * @return
     */
    public static String EUD(String encryptString) {
        try {
            // Decodes with TextCodec, builds a String using the platform charset, then shifts the
            // characters by -15. Any exception yields the empty string.
            return ShiftCipher.shift(new String(TextCodec.decode(encryptString)), -15);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    /**
     * 编码明码字符串
     * @param src
     * @return
     */
    public static String EUDD(String src) {
        try {
            // Takes the reverse route to EUD: TextUtil.transform, then a shift of +15, then
            // TextCodec encoding of the platform-charset bytes. On error it returns the empty
            // string.
            String value = ShiftCipher.shift(TextUtil.transform(src), 15);
            return TextCodec.encode(value.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * query param config.
     */
    public static void qureyUserGroup(int groupType,int event, int level){
        // The task constructor takes level before event, which is the reverse of this method's
        // parameter order.
        new ParamConfigLoadTask(groupType, level, event).executeTask();
    }

    public static void queryUserTag(boolean forceRefresh) {
    }

    public static void recordFirstWin() {
    }

    public static String queryConfig(boolean immediate) {
        final String key = KEY_TEST_CONFIG;
        String config = SharedPrefs.getString(MyApplication.instance, key);
        long lastTime = SharedPrefs.getLong(MyApplication.instance, KEY_LAST_TEST_CONFIG_UPDATE_TIME);
        long expire = SharedPrefs.getLong(MyApplication.instance, KEY_TEST_CONFIG_EXPIRE_TIME);
        // immediate skips both the age check and the in-flight check. Otherwise a load starts only
        // if the config is missing or stale and no load is running. The old value is returned
        // either way.
        if ((immediate || TextUtils.isEmpty(config) || (System.currentTimeMillis() - lastTime) > expire * 1000)
                && (!mLoadingTestConfig || immediate)) {
            new TestConfigLoadTask().executeTask();
        }
        return config;
    }

    final void addSkuDetails(List<SkuDetails> skuDetailsList) {
        // A null or empty list does nothing. The map is created on first use, and a SKU that
        // arrives again replaces its earlier entry.
        if (null != skuDetailsList && skuDetailsList.size() > 0) {
            if (null == mSkuPrices) {
                mSkuPrices = new HashMap<String, SkuDetails>();
            }
            for (SkuDetails skuDetail : skuDetailsList) {
                mSkuPrices.put(skuDetail.getSku(), skuDetail);
            }
        }
    }

    public static String getUserKeyword(){
        SharedPreferences prefs = MyApplication.instance.getPlayerPrefs();
        // Written by onEventMainThread when a referral keyword arrives. Returns an empty string
        // until then.
        return prefs.getString("SP_FIRST_LAUNCHER_KEYWORD", "");
    }

    /** Handles the extras of an intent launched from a notification.
     * @param intent
     * @param isNewIntent
     */
    private void handleIntent(Intent intent, boolean isNewIntent) {
        // Each call resets the notification state from this intent, so a normal launch clears
        // mIsFromNtf.
        mIsFromNtf = intent.getBooleanExtra(EXTRA_FROM_NTF, false);
        if(mIsFromNtf){
            mNtfId = intent.getIntExtra(EXTRA_NOTIFICATION_CATEGORY,0);
            UserNotificationManager.launchFromNotification(mNtfId);
            // The wake message reaches Unity only for the two instant-wake categories and only
            // when mWakeUpBackground was set; clearing the flag afterwards makes it fire once.
            if((mNtfId == NTF_CATEGORY_INSTANT_WAKEUP||mNtfId == NTF_CATEGORY_INSTANT_WAKEUP_DAILY_CHALLENGE) && mWakeUpBackground){
                //wake up logic.
                UnityPlayer.UnitySendMessage("AdBridge", "OnInstantWakeInvoke", "");
                mWakeUpBackground = false;
            }
            if(mNtfId == NTF_CATEGORY_INSTANT_WAKEUP||mNtfId == NTF_CATEGORY_INSTANT_WAKEUP_DAILY_CHALLENGE){
                Bundle wakeParams = new Bundle();
                // Adds the stored coin count and the current level to the click event. The
                // combined daily-challenge category is logged under its own event name.
                int coin = SharedPrefs.getInt(MyApplication.instance,
                        NotificationUtil.PREF_KEY_COINS,0);
                wakeParams.putInt("coin",coin);
                wakeParams.putInt("level", UserNotificationManager.getCurrentLevel());
                String event = "Instant_wakeup_notify_click";
                if(mNtfId == NTF_CATEGORY_INSTANT_WAKEUP_DAILY_CHALLENGE){
                    event = "Instant_daily_challange_notify_click";
                }
                FirebaseAnalyticsHelper.getInstance(getApplicationContext())
                        .sendEvent(event,wakeParams);
            }
            // Label format example: category 3, custom background 7, instant launch gives
            // "3_custom_inst_7"; the same values without the instant extra give "3_custom_7".
            if(intent.getBooleanExtra(EXTRA_FROM_INSTANT, false)){
                int customId = intent.getIntExtra(EXTRA_FROM_CUSTOM_BG, 0);
                AnalyticsHelper.sendRealTimeEvents("ws_ntf", mNtfId+"_custom_inst_"+customId,"click");
            }else{
                int customId = intent.getIntExtra(EXTRA_FROM_CUSTOM_BG, 0);
                AnalyticsHelper.sendRealTimeEvents("ws_ntf", mNtfId+"_custom_"+customId,"click");
            }
        }
    }

    public static Intent createIntentFromNtf(Context context, int category, int gameMode, int customBg, boolean fromInstant) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra(EXTRA_FROM_NTF, true);
        intent.putExtra(EXTRA_NOTIFICATION_CATEGORY, category);
        intent.putExtra(EXTRA_FROM_GAME_MODE, gameMode);
        intent.putExtra(EXTRA_FROM_CUSTOM_BG, customBg);
        intent.putExtra(EXTRA_FROM_INSTANT, fromInstant);
        // NEW_TASK lets the intent be started from a non-activity context, such as a notification
        // or receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    /**
     * getConfigString
     * @param refresh
     * @return
     */
    public static String getConfigString(String refresh){
        // Returns null before onCreate has run or after onDestroy, because there is no instance to
        // read from.
        if(sPlayerActivity == null){
            return null;
        }
        // The argument is compared to "false" ignoring case; any other string takes the refresh
        // branch below.
        if(refresh.equalsIgnoreCase("false")){
            // The loading flag is set before the task is posted, so repeated calls from Unity do
            // not queue duplicate loads.
            if(sPlayerActivity.mConfigString == null && !sPlayerActivity.mLoadingConfig){
                sPlayerActivity.mLoadingConfig = true;
                runSafelyOnUiThread(new GipsTask());
            }
            // While nothing has been loaded, this falls back to the "config" object inside the
            // cached GipsConfigLoader response. The result may still be null.
            if(TextUtils.isEmpty(sPlayerActivity.mConfigString)){
                GipsConfigLoader loader = new GipsConfigLoader(sPlayerActivity);
                ConfigResponse resp = loader.loadCachedConfig();
                if(resp != null) {
                    try {
                        JsonObject json = new JsonObject(resp.getData());
                        json = json.optJsonObject("config");
                        if (json != null) {
                            sPlayerActivity.mConfigString = json.toString();
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }
            }
            return sPlayerActivity.mConfigString;
        }else {
            // A refresh is posted only when no load is running. The current value, which may be
            // stale or null, is returned immediately.
            if(!sPlayerActivity.mLoadingConfig) {
                sPlayerActivity.mLoadingConfig = true;
                runSafelyOnUiThread(new GipsRefreshTask());
            }
            return sPlayerActivity.mConfigString;
        }
    }

    public static String getDataFilesDir() {
        return sPlayerActivity.getFilesDir().getAbsolutePath();
    }

    public static SkuDetails getSkuDetails(String sku) {
        SkuDetails skuDetails = null;
        // Returns null until SKU details have been stored in mSkuPrices, and also for SKUs those
        // details do not contain.
        if (null != sPlayerActivity.mSkuPrices && null != sPlayerActivity.mSkuPrices.get(sku)) {
            return sPlayerActivity.mSkuPrices.get(sku);
        }

        return skuDetails;
    }

    public static String getSkuPrice(String sku) {
        String price = null;
        if (null != sPlayerActivity.mSkuPrices && null != sPlayerActivity.mSkuPrices.get(sku)) {
            // Returns the formatted price string from the stored SkuDetails, or null under the
            // same conditions as getSkuDetails.
            price = sPlayerActivity.mSkuPrices.get(sku).getPrice();
        }
        return price;
    }
    public static void showBanner(){
        // The banner is built later on the UI thread, but isShowBanner is set at once.
        sPlayerActivity.createAndLoadBanner();
        sPlayerActivity.isShowBanner = true;
    }
    public static void hideBanner(){
        runSafelyOnUiThread(new BannerHideRunnable());
    }
    public static boolean isUserBehaviorLogEnable(){
        return RemoteConfigHelper.isUserBehaviorLogEnable();
    }
    public static void showToast(String message){
        if(sPlayerActivity == null) return;
        Toast.makeText(sPlayerActivity, message, Toast.LENGTH_SHORT).show();
    }
    public static String getActCfg(){
        return CheckRiverTask(false);
    }
    public static boolean isHill(){
        return SharedPrefs.getInt(MyApplication.instance, "key_hill", 0) == 1;
    }

    public static String getVersionName(){
        return Utility.getAppVersionName(sPlayerActivity);
    }

    public static String getHomeConfig(){
        // Returns null until mHomeConfig is set. The first miss posts HomeContentTask, and the
        // loading flag stops later misses from posting it again.
        if(sPlayerActivity.mHomeConfig != null){
            return sPlayerActivity.mHomeConfig;
        }else {
            if(!sPlayerActivity.mLoadingHomeConfig) {
                sPlayerActivity.mLoadingHomeConfig = true;
                runSafelyOnUiThread(new HomeContentTask());
            }
        }
        return null;
    }
    public static void showFAQ(int entrance){
        runSafelyOnUiThread(new FaqOpenRunnable(entrance));

    }
    public static String getAndroidUuid() {
        String uuid = DeviceInfo.getUuid(sPlayerActivity);
        if (TextUtils.isEmpty(uuid)){
            // Unity receives the literal text "null" instead of a null reference when the device
            // id is empty.
            return "null";
        }
        return uuid;
    }
    public static String getLaunchURLString() {
        if (sPlayerActivity == null)
            return null;
        Intent intent = sPlayerActivity.getIntent();
        // Only a launch URI whose scheme begins with the expected prefix is returned as a string;
        // any other launch gives null.
        if (intent.getData() != null) {
            String scheme = intent.getData().getScheme();
            if (scheme.startsWith("fastone")) {
                return intent.getData().toString();
            }
        }
        return null;
    }
    public static void requeryRf() {
        UnityPlayerActivity act = sPlayerActivity;
        if (act == null)
            return;
        // MgBSS is refreshed only when the scheduler accepts the server config request.
        if (ServerSyncScheduler.requestServerConfig(sPlayerActivity, 1, true)) {
            MgBSS.refresh(sPlayerActivity, true);
        }
    }
    public static void performHapticFeedback() {
        UnityPlayerActivity act = sPlayerActivity;
        if (act != null && act.hiddenView != null) {
            // The loop posts six callbacks, at 30, 60, 90, 120, 150 and 180 ms. new Handler()
            // binds to the calling thread's Looper, so this must run on a thread that has one.
            int i = 0;
            do {
                i++;
                new Handler().postDelayed(new HapticFeedbackRunnable(), i * 30);
            } while (i <= 5);
        }
    }
    public static void shareBottle(int[] ids) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
        // ids needs at least two elements; the first two are formatted into the shared text.
        intent.putExtra(Intent.EXTRA_TEXT, String.format("http://www.bottle-share.example/share/bottle/%s/%s", ids[0], ids[1]));
        sPlayerActivity.startActivity(Intent.createChooser(intent, "Share URL"));
    }
    public static void shareApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The share text resource is formatted with the app name and the package name.
        intent.putExtra(Intent.EXTRA_TEXT,
                sPlayerActivity.getResources().getString(R.string.share_app_text,
                        sPlayerActivity.getString(R.string.app_name), sPlayerActivity.getPackageName()));
        intent.setType("text/plain");
        sPlayerActivity.startActivity(Intent.createChooser(intent, "Share via"));
    }
    public static void sendFeedback() {
        // Subject example: the subject resource, then "(" brand model "_" release "_" app version
        // "_" device tag ")".
        Utility.sendEmailToOffical(
                sPlayerActivity,
                (sPlayerActivity.getString(R.string.feedback_email_subject, DeviceInfo.getSubjectTag(sPlayerActivity))
                        + "("
                        + Build.BRAND + " " + Build.MODEL
                        + "_" + Build.VERSION.RELEASE
                        + "_" + Utility.getAppVersionName(sPlayerActivity)
                        + "_" + DeviceInfo.getDeviceTag(sPlayerActivity)
                        + ")"));
    }
    final void getHomeContent(){
        // The flag is set before the task starts so getHomeConfig does not start a second one.
        mLoadingHomeConfig = true;
        HomeConfigTask homeConfigTask = new HomeConfigTask(this);
        homeConfigTask.executeTask();
    }

    /**
     * 推送相关
     */
    public void initPermision(Context context){
        // Checks runtime permissions first, then initializes the push utility with the given
        // context.
        checkPermision();
        Utils.getInstance(context).initTui();
    }

    public void checkPermision(){
        // Runtime grants exist only from API 23. The first missing permission requests the whole
        // array once, with request code 1.
        if (Build.VERSION.SDK_INT >= 23){
            String[] permission = {Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (int i = 0; i < permission.length; i++){
                int check = ContextCompat.checkSelfPermission(this, permission[i]);
                if (check != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this, permission, 1);
                    break;
                }
            }
        }
    }

    private void playSound() {
        mPlayer = MediaPlayer.create(sPlayerActivity, R.raw.splash);
        mPlayer.setVolume(0.3f, 0.3f);
        mPlayer.start();
    }

    final void getGips() {
        // The flag is set before the task starts; getConfigString reads it to avoid starting a
        // duplicate load.
        mLoadingConfig = true;
        GipsConfigTask gettingGipsConfig = new GipsConfigTask(this);
        gettingGipsConfig.executeTask();
    }
    final void purchase(String skuProduct, String purchaseType) {
        // If the billing client has not reported ready, the failure is reported at once and no
        // flow is started.
        if (!mBillingManagerIsReady) {
            mBillingUpdater.notifyPaymentFailure();
            return;
        }

        // Failure reporting is switched on before the flow starts, so an error from this purchase
        // reaches the updater.
        mBillingUpdater.enableFailureReport();
        mBillingManager.initiatePurchaseFlow(skuProduct, purchaseType);
    }

    final void stopSound() {
        if (null != mPlayer) {
            // The player is set to null after stopping, so a second call does nothing.
            mPlayer.stop();
            mPlayer = null;
        }
    }

    public static void hideAndroidSplash(){
        if (sPlayerActivity != null){
            // Does nothing when no activity instance exists.
            sPlayerActivity.onHideSplash();
        }
    }

    protected UnityPlayer mUnityPlayer;
    /**
     * Holds the listener of the latest verifyIap call.
     */
    PurchaseManager.VerifyResultListener mVerifyListener;


    /*************** Business Logic ***************/

    public static boolean sVerifyEnabled = false;
    /**
     * True between onResume and onPause.
     */
    public static boolean mIsRunning = false;

    // Subscription
    public static void startSubscription(String purchaseType, String verifyFlag) {
        // Only the exact string "1" turns verification on, and a null flag leaves it off. The flag
        // is static, so the latest purchase call sets it for everyone.
        sVerifyEnabled = "1".equals(verifyFlag);
        runSafelyOnUiThread(new SubsPurchaseTask(purchaseType));
    }

    public static boolean getRemoveAdsUnlocked(){
        return sPlayerActivity.mIsRemoveAdsUnlocked;
    }

        public static boolean isSubscriptionAvailable() {
            return sPlayerActivity.mHasSubscription;
        }

        public static void buyCredits(String skuProduct) {
            // The one-argument form always requests verification.
            buyCredits(skuProduct, "1");
        }

        public static boolean isNoAdsPriceSku(String skuProduct){
            return BillingProducts.isNoAdsPriceSku(skuProduct);
        }

        // buyCredits with verification param
        public static void buyCredits(String skuProduct, String verifyFlag) {
            sVerifyEnabled = "1".equals(verifyFlag);
            runSafelyOnUiThread(new InAppPurchaseTask(skuProduct));
        }

        /*************** Log Event *****************/

        public static void logEvent(String name) {
            // These logging methods use the instance's AppEventsLogger, which onCreate creates.
            FacebookEvents.logEvent(sPlayerActivity.mEventLogger, name);
        }

        public static void purchaseSuccess(String currency, String amount) {
            FacebookEvents.logPurchase(sPlayerActivity.mEventLogger, amount, null);
        }

        public static void logEvent(String name, String key, String value) {
            FacebookEvents.logEventWithParam(sPlayerActivity.mEventLogger, name, key, value);
        }


        /*************** Life Cycle *****************/

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Unity gets the new configuration as well, because the activity handles these changes
            // itself instead of being recreated.
            mUnityPlayer.configurationChanged(newConfig);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The permission check and push setup run before super.onCreate. requestWindowFeature
            // must come before any content is set.
            initPermision(this);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            getWindow().setFormat(PixelFormat.RGBX_8888);

            FirebaseAnalyticsHelper.getInstance(this);

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The static reference is set before handleIntent and before the UnityPlayer exists,
            // so the static bridges called during startup find this instance.
            sPlayerActivity = this;

            handleIntent(getIntent(),false);
            mUnityPlayer = new UnityPlayer(this);
            setContentView(R.layout.unity_activity);

            FrameLayout layout = findViewById(R.id.unity_player_layout);
            mBannerContainer = findViewById(R.id.banner_container);
            mBannerBg = findViewById(R.id.banner_bg);
            // The UnityPlayer view is added to the layout and given focus so that it receives
            // input.
            layout.addView(mUnityPlayer);
            mUnityPlayer.requestFocus();
            onShowSplash();
            hiddenView = findViewById(R.id.hidden_text);

            mFaqView = findViewById(R.id.faq);
            initFbLoginBtn(layout);


            // Restores the remove-ads unlock that onPurchaseSuccess saved in an earlier session.
            if (SharedPrefs.getBoolean(getApplicationContext(), "removed_ad", false)) {
                mIsRemoveAdsUnlocked = true;
            }

            // PurchaseManager is created first because BillingManager takes it as its update
            // listener; readiness arrives later through notifyBillingManagerReady.
            mBillingUpdater = new PurchaseManager(this);
            mBillingManager = new BillingManager(this, mBillingUpdater);


            mEventLogger = AppEventsLogger.newLogger(this);
            checkLevelData();
            CheckHillTask(false);

            CheckRiverTask(false);
            AdLoader.clearLastAdLoadTime();
            SharedPreferences shared = MyApplication.instance.getPlayerPrefs();
            {
                // Sends the lifetime pack count to Firebase as a string with the login event.
                int iap_count = shared.getInt("iap_pack_count", 0);
                Bundle bundle = new Bundle();
                bundle.putString("totalCount", String.valueOf(iap_count));
                FirebaseAnalyticsHelper.getInstance(this);
                FirebaseAnalyticsHelper.sendEvent("login", bundle);
            }
            RemoteConfigHelper.init();
            RemoteConfigHelper.fetchConfig();
            AnalyticsBootstrap.sendFirstLaunchEvent(getApplicationContext());
        }

        @Override
        protected void onStart() {
            super.onStart();
            mUnityPlayer.start();
        }

        /**
         * EventBus 2 calls onEvent*MainThread methods on the main thread. The keyword is saved for
         * getUserKeyword, logged to both analytics services, and passed to Unity.
         */
        public void onEventMainThread(KeywordEvent event) {
            if (null == event) {
                return;
            }

            String keyword = event.keyword;
            if (!TextUtils.isEmpty(keyword)) {
                SharedPreferences prefs = MyApplication.instance.getPlayerPrefs();
                prefs.edit().putString("SP_FIRST_LAUNCHER_KEYWORD", keyword).apply();
                Bundle logData = new Bundle();
                logData.putString("keyword", keyword);
                FirebaseAnalyticsHelper.getInstance(sPlayerActivity)
                        .sendEvent("UserKeyword", logData, "keyword", keyword);
                AnalyticsHelper.sendEvents("UserKeyword", keyword, "");
                UnityPlayer.UnitySendMessage("BridgeChecker", "OnReferKeyword", keyword);
            }
        }

        @Override
        public void onPurchaseSuccess(String skuProduct) {
            SharedPreferences prefs = MyApplication.instance.getPlayerPrefs();
            // Pack counts add up across purchases: a stored 2 plus a SKU worth 3 saves 5. The
            // subscription flag is kept only in memory, while the remove-ads unlock is also
            // persisted.
            int packCount = prefs.getInt("iap_pack_count", 0);
            packCount += BillingProducts.getPackCount(skuProduct);
            prefs.edit().putInt("iap_pack_count", packCount).apply();
            if (BillingProducts.getSubscriptionSkus().contains(skuProduct)) {
                mHasSubscription = true;
            }

            if (BillingProducts.getRemoveAdsSkus().contains(skuProduct)) {
                mIsRemoveAdsUnlocked = true;
                SharedPrefs.setBoolean(getApplicationContext(),"removed_ad", true);
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            try {
                // Purchases are queried only when the billing client's response code is 0, the OK
                // code in Play Billing.
                if (null != mBillingManager
                        && 0 == mBillingManager.getBillingClientResponseCode()) {
                    try {
                        mBillingManager.queryPurchases();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                mUnityPlayer.resume();
                mIsRunning = true;

                queryUserTag(false);

            } catch (IllegalArgumentException e) {
                // ignore
            }

            // The wake-up alarm is reset on each resume and scheduled again in onPause.
            InstantWakeupNotifier.resetAlarm(getApplicationContext());

        }

        @Override
        protected void onPause() {
            super.onPause();
            mUnityPlayer.pause();
            mIsRunning = false;
            // Stores the pause time in milliseconds in the package's ".v2.playerprefs" file.
            getSharedPreferences(getPackageName() + ".v2.playerprefs", MODE_PRIVATE)
                    .edit().putLong("last_play_time", System.currentTimeMillis()).apply();

            InstantWakeupNotifier.scheduleWakeup(getApplicationContext());
        }

        @Override
        protected void onStop() {
            super.onStop();
            mUnityPlayer.stop();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Passes activity results to the Facebook CallbackManager so that login results reach
            // FacebookLoginCallback.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // A relaunch of the existing activity, such as from a notification, refreshes the
            // static notification state here.
            handleIntent(intent, true);
        }

        private void prepLayout() {
            if (mLayout == null) {
                mLayout = new RelativeLayout(this);
            } else {
                ViewGroup parent = (FrameLayout) mLayout.getParent();
                if (parent != null) {
                    parent.removeView(mLayout);
                }
            }
            mLayout.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        }

        @SuppressLint("NewApi")
        public void onShowSplash() {
            // Runs only once: after spView is set, later calls return immediately.
            if (spView != null) {
                return;
            }

            spView = findViewById(R.id.splash);
            progressbar = findViewById(R.id.progress_loading);
            progressTxt = findViewById(R.id.progress_text);

            // First stage: a random target in 40..59 reached over 2.4 s.
            firstPoint = new Random().nextInt(20)+40;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, firstPoint).setDuration(2400);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ProgressAnimatorListener(this));
            valueAnimator.start();

            // Second stage: starts after 2.4 s from where the first ended and climbs 20..29 more
            // over 8 s. Example: 45 leads to a target between 65 and 74.
            secondPoint = firstPoint+20+new Random().nextInt(10);
            slowAnimator = ValueAnimator.ofInt(firstPoint, secondPoint).setDuration(8000);
            slowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slowAnimator.addUpdateListener(new ProgressListener(this));
            slowAnimator.setStartDelay(2400);
            slowAnimator.start();

            delayHandler = new Handler();
            delayRunnable = new HideSplashRunnable(this);
            // Fallback that hides the splash after 20 s if onHideSplash has not been called by
            // then.
            delayHandler.postDelayed(delayRunnable, 20000);
        }

        public void onHideSplash() {
            try{
                // Does nothing before onShowSplash has found the views.
                if (spView == null||progressbar == null) {
                    return;
                }
                // The fallback is cancelled and nulled, so a later call skips this block.
                if(delayHandler != null && delayRunnable != null) {
                    delayHandler.removeCallbacks(delayRunnable);
                    delayHandler = null;
                    delayRunnable = null;
                }
                // Update listeners are removed first, so ending the animator does not push a final
                // slow-stage value to the views.
                if(slowAnimator != null && slowAnimator.isRunning()){
                    slowAnimator.removeAllUpdateListeners();
                    slowAnimator.end();
                    slowAnimator.cancel();
                    slowAnimator = null;
                }
                // Exceptions anywhere in this method are swallowed.
                UnityPlayer.currentActivity.runOnUiThread(new ProgressAnimStarter(this));
            }catch (Exception e){

            }
        }

        @Override
        protected void onDestroy() {
            // Static state is cleared first so that static bridge calls made during teardown
            // return early instead of reaching this instance.
            mIsFromNtf = false;
            sPlayerActivity = null;
            try {
                mUnityPlayer.quit();
            } catch (SecurityException e) {
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (null != mBillingManager) {
                mBillingManager.destroy();
                mBillingManager = null;
            }
            if(delayHandler != null) {
                delayHandler.removeCallbacks(delayRunnable);
                delayHandler = null;
                delayRunnable = null;
            }
            mNtfId = 0;
            super.onDestroy();

            // Called after super.onDestroy; with the handler already nulled, only the animator
            // cleanup and the ProgressAnimStarter post can still happen.
            onHideSplash();
        }

        // Low Memory Situations
        @Override
        public void onLowMemory() {
            super.onLowMemory();
            mUnityPlayer.lowMemory();
        }

        // Trim Memory Situations
        @Override
        public void onTrimMemory(int level) {
            super.onTrimMemory(level);
            // Of the trim levels, only RUNNING_CRITICAL is passed to Unity as low memory.
            if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
                mUnityPlayer.lowMemory();
            }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Every key, touch and generic motion event is handed to Unity, and Unity's return
            // value is reported as whether the event was handled.
            return mUnityPlayer.injectEvent(event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return mUnityPlayer.injectEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return mUnityPlayer.injectEvent(event);
        }

        @Override
        public boolean onGenericMotionEvent(MotionEvent event) {
            return mUnityPlayer.injectEvent(event);
        }
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    /*
     * Billing Logic
     */
    private BillingManager mBillingManager;
    private PurchaseManager mBillingUpdater;

    /**
     * mBillingManagerIsReady is set by notifyBillingManagerReady and gates purchase.
     * mHasSubscription is kept only in memory.
     */
    private boolean mHasSubscription, mBillingManagerIsReady;
    private boolean mIsRemoveAdsUnlocked;

    public AppEventsLogger mEventLogger;
    private CallbackManager callbackManager;
    LoginButton loginButton;

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    FaqView mFaqView;

    /**
     * Drops the runnable when there is no instance, and otherwise wraps it in
     * ExceptionSafeRunnable before posting it to the UI thread.
     */
    protected static void runSafelyOnUiThread(final Runnable runnable) {
        if (sPlayerActivity == null)
            return;
        sPlayerActivity.runOnUiThread(new ExceptionSafeRunnable(runnable));
    }

    RelativeLayout spView = null;
    ProgressBar progressbar = null;
    TextView progressTxt = null;
    View hiddenView;
    private RelativeLayout mLayout;
    private int firstPoint;
    private int secondPoint;
    private MediaPlayer mPlayer;
    private Handler delayHandler = null;
    private Runnable delayRunnable = null;
    private ValueAnimator slowAnimator = null;
    boolean mLoadingConfig = false;
    /**
     * The one live instance: set in onCreate, cleared in onDestroy, and read by every static
     * bridge method.
     */
    public static UnityPlayerActivity sPlayerActivity;
    public String mConfigString = null;
    boolean mLoadingHomeConfig = false;
    String mHomeConfig = null;
    public ImageView mBannerBg;
    public AdView mAdview;
    public ViewGroup mBannerContainer;
    public boolean isShowBanner = false;

    /**
     * The activity is constructed on the main thread, so this handler runs on the main looper,
     * where verifyIap's timeout messages are delivered.
     */
    Handler mVerifyHandler = new Handler(new VerifyMessageHandler(this));
    IapVerifyListener gotFbInfoCallback = new FbInfoCallback(this);


    @Override
    public void notifyBillingManagerReady() {
        // The ready flag is set before the queries so that purchase calls from this point on start
        // a flow.
        mBillingManagerIsReady = true;
        querySkuDetails();
        queryPurchases();
    }

    private void querySkuDetails() {
        if (null == mBillingManager) {
            return;
        }
        // Queries the in-app product details; the results come back through SkuDetailsListener.
        mBillingManager.querySkuDetailsAsync("inapp", BillingProducts.getInAppSkus(),
                new SkuDetailsListener(this));
    }

    private void queryPurchases() {
        if (null == mBillingManager) {
            return;
        }
        mBillingManager.queryPurchases();
    }

    private void createAndLoadBanner() {
        runSafelyOnUiThread(new BannerShowRunnable(this));
    }

    private static float getScreenDensity() {
        // Falls back to 160 when there is no activity; otherwise returns the display's density
        // factor.
        float density = 160;
        DisplayMetrics metrics = new DisplayMetrics();

        if (sPlayerActivity != null) {
            sPlayerActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.density;
        } else {
            return density;
        }
    }

    final String getBannerPlacment() {
        String bannerPlacment = "";
        AdConfig adGroup = new AdConfigRepository(getApplication()).getAdConfig();
        if (null != adGroup && adGroup.getSlotCount() > 0) {
            for (AdSlot ad : adGroup.getSlots()) {
                // Picks the first enabled slot of type 101 whose first source has a non-empty
                // placement id. If no slot qualifies, the result is the empty string.
                if (101 == ad.getAdType()
                        && ad.isEnabled() && null != ad.getSources()
                        && ad.getSources().size() > 0 && null != ad.getSources().get(0)
                        && !TextUtils.isEmpty(((AdSource) ad.getSources().get(0)).getPlacementId())) {
                    bannerPlacment = ((AdSource) ad.getSources().get(0)).getPlacementId();
                    break;
                }
            }
        }
        return bannerPlacment;
    }

    private void initFbLoginBtn(View mainLayout) {
        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList("user_friends", "public_profile" ));
        loginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));
        // Starts the Facebook login flow as soon as the button is set up; the result comes back
        // through onActivityResult.
        loginButton.performClick();
    }

    public static boolean isFromInstantWakeNotify() {
        // Matches only the plain instant-wake category; the combined daily-challenge category
        // counts as a daily challenge instead.
        return mNtfId == NTF_CATEGORY_INSTANT_WAKEUP;
    }

    public static boolean isFromDailyChallengeNotify() {
        return (mNtfId == NTF_CATEGORY_DAILY_CHALLENGE)||(mNtfId == NTF_CATEGORY_INSTANT_WAKEUP_DAILY_CHALLENGE);
    }

    public static boolean isFromMissionNotify() {
        return false;
    }

    public static void rateUs() {
        AppRater.rate(sPlayerActivity);
    }

    private void checkLevelData() {
    }

    private HashMap<String, SkuDetails> mSkuPrices;

    public static void requestServerTime(){
        // Both time requests run the same task and differ only in the listener that receives the
        // result.
        new ServerTimeTask(sPlayerActivity, new TimeSyncListener()).executeTask();
    }
    public static void syncTimestamp(){
        new ServerTimeTask(sPlayerActivity, new TimestampSyncCallback()).executeTask();
    }

    private void verifyCode(String code){
        new GiftCodeTask(this, code).executeTask();
    }

    public static void verifyGiftCode(String code){
        sPlayerActivity.verifyCode(code);
    }

    public void verifyIap(int id, String data, String signature, PurchaseManager.VerifyResultListener listener){
        // The listener is stored and a timeout message tagged with the signature is posted, so
        // mVerifyHandler gets it after 5 s.
        new PurchaseStateTask(this, id, data, signature, listener).executeTask();
        mVerifyListener = listener;
        Message msg = new Message();
        msg.what = MSG_VERIFY_IAP_TIMEOUT;
        msg.obj = signature;
        mVerifyHandler.sendMessageDelayed(msg, REQ_VERIFY_IAP_TIMEOUT);
    }



}
