package android.arch.c.b;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for Room's InvalidationTracker (scrambled name only): after writes, tells (on its own thread) the
 * observers of the written tables. b(observer) = addWeakObserver.
 */
public class d {

    private static final String LOG_TABLE = "room_table_modification_log";

    private final f database;
    private final String[] tables;
    private final List<WeakReference<b_2>> observers = new CopyOnWriteArrayList<>();
    private final AtomicBoolean pending = new AtomicBoolean(false);
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "invalidation-tracker");
        thread.setDaemon(true);
        return thread;
    });

    d(f database, String... tables) {
        this.database = database;
        this.tables = tables;
    }

    /**
     * Unlike Room, which throws IllegalArgumentException for an observed table it does not know, a
     * name outside the tracker's tables is accepted here and is never reported.
     */
    public void b(b_2 observer) {
        observers.add(new WeakReference<>(observer));
    }

    /** Temp triggers on the watched tables mark them in a temp table; check() reads and clears the marks. */
    void install(SQLiteDatabase db) {
        db.execSQL("CREATE TEMP TABLE IF NOT EXISTS " + LOG_TABLE
                + " (table_name TEXT PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
        // Triggers go on every tracked table when the database first opens, whereas Room adds them
        // only for tables that have observers and drops them when none remain.
        for (String table : tables) {
            db.execSQL("INSERT OR IGNORE INTO " + LOG_TABLE + " (table_name) VALUES ('" + table + "')");
            for (String op : new String[] {"INSERT", "UPDATE", "DELETE"}) {
                db.execSQL("CREATE TEMP TRIGGER IF NOT EXISTS room_table_modification_trigger_" + table + "_" + op
                        + " AFTER " + op + " ON `" + table + "` BEGIN UPDATE " + LOG_TABLE
                        + " SET invalidated = 1 WHERE table_name = '" + table + "' AND invalidated = 0; END");
            }
        }
    }

    /** Schedules a check of the marks; a check already waiting covers this call. */
    void refresh() {
        if (pending.compareAndSet(false, true)) executor.execute(this::check);
    }

    private void check() {
        pending.set(false);
        SQLiteDatabase db = database.sqlite();
        Set<String> changed = new HashSet<>();
        db.beginTransaction();
        try {
            try (Cursor cursor = db.rawQuery("SELECT table_name FROM " + LOG_TABLE + " WHERE invalidated = 1", null)) {
                while (cursor.moveToNext()) changed.add(cursor.getString(0).toLowerCase(Locale.US));
            }
            if (!changed.isEmpty()) db.execSQL("UPDATE " + LOG_TABLE + " SET invalidated = 0 WHERE invalidated = 1");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (changed.isEmpty()) return;
        for (WeakReference<b_2> entry : observers) {
            b_2 observer = entry.get();
            if (observer == null) {
                observers.remove(entry);
                continue;
            }
            Set<String> hit = new HashSet<>();
            for (String table : observer.tables) {
                if (changed.contains(table.toLowerCase(Locale.US))) hit.add(table);
            }
            if (!hit.isEmpty()) observer.a(hit);
        }
    }

    /** Stand-in for InvalidationTracker.Observer: a(tables) is called with its tables that were written. */
    public abstract static class b_2 {
        final String[] tables;

        protected b_2(String... tables) {
            this.tables = tables;
        }

        public abstract void a(Set<String> tables);
    }
}
