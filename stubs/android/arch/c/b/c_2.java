package android.arch.c.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Room's EntityInsertionAdapter (scrambled name only): a() gives the INSERT, a(statement,
 * entity) binds one entity; b(entities) inserts them and returns their row ids.
 */
public abstract class c_2<T> extends j {

    public c_2(f database) {
        super(database);
    }

    public abstract void a(android.arch.c.a.f statement, T entity);

    public List<Long> b(Collection<T> entities) {
        android.arch.c.a.f statement = c();
        try {
            List<Long> ids = new ArrayList<>(entities.size());
            for (T entity : entities) {
                a(statement, entity);
                ids.add(statement.b());
            }
            return ids;
        } finally {
            a(statement);
        }
    }
}
