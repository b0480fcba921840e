/** Stand-in for the ad manager's config store (not the real SDK): reads the slots from the class path file ad_config.json. */
package lib.core.admanager.config;

import android.app.Application;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import lib.core.ads.AdConfig;
import lib.core.ads.AdSlot;
import lib.core.ads.AdSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigRepository {
    public AdConfigRepository(Application application) {
    }

    public AdConfig getAdConfig() {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("ad_config.json")) {
            JSONArray slots = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("slots");
            List<AdSlot> list = new ArrayList<>();
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                JSONArray ids = slot.getJSONArray("placementIds");
                List<AdSource> sources = new ArrayList<>();
                for (int j = 0; j < ids.length(); j++) {
                    sources.add(new AdSource(ids.getString(j)));
                }
                list.add(new AdSlot(slot.getInt("adType"), slot.getBoolean("enabled"), sources));
            }
            return new AdConfig(list);
        } catch (Exception e) {
            Log.e("AdConfigRepository", "ad_config.json: " + e);
            return null;
        }
    }
}
