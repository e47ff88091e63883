package okhttp3;

import java.io.IOException;

/** Stand-in for OkHttp's Call under its scrambled name: wraps a real okhttp3.Call. */
public final class e {

    private final Call call;

    e(Call call) {
        this.call = call;
    }

    /** execute() */
    public ab a() throws IOException {
        return new ab(call.execute());
    }
}
