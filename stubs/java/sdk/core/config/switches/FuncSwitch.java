package sdk.core.config.switches;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Stand-in for the SDK's server-set feature switches (not the real SDK): the values the SDK's
 * server sends are read from the class path file func_switch.json; a switch missing there is 0.
 * A value set here (SharedPreferences "func_switch") takes their place.
 */
public class FuncSwitch {

    public static int getValue(Context context, String name) {
        return context.getSharedPreferences("func_switch", Context.MODE_PRIVATE).getInt(name, fromServer().optInt(name, 0));
    }

    public static void set(Context context, String name, int value) {
        context.getSharedPreferences("func_switch", Context.MODE_PRIVATE).edit().putInt(name, value).apply();
    }

    private static JSONObject fromServer() {
        try (InputStream in = FuncSwitch.class.getClassLoader().getResourceAsStream("func_switch.json")) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
