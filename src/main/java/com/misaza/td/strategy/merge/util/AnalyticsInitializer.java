/*
 * Builds one SDK configuration from ConfigConstants values and fixed numbers, then registers a
 * remote-config provider and starts the SDK with that configuration. The two listeners attached
 * here each hold a reference back to this initializer. FirebaseEventListener reads the stored
 * context through that reference, so the context passed to the constructor is what event logging
 * later uses.
 */
package com.misaza.td.strategy.merge.util;

import android.content.Context;

import sdk.core.config.RemoteConfigProvider;
import sdk.core.init.RemoteConfigCenter;
import sdk.core.init.SdkConfig;
import sdk.core.init.SdkManager;

public class AnalyticsInitializer {

    Context context;

    public AnalyticsInitializer(Context context) {
        this.context = context;
    }

    public void initAnalytics() {
        SdkConfig config = new SdkConfig();
        config.setSettingA(ConfigConstants.SETTING_A);
        config.setSettingB(ConfigConstants.SETTING_B);
        config.setSettingC(ConfigConstants.SETTING_C);
        // 50 * 1024 * 1024 is 52,428,800 bytes (50 MiB), which fits in an int without overflow.
        config.setCacheSize(50 * 1024 * 1024);
        config.setSettingJ(ConfigConstants.SETTING_J);
        config.setSettingF(ConfigConstants.SETTING_F);
        config.setSettingG(ConfigConstants.SETTING_G);
        config.setSettingH(ConfigConstants.SETTING_H);
        config.setSettingE(ConfigConstants.SETTING_E);
        config.putSetting(ConfigConstants.SETTING_L, "247");
        config.putPrimaryPair(ConfigConstants.SETTING_B, ConfigConstants.SETTING_P);
        config.putSecondaryPair(ConfigConstants.SETTING_B, ConfigConstants.SETTING_P);
        config.setVersion("0.0.3");
        config.setAppToken("YOUR_APP_TOKEN");
        // Both listeners receive this instance so they can reach its context field when events
        // arrive.
        config.setAnalyticsListener(new AnalyticsListenerAdapter(this));
        config.setEventListener(new FirebaseEventListener(this));

        // The provider is set before SdkManager.init runs, so it is already registered when
        // initialization starts.
        RemoteConfigCenter
                .getInstance()
                .setProvider(new RemoteConfigProvider(context, 8));
        SdkManager
                .getInstance(context)
                .init(config);
    }

}
