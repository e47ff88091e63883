package android.arch.c.a;

/**
 * Stand-in for Room's SupportSQLiteStatement (scrambled name only): a(int, long) / a(int, String) /
 * a(int) bind a long, a string, a null; a() runs it as UPDATE/DELETE (rows changed), b() as INSERT (row id).
 */
public interface f {
    void a(int index, long value);

    void a(int index, String value);

    void a(int index);

    int a();

    long b();
}
