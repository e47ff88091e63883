package android.arch.c.b;

import android.arch.c.a.e;
import android.arch.persistence.db.SimpleSQLiteQuery;
import android.database.sqlite.SQLiteProgram;

/**
 * Stand-in for Room's RoomSQLiteQuery (scrambled name only): a(sql, argCount) makes one; a(int, long),
 * a(int, String), a(int) bind; b() releases (nothing to give back, so it stays usable).
 */
public class i implements e {

    private final String sql;
    private final Object[] args;

    private i(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    public static i a(String sql, int argCount) {
        return new i(sql, argCount);
    }

    public void a(int index, long value) {
        args[index - 1] = value;
    }

    public void a(int index, String value) {
        args[index - 1] = value;
    }

    public void a(int index) {
        args[index - 1] = null;
    }

    public void b() {
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SQLiteProgram program) {
        SimpleSQLiteQuery.bind(program, args);
    }
}
