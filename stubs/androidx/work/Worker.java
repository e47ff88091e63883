package androidx.work;

import android.content.Context;

/** Stand-in for WorkManager's Worker: doWork() runs on a background thread; built by WorkManager with its no-arg constructor. */
public abstract class Worker {

    public enum Result {
        SUCCESS, FAILURE, RETRY
    }

    private Context applicationContext;
    private Data inputData;

    public abstract Result doWork();

    public final Context getApplicationContext() {
        return applicationContext;
    }

    public final Data getInputData() {
        return inputData;
    }

    void setUp(Context applicationContext, Data inputData) {
        this.applicationContext = applicationContext;
        this.inputData = inputData;
    }
}
