package android.arch.persistence.db;

import android.arch.c.a.e;
import android.database.sqlite.SQLiteProgram;

/** Stand-in for Room's SimpleSQLiteQuery: SQL text with an array of arguments (numbers, strings, nulls). */
public class SimpleSQLiteQuery implements e {

    private final String query;
    private final Object[] bindArgs;

    public SimpleSQLiteQuery(String query, Object[] bindArgs) {
        this.query = query;
        this.bindArgs = bindArgs;
    }

    @Override
    public String getSql() {
        return query;
    }

    @Override
    public void bindTo(SQLiteProgram program) {
        bind(program, bindArgs);
    }

    /** Binds the arguments in order; the RoomSQLiteQuery stand-in (i) binds its arguments through this too. */
    public static void bind(SQLiteProgram program, Object[] bindArgs) {
        if (bindArgs == null) return;
        for (int i = 0; i < bindArgs.length; i++) {
            Object arg = bindArgs[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Double || arg instanceof Float) {
                program.bindDouble(i + 1, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                program.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                // Booleans and byte[] bind as toString() here, unlike the library.
                program.bindString(i + 1, arg.toString());
            }
        }
    }
}
