package a;

import okio.Buffer;

/** Stand-in for Okio's Buffer under its scrambled name: a source over a real okio.Buffer. */
public class c extends e {

    public c() {
        super(new Buffer());
    }

    /** write(byte[]) */
    public c b(byte[] bytes) {
        ((Buffer) delegate()).write(bytes);
        return this;
    }
}
