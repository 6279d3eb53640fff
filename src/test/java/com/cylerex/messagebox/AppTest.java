/*
 * Gives the Robolectric tests shared setup and waiting. Each test starts with no notification
 * listener enabled, runs app code, and calls settle or settleUntil to let background threads and
 * the main looper finish before asserting. After each test, reflection nulls the app's static
 * singletons and resets its shown-once flags.
 */
package com.cylerex.messagebox;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.cylerex.messagebox.font.NotificationGuide;
import com.cylerex.messagelib.MessageManager;
import com.cylerex.messagelib.db.DaoManager;
import com.cylerex.messagelib.notification.CallbackManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests. Robolectric makes a new MessageApplication for every test, but the
 * process-wide singletons of the app survive in the sandbox, so they are cleared after each test
 * and the next MessageApplication.onCreate builds them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Reflects the mActive field of AsyncTask's serial executor, which is non-null while that
     * executor is running a task; settle reads it to see whether serial work is still going.
     */
    private static final Field serialActive = field(AsyncTask.SERIAL_EXECUTOR.getClass(), "mActive");

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs the messaging apps through ShadowPackageManager, as a device that has them. */
    protected void install(String... pkgNames) {
        for (String pkgName : pkgNames) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkgName;
            // Only packageName is set, so the device merely reports the package as installed.
            shadowOf(app().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Lets the app's background work (AsyncTask pool, disk executor) and the main looper run until
     * both are quiet, as a device does between a user's steps.
     */
    protected void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quietRounds = 0;
        // Stops after three quiet rounds in a row or after 400 rounds; it does not fail when work
        // never quiets, since the assertion in settleUntil does that.
        for (int round = 0; round < 400 && quietRounds < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                ((ExecutorService) AppExecutors.getInstance().diskIO()).submit(new Callable<Void>() {
                    @Override
                    public Void call() {
                        return null;
                    }
                }).get();
                // Gives background threads a moment to post results to the main looper before the
                // check.
                Thread.sleep(5);
                boolean quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                        && serialActive.get(AsyncTask.SERIAL_EXECUTOR) == null
                        && shadowOf(Looper.getMainLooper()).isIdle();
                // Any busy round resets the count, so a task that posts more work restarts the
                // three-round wait.
                quietRounds = quiet ? quietRounds + 1 : 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * settle() until done holds (bounded): a task handed to the AsyncTask pool may not have started
     * yet when settle() looks, and some app code writes on plain threads of its own.
     */
    protected void settleUntil(BooleanSupplier done) {
        for (int round = 0; round < 400 && !done.getAsBoolean(); round++) {
            settle();
        }
        // Fails the test when the condition is still false after up to 400 settle calls.
        assertTrue(done.getAsBoolean());
    }

    /**
     * The support library's NotificationManagerCompat keeps the last enabled-listener list in a
     * static field and returns it while the setting is unset, so each test starts with none set.
     */
    @Before
    public void noListenerEnabled() {
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners", "");
    }

    @After
    public void clearSingletons() throws Exception {
        // Field names must match the private static fields of these classes; field() throws
        // IllegalStateException if one is renamed.
        clear(MessageManager.class, "instance");
        clear(DaoManager.class, "instance");
        clear(CallbackManager.class, "instance");
        clear(LocalBroadcastManager.class, "mInstance");
        clear(EventBus.class, "defaultInstance");
        MessageApplication.splashShown = false;
        NotificationGuide.guideShown = false;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        // The receiver is null because the fields are static.
        field(type, name).set(null, null);
    }

    private static Field field(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
