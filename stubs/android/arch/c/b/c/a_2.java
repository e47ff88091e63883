package android.arch.c.b.c;

/** Stand-in for Room's StringUtil (scrambled name only): a() = newStringBuilder, a(sb, n) = appendPlaceholders. */
public class a_2 {

    public static StringBuilder a() {
        return new StringBuilder();
    }

    public static void a(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
    }
}
