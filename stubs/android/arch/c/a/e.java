package android.arch.c.a;

import android.database.sqlite.SQLiteProgram;

/** Stand-in for Room's SupportSQLiteQuery (scrambled name only): SQL text and the arguments it binds. */
public interface e {
    String getSql();

    void bindTo(SQLiteProgram program);
}
