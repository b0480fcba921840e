/*
 * Holds one user's group name and realtime value for an A/B test, as stored in AnalyticsHelper's
 * GROUP_MAP.
 */
package com.misaza.td.strategy.merge.analytics;

public class TestGroupInfo {

    public String group;
    public int realtime;

}
