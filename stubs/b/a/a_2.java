package b.a;

import timber.log.Timber;

/** Stand-in for Timber under its scrambled name: hands on to the real timber.log.Timber. */
public final class a_2 {

    private a_2() {
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }
}
