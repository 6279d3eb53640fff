/*
 * Singleton that gives the process one single-threaded disk executor, the shared AsyncTask pool, a
 * main-thread handler and the application context. The context stays null until init runs, so
 * showToast, getContext and getAppContext rely on MessageApplication having called init first.
 */
package com.cylerex.messagebox;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cylerex.messagebox.service.MessageBoxService;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide executors, the application context and helpers that need it. init must run (from
 * MessageApplication) before getContext or getAppContext are used.
 */
public class AppExecutors {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final AppExecutors instance = new AppExecutors();

    /**
     * One worker thread, so disk tasks run one at a time in the order they were submitted.
     */
    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The shared AsyncTask pool, for tasks and for short Runnables.
     */
    public Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public Executor diskIO() {
        return diskIO;
    }

    /**
     * Callable from any thread; the toast is shown on the main thread.
     */
    public void showToast(final String text, final int duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    public void startMessageService(Context context) {
        // Uses the caller's context, not the stored one, so it works even before init.
        context.startService(new Intent(context, MessageBoxService.class));
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }
}
