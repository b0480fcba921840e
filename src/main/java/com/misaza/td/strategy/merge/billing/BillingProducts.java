/*
 * Holds a fixed product catalogue built once at class load. In-app SKUs map to pack counts, and
 * subscription and remove-ads SKUs are kept as separate lists. All access goes through static
 * lookups.
 */
package com.misaza.td.strategy.merge.billing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The product catalogue: in-app SKUs with their pack counts, subscription SKUs and remove-ads SKUs. */
public final class BillingProducts {
    /**
     * A LinkedHashMap, so getInAppSkus lists the SKUs in insertion order: coins_pack_1, 2, 3, then
     * remove_ads.
     */
    private static final Map<String, Integer> PACK_COUNTS = new LinkedHashMap<>();
    private static final List<String> SUBSCRIPTION_SKUS = Arrays.asList("vip_weekly", "vip_monthly");
    private static final List<String> REMOVE_ADS_SKUS = Collections.singletonList("remove_ads");

    static {
        PACK_COUNTS.put("coins_pack_1", 1);
        PACK_COUNTS.put("coins_pack_2", 2);
        PACK_COUNTS.put("coins_pack_3", 3);
        // remove_ads is both an in-app SKU here and the only entry of REMOVE_ADS_SKUS.
        PACK_COUNTS.put("remove_ads", 1);
    }

    private BillingProducts() {
    }

    public static List<String> getInAppSkus() {
        // A new list each call, so callers may change it without touching the map.
        return new ArrayList<>(PACK_COUNTS.keySet());
    }

    public static int getPackCount(String sku) {
        Integer count = PACK_COUNTS.get(sku);
        // An unknown or null-keyed SKU yields 0 packs rather than an exception.
        return count == null ? 0 : count;
    }

    public static Collection<String> getSubscriptionSkus() {
        return SUBSCRIPTION_SKUS;
    }

    public static Collection<String> getRemoveAdsSkus() {
        return REMOVE_ADS_SKUS;
    }

    // The remove-ads SKUs are the ones sold at the no-ads price.
    public static boolean isNoAdsPriceSku(String sku) {
        return REMOVE_ADS_SKUS.contains(sku);
    }
}
