package androidx.work;

import android.content.Context;

/** Stand-in for WorkManager's Worker under its scrambled name: g() = doWork, a() = getApplicationContext, a_2 = Result. */
public abstract class s extends Worker {

    public enum a_2 {
        SUCCESS
    }

    @Override
    public Result doWork() {
        return Result.valueOf(g().name());
    }

    public abstract a_2 g();

    public Context a() {
        return getApplicationContext();
    }
}
