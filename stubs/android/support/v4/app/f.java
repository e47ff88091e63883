package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

/** Stand-in for the support library's DialogFragment under its scrambled name {@code f}:
 *  d(Bundle) = onCreateDialog, f() = getDialog, a(k, String) = show. */
public class f extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return d(savedInstanceState);
    }

    public Dialog d(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public Dialog f() {
        return getDialog();
    }

    public void a(k manager, String tag) {
        show(manager, tag);
    }
}
