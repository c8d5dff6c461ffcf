/*
 * Sets up the Robolectric tests. Before each test it clears MainActivity's static fields and the
 * shared state of the store and the ad network. Tests then launch the manifest's launcher activity
 * and make game calls through fromGame. The game's HaxeObject appends each callback to calls,
 * which names and argsOf read back. JUnit builds a new instance for each test method, so calls
 * starts empty every time.
 */
package com.alriren.heroes.sword.magic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cleversolutions.ads.android.CAS;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.haxe.lime.HaxeObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.rustore.sdk.billingclient.StandInStore;

/**
 * What the host and the Haxe game do around MainActivity: the host launches the app's launcher
 * activity, the game calls MainActivity from its own thread and receives the callbacks on its
 * HaxeObject, and the host's UI thread then runs what was posted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    /** Each callback the game received: its name, then its arguments. */
    protected final List<Object[]> calls = new ArrayList<>();
    /**
     * Stores the function name at index 0 and the arguments after it, so argsOf can strip the name
     * with copyOfRange.
     */
    protected final HaxeObject game = (function, args) -> {
        Object[] call = new Object[args.length + 1];
        call[0] = function;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
        return null;
    };

    @Before
    public void freshGame() throws Exception {
        // MainActivity's static state outlives an activity, as in one process; each run starts clean.
        for (Field field : MainActivity.class.getDeclaredFields())
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        StandInStore.reset();
        // null means no fill, so a test that expects ads must set fillCpm itself.
        CAS.fillCpm = null;
    }

    @SuppressWarnings("unchecked")
    protected ActivityController<MainActivity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest instead of naming MainActivity, so the
        // test takes the host's launch path.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate and resume and makes the activity visible. The cast
        // assumes the launcher is MainActivity or a subclass of it.
        return (ActivityController<MainActivity>) Robolectric.buildActivity(activity, launcher).setup();
    }

    /** The game's call, made from the game's thread; then the UI thread runs what it posted. */
    protected void fromGame(Runnable call) throws Exception {
        // task.get rethrows a failure in the call as ExecutionException, so an exception on the
        // game thread fails the test.
        FutureTask<Void> task = new FutureTask<>(call, null);
        new Thread(task, "haxe").start();
        task.get();
        // Runs what the call posted to the main thread, such as runOnUiThread work or a banner's
        // layout and load, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object[] call : calls)
            names.add((String) call[0]);
        return names;
    }

    /** The arguments of the last callback of that name. */
    protected Object[] argsOf(String name) {
        // Scans from the end, so a repeated callback gives its latest arguments; a name never seen
        // fails the test and lists the calls.
        for (int i = calls.size() - 1; i >= 0; i--)
            if (calls.get(i)[0].equals(name))
                return Arrays.copyOfRange(calls.get(i), 1, calls.get(i).length);
        throw new AssertionError(name + " was not called; calls: " + names());
    }
}
