package android.arch.c.b.b;

import android.arch.c.b.d;
import android.arch.c.b.f;
import android.arch.c.b.i;
import android.database.Cursor;
import android.database.sqlite.SQLiteProgram;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for Room's LimitOffsetDataSource (scrambled name only): pages of a query read with LIMIT and
 * OFFSET, counted with COUNT(*); invalidated by writes to its tables. a(cursor) turns rows into items.
 * A page is one SELECT, consistent by itself, so inTransaction needs no transaction around it.
 */
public abstract class a_2<T> extends android.arch.b.d<Integer, T> {

    private final f database;
    private final i sourceQuery;
    private final d.b_2 tableObserver;

    protected a_2(f database, i query, boolean inTransaction, String... tables) {
        this.database = database;
        this.sourceQuery = query;
        this.tableObserver = new d.b_2(tables) {
            @Override
            public void a(Set<String> changed) {
                invalidate();
            }
        };
        database.i().b(tableObserver);
    }

    protected abstract List<T> a(Cursor cursor);

    @Override
    protected int countItems() {
        try (Cursor cursor = database.a(wrap("SELECT COUNT(*) FROM ( " + sourceQuery.getSql() + " )"))) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    @Override
    protected List<T> loadRange(int startPosition, int loadCount) {
        try (Cursor cursor = database.a(wrap("SELECT * FROM ( " + sourceQuery.getSql() + " ) LIMIT " + loadCount
                + " OFFSET " + startPosition))) {
            return a(cursor);
        }
    }

    private android.arch.c.a.e wrap(String sql) {
        return new android.arch.c.a.e() {
            @Override
            public String getSql() {
                return sql;
            }

            @Override
            public void bindTo(SQLiteProgram program) {
                sourceQuery.bindTo(program);
            }
        };
    }
}
