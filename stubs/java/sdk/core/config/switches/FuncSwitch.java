package sdk.core.config.switches;

import android.content.Context;

/**
 * Stand-in for the SDK's server-set feature switches (not the real SDK): a switch is 0 until set;
 * values live in SharedPreferences "func_switch".
 */
public class FuncSwitch {

    public static int getValue(Context context, String name) {
        return context.getSharedPreferences("func_switch", Context.MODE_PRIVATE).getInt(name, 0);
    }

    public static void set(Context context, String name, int value) {
        context.getSharedPreferences("func_switch", Context.MODE_PRIVATE).edit().putInt(name, value).apply();
    }
}
