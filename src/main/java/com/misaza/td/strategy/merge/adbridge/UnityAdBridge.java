/*
 * Static entry points between Unity and the native ad code. Queries delegate straight to AdLoader
 * on the calling thread. loadAd and showAd are posted to the activity's UI thread inside
 * UiSafeRunnable, and they are dropped when no activity exists. The on* methods report ad events
 * to the Unity object AdBridge, sending the ad type as a string argument.
 */
package com.misaza.td.strategy.merge.adbridge;

import android.app.Activity;

import com.misaza.td.strategy.merge.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class UnityAdBridge {


    public static boolean isAdLoaded(int adType) {
        return AdLoader.isAdLoaded(adType);
    }

    /**
     * This performs the same check as isAdLoaded, because AdLoader.isAdReadyToShow delegates to
     * AdLoader.isAdLoaded.
     */
    public static boolean isAdLoadedWhenShow(int adType) {
        return AdLoader.isAdReadyToShow(adType);
    }

    /**
     * Returns false for every scene.
     */
    public static boolean isShowLoading(int scene) {
        return false;
    }

    public static boolean isLoadAdOnVideoClose(int adType) {
        return AdLoader.shouldLoadAdOnVideoClose(adType);
    }

    /**
     * With no activity, nothing runs and the caller receives no signal.
     */
    private static void runSafelyOnUiThread(Runnable r) {
        Activity activity = UnityPlayerActivity.sPlayerActivity;
        if (activity == null) {
            return;
        }
        // The UiSafeRunnable wrapper keeps an exception thrown by the posted task from reaching
        // the UI thread's message loop.
        activity.runOnUiThread(new UiSafeRunnable(r));
    }

    public static void logMsg(String msg) {

        UnityAdBridge.runSafelyOnUiThread(new NoOpRunnable());
    }


    public static void loadAd(final int adType) {
        UnityAdBridge.runSafelyOnUiThread(new LoadAdRunnable(adType));
    }

    public static void showAd(final int adType) {
        UnityAdBridge.runSafelyOnUiThread(new ShowAdRunnable(adType));
    }

    public static void onAdLoaded(int adType) {
        // The object and method names must match a Unity object and its method; the type is sent
        // as text, so type 2 arrives as "2".
        UnityPlayer.UnitySendMessage("AdBridge", "OnAdLoaded", String.valueOf(adType));
    }

    public static void onBannerLoaded(int adType) {
        UnityPlayer.UnitySendMessage("AdBridge", "OnBannerLoaded", String.valueOf(adType));
    }

    public static void onBannerImpression(int adType) {
        UnityPlayer.UnitySendMessage("AdBridge", "OnBannerImpression", String.valueOf(adType));
    }

    public static void onAdFailure(int adType) {

        UnityPlayer.UnitySendMessage("AdBridge", "OnAdFailure", String.valueOf(adType));
    }

    public static void onAdRewarded(int adType) {

        UnityPlayer.UnitySendMessage("AdBridge", "OnAdRewarded", String.valueOf(adType));
    }

    public static void onAdClosed(int adType) {
        UnityPlayer.UnitySendMessage("AdBridge", "OnAdClosed", String.valueOf(adType));
    }

    public static void onAdClicked(int adType) {
        UnityPlayer.UnitySendMessage("AdBridge", "OnAdClicked", String.valueOf(adType));
    }


}
