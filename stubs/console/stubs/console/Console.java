package stubs.console;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.misaza.td.strategy.merge.UnityPlayerActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The start command: the game's side as a console (there is no Unity engine here). main() starts
 * the game-server stand-in, sets server.url, then runs the app under Robolectric: MyApplication,
 * UnityPlayerActivity launched and resumed, and one command a line from standard input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Console {
    private static final String PKG = "com.misaza.td.strategy.merge.";
    private static final String[] EVENT_PKGS = {"sdk.core.push.event.", "sdk.core.base.event.",
            "sdk.core.ads.event.", "sdk.core.source.event.", "lib.core.growth.event."};
    /** The classes the game calls (a name ending in "." is a package); Class.method reaches no other. */
    private static final String[] GAME_CALLS = {PKG + "UnityPlayerActivity", PKG + "adbridge.",
            PKG + "notification.UserNotificationManager", PKG + "util.Utility", PKG + "analytics.AnalyticsHelper",
            PKG + "analytics.FirebaseAnalyticsHelper", PKG + "config.RemoteConfigHelper", PKG + "task.QueryConfigTask",
            PKG + "ads.AdLogUtils", "app.sync.ServerSyncScheduler"};

    private Application app;
    private ActivityController<? extends Activity> controller;
    private String state;
    private long waited;
    private int logsSeen;
    private int toastsSeen;
    private final Set<Notification> notesSeen = Collections.newSetFromMap(new IdentityHashMap<>());
    private StatusBarNotification newest;

    public static void main(String[] args) throws Exception {
        GameServer server = null;
        String url = System.getProperty("server.url", "");
        if (url.isEmpty()) {
            server = new GameServer().verbose(!Boolean.getBoolean("server.quiet"));
            url = server.start(Integer.getInteger("server.port", 0));
            System.setProperty("server.url", url);
        }
        System.out.println("game server: " + url);
        org.junit.runner.Result result = JUnitCore.runClasses(Console.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        if (server != null) {
            server.shutdown();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, UnityPlayerActivity.class);
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        state = "resumed";
        settle();
        System.out.println("ready: Class.method args | pause | resume | destroy | wait <ms> | alarm | jobs"
                + " | tap | post <Event> [args] [field=value] | key <keycode> | views | quit");
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (echo) {
                System.out.println("> " + line);
            }
            if (line.equals("quit")) {
                break;
            }
            try {
                command(tokens(line));
            } catch (Throwable e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                System.out.println("error: " + cause);
            }
            settle();
        }
    }

    private void command(List<String> t) throws Exception {
        String cmd = t.get(0);
        List<String> args = t.subList(1, t.size());
        switch (cmd) {
            case "pause":
                controller.pause();
                state = "paused";
                break;
            case "resume":
                controller.resume();
                state = "resumed";
                break;
            case "destroy":
                if (state.equals("resumed")) {
                    controller.pause();
                }
                controller.stop().destroy();
                state = "destroyed";
                break;
            case "wait":
                long ms = Long.parseLong(args.get(0));
                waited += ms;
                for (long left = ms; left > 0; left -= 1000) {
                    ShadowLooper.idleMainLooper(Math.min(left, 1000), TimeUnit.MILLISECONDS);
                    Thread.sleep(5);
                }
                break;
            case "alarm":
                alarms();
                break;
            case "jobs":
                jobs();
                break;
            case "tap":
                tap();
                break;
            case "post":
                Object event = build(eventClass(args.get(0)), args.subList(1, args.size()));
                EventBus.getDefault().post(event);
                System.out.println("posted " + event.getClass().getSimpleName());
                break;
            case "key":
                int code = KeyEvent.keyCodeFromString(args.get(0));
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "views":
                views(controller.get().findViewById(android.R.id.content), "");
                break;
            default:
                call(cmd, args);
        }
    }

    // ---- Class.method arg... ----

    private void call(String target, List<String> args) throws Exception {
        int dot = target.lastIndexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("unknown command " + target);
        }
        Class<?> cls = findClass(target.substring(0, dot));
        if (Arrays.stream(GAME_CALLS).noneMatch(c -> cls.getName().equals(c) || c.endsWith(".") && cls.getName().startsWith(c))) {
            throw new IllegalArgumentException(cls.getName() + " is not a class the game calls");
        }
        String name = target.substring(dot + 1);
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())
                    && typed(m.getParameterTypes()) == args.size()) {
                Object result = m.invoke(null, convert(m.getParameterTypes(), args));
                System.out.println("-> " + (m.getReturnType() == void.class ? "(void)" : show(result)));
                return;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.size() + " argument(s)");
    }

    private static Class<?> findClass(String name) throws ClassNotFoundException {
        for (String full : new String[]{PKG + name, name}) {
            String candidate = full;
            while (true) {
                try {
                    return Class.forName(candidate);
                } catch (ClassNotFoundException e) {
                    int dot = candidate.lastIndexOf('.');
                    if (dot < 0 || !Character.isUpperCase(candidate.charAt(dot + 1))
                            || candidate.substring(0, dot).indexOf('.') < 0) {
                        break;
                    }
                    candidate = candidate.substring(0, dot) + "$" + candidate.substring(dot + 1);
                }
            }
        }
        throw new ClassNotFoundException(name);
    }

    /** Number of parameters the user types: Context and Activity ones are passed by the console. */
    private static int typed(Class<?>[] types) {
        int n = 0;
        for (Class<?> type : types) {
            n += Context.class.isAssignableFrom(type) ? 0 : 1;
        }
        return n;
    }

    private Object[] convert(Class<?>[] types, List<String> args) {
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (Activity.class.isAssignableFrom(types[i])) {
                values[i] = controller.get();
            } else if (Context.class.isAssignableFrom(types[i])) {
                values[i] = app;
            } else {
                values[i] = value(types[i], args.get(next++));
            }
        }
        return values;
    }

    private static Object value(Class<?> type, String s) {
        if (s.equals("null") && !type.isPrimitive()) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(s);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(s);
        } else if (type == boolean.class || type == Boolean.class) {
            return s.equals("1") || Boolean.parseBoolean(s);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(s);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(s);
        } else if (type == int[].class) {
            return s.isEmpty() ? new int[0] : Arrays.stream(s.split(",")).mapToInt(v -> Integer.parseInt(v.trim())).toArray();
        } else if (type == String[].class) {
            return s.isEmpty() ? new String[0] : s.split(",");
        }
        return s;
    }

    private static String show(Object value) {
        if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        } else if (value instanceof Object[]) {
            return Arrays.toString((Object[]) value);
        }
        return String.valueOf(value);
    }

    private static List<String> tokens(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                cur = cur == null ? new StringBuilder() : cur;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (cur != null) {
                    out.add(cur.toString());
                }
                cur = null;
            } else {
                cur = (cur == null ? new StringBuilder() : cur).append(c);
            }
        }
        if (cur != null) {
            out.add(cur.toString());
        }
        return out;
    }

    // ---- post <Event> ----

    /** Only the SDK's events, looked up in their packages. */
    private static Class<?> eventClass(String name) throws ClassNotFoundException {
        for (String pkg : EVENT_PKGS) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(name);
    }

    /** Builds with the constructor taking the positional args (fewest parameters, defaults, when none), then sets field=value args. */
    private static Object build(Class<?> cls, List<String> args) throws Exception {
        List<String> positional = new ArrayList<>();
        List<String> fields = new ArrayList<>();
        for (String arg : args) {
            (arg.contains("=") ? fields : positional).add(arg);
        }
        Constructor<?> best = null;
        for (Constructor<?> c : cls.getConstructors()) {
            int n = c.getParameterCount();
            if (n == positional.size() || positional.isEmpty() && (best == null || n < best.getParameterCount())) {
                best = c;
            }
        }
        if (best == null) {
            throw new NoSuchMethodException(cls.getName() + " with " + positional.size() + " argument(s)");
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = i < positional.size() ? value(types[i], positional.get(i)) : defaultOf(types[i]);
        }
        Object object = best.newInstance(values);
        for (String assignment : fields) {
            String[] kv = assignment.split("=", 2);
            Object owner = object;
            String[] path = kv[0].split("\\.");
            for (int i = 0; i < path.length - 1; i++) {
                owner = owner.getClass().getField(path[i]).get(owner);
            }
            Field field = owner.getClass().getField(path[path.length - 1]);
            field.setAccessible(true);
            field.set(owner, value(field.getType(), kv[1]));
        }
        return object;
    }

    private static Object defaultOf(Class<?> type) throws Exception {
        if (type == boolean.class) {
            return false;
        } else if (type.isPrimitive()) {
            return value(type, "0");
        } else if (type == String.class) {
            return "";
        } else if (type.getName().startsWith("java.") || type.getName().startsWith("android.")) {
            return null;
        }
        return build(type, Collections.emptyList());
    }

    // ---- host events ----

    private void alarms() throws Exception {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadow = Shadows.shadowOf(manager);
        // App code may see the real clock, so "wait" time is added to it unless the clock is Robolectric's.
        long rtc = System.currentTimeMillis();
        rtc += Math.abs(rtc - Instant.now().toEpochMilli()) < 1000 ? waited : 0;
        int fired = 0;
        int later = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadow.getScheduledAlarms())) {
            boolean wall = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
            if (alarm.getTriggerAtMs() > (wall ? rtc : SystemClock.elapsedRealtime())) {
                later++;
                continue;
            }
            fired++;
            if (alarm.operation != null) {
                manager.cancel(alarm.operation);
                send(alarm.operation);
            } else if (alarm.onAlarmListener != null) {
                manager.cancel(alarm.onAlarmListener);
                alarm.onAlarmListener.onAlarm();
            }
        }
        System.out.println("alarms fired: " + fired + ", not yet due: " + later);
    }

    private void jobs() throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> pending = new ArrayList<>(scheduler.getAllPendingJobs());
        for (JobInfo job : pending) {
            if (!job.isPeriodic()) {
                scheduler.cancel(job.getId());
            }
            Class<? extends JobService> cls = Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
            JobService service = Robolectric.buildService(cls).create().get();
            boolean more = service.onStartJob(parameters(job));
            System.out.println("job " + job.getId() + " " + cls.getSimpleName() + ".onStartJob -> " + more);
        }
        System.out.println("jobs run: " + pending.size());
    }

    private static JobParameters parameters(JobInfo job) {
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length < 2) {
                continue;
            }
            Object[] values = new Object[types.length];
            boolean idSet = false;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == int.class) {
                    values[i] = idSet ? 0 : job.getId();
                    idSet = true;
                } else if (types[i] == boolean.class) {
                    values[i] = false;
                } else if (types[i] == PersistableBundle.class) {
                    values[i] = job.getExtras();
                } else if (types[i] == Bundle.class) {
                    values[i] = job.getTransientExtras();
                }
            }
            try {
                c.setAccessible(true);
                return (JobParameters) c.newInstance(values);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private void tap() throws Exception {
        StatusBarNotification[] active = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getActiveNotifications();
        if (newest == null && active.length > 0) {
            newest = active[active.length - 1];
        }
        if (newest == null) {
            System.out.println("no notification");
            return;
        }
        PendingIntent content = newest.getNotification().contentIntent;
        System.out.println("tap notification #" + newest.getId());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(newest.getTag(), newest.getId());
        newest = null;
        if (content != null) {
            send(content);
        }
    }

    /** Delivers what a PendingIntent holds: a broadcast straight to its receiver, an activity to the running one or a new one. */
    private void send(PendingIntent pending) throws Exception {
        Intent intent = Shadows.shadowOf(pending).getSavedIntent();
        if (Shadows.shadowOf(pending).isActivity()) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!state.equals("destroyed") && cls == controller.get().getClass()) {
                if (state.equals("resumed")) {
                    controller.pause();
                }
                controller.newIntent(intent).resume();
            } else {
                controller = Robolectric.buildActivity(cls, intent).setup();
            }
            state = "resumed";
        } else if (intent.getComponent() != null && Shadows.shadowOf(pending).isBroadcast()) {
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                    .getDeclaredConstructor().newInstance();
            receiver.onReceive(app, intent);
        } else if (Shadows.shadowOf(pending).isBroadcast()) {
            app.sendBroadcast(intent);
        } else {
            app.startService(intent);
        }
    }

    private void views(View view, String indent) {
        String next = indent;
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            StringBuilder line = new StringBuilder(indent).append(idName(view)).append(' ')
                    .append(view.getVisibility() == View.VISIBLE ? "VISIBLE" : view.getVisibility() == View.GONE ? "GONE" : "INVISIBLE");
            if (view instanceof TextView) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            } else if (view instanceof ProgressBar) {
                line.append(' ').append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax());
            }
            System.out.println(line);
            next = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), next);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }

    // ---- after each line: let the app run, then print what happened ----

    private void settle() throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(3);
        int quiet = 0;
        int last = -1;
        while (quiet < 10 && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Robolectric.flushBackgroundThreadScheduler();
            } catch (RuntimeException ignored) {
                // not available in the paused looper mode: background work runs on real threads
            }
            report();
            int now = ShadowLog.getLogs().size() + ShadowToast.shownToastCount();
            quiet = now == last && Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            last = now;
            Thread.sleep(50);
        }
    }

    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        boolean all = Boolean.getBoolean("console.logs");
        for (ShadowLog.LogItem item : logs.subList(Math.min(logsSeen, logs.size()), logs.size())) {
            if ("Unity".equals(item.tag) || "UnityPlayer".equals(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            } else if (all) {
                System.out.println("log " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
            }
        }
        logsSeen = logs.size();
        if (ShadowToast.shownToastCount() != toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("activity started: action=" + intent.getAction() + " component="
                    + (intent.getComponent() == null ? null : intent.getComponent().getShortClassName())
                    + " data=" + intent.getData() + " extras=" + extras(intent.getExtras()));
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : Shadows.shadowOf(manager).getActiveNotifications()) {
            if (notesSeen.add(posted.getNotification())) {
                newest = posted;
                System.out.println("notification #" + posted.getId() + " channel=" + posted.getNotification().getChannelId()
                        + ": " + describe(posted.getNotification()));
            }
        }
    }

    private static String extras(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        StringBuilder out = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            out.append(out.length() > 1 ? ", " : "").append(key).append('=').append(bundle.get(key));
        }
        return out.append('}').toString();
    }

    /** The texts of the notification's custom view (the app's notifications all have one). */
    private String describe(Notification n) {
        List<String> texts = new ArrayList<>();
        collect(n.contentView.apply(app, new FrameLayout(app)), texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
