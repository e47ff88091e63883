package android.arch.c.b;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for Room's SharedSQLiteStatement (scrambled name only): a() gives the SQL; c() acquires
 * the compiled statement (a fresh one while the shared one is in use), a(statement) releases it.
 */
public abstract class j {

    private final f database;
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private volatile android.arch.c.a.f shared;

    public j(f database) {
        this.database = database;
    }

    public abstract String a();

    public android.arch.c.a.f c() {
        // Lacks Room's main-thread check.
        if (!inUse.compareAndSet(false, true)) return database.a(a());
        if (shared == null) shared = database.a(a());
        return shared;
    }

    public void a(android.arch.c.a.f statement) {
        if (statement == shared) inUse.set(false);
    }
}
