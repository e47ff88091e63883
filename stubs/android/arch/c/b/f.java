package android.arch.c.b;

import android.arch.c.a.e;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * Stand-in for Room's RoomDatabase (scrambled name only) over android.database.sqlite: a(e) query, a(String)
 * compileStatement, f()/h()/g() begin/setSuccessful/end transaction, i() the tracker of the given tables.
 */
public abstract class f {

    private final SQLiteOpenHelper openHelper;
    private final d tracker;
    private SQLiteDatabase database;

    protected f(SQLiteOpenHelper openHelper, String... tableNames) {
        this.openHelper = openHelper;
        this.tracker = new d(this, tableNames);
    }

    /** Runs the query with its typed bindings; one that is not a SELECT (a raw UPDATE) runs at once and is tracked. */
    public Cursor a(e query) {
        // No main-thread check here; Room throws IllegalStateException for a query on the main
        // thread unless main-thread queries were allowed.
        Cursor cursor = sqlite().rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(program);
            return new SQLiteCursor(driver, editTable, program);
        }, query.getSql(), null, null);
        if (DatabaseUtils.getSqlStatementType(query.getSql()) != DatabaseUtils.STATEMENT_SELECT) {
            cursor.getCount();
            written();
        }
        return cursor;
    }

    public android.arch.c.a.f a(String sql) {
        return new Statement(sqlite().compileStatement(sql));
    }

    public void f() {
        sqlite().beginTransaction();
    }

    public void h() {
        sqlite().setTransactionSuccessful();
    }

    public void g() {
        sqlite().endTransaction();
        written();
    }

    public d i() {
        return tracker;
    }

    /** The open database; the tracker's temp table and triggers are set up on first opening. */
    synchronized SQLiteDatabase sqlite() {
        if (database == null) {
            database = openHelper.getWritableDatabase();
            tracker.install(database);
        }
        return database;
    }

    /** After a write outside a transaction, or the end of the outermost one, the tracker checks its tables. */
    private void written() {
        if (!sqlite().inTransaction()) tracker.refresh();
    }

    private class Statement implements android.arch.c.a.f {
        private final SQLiteStatement statement;

        Statement(SQLiteStatement statement) {
            this.statement = statement;
        }

        @Override
        public void a(int index, long value) {
            statement.bindLong(index, value);
        }

        @Override
        public void a(int index, String value) {
            statement.bindString(index, value);
        }

        @Override
        public void a(int index) {
            statement.bindNull(index);
        }

        @Override
        public int a() {
            int rows = statement.executeUpdateDelete();
            written();
            return rows;
        }

        @Override
        public long b() {
            long id = statement.executeInsert();
            written();
            return id;
        }
    }
}
