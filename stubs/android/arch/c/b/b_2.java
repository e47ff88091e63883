package android.arch.c.b;

/**
 * Stand-in for Room's EntityDeletionOrUpdateAdapter (scrambled name only): a() gives the UPDATE or
 * DELETE, a(statement, entity) binds one entity; a(entities) runs it for each and returns the rows changed.
 */
public abstract class b_2<T> extends j {

    public b_2(f database) {
        super(database);
    }

    public abstract void a(android.arch.c.a.f statement, T entity);

    public int a(Iterable<T> entities) {
        android.arch.c.a.f statement = c();
        try {
            int total = 0;
            for (T entity : entities) {
                a(statement, entity);
                total += statement.a();
            }
            return total;
        } finally {
            a(statement);
        }
    }
}
