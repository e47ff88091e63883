package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the support library's AlertDialog under its scrambled name {@code d}, holder of
 *  {@code d.a_2} (AlertDialog.Builder): a(CharSequence) = setTitle, b(CharSequence) = setMessage,
 *  a(int, listener) = setPositiveButton, b(int, listener) = setNegativeButton, b() = create. */
public class d extends AlertDialog {

    public static class a_2 extends AlertDialog.Builder {

        public a_2(Context context) {
            super(context);
        }

        @Override
        public a_2 a(CharSequence title) {
            setTitle(title);
            return this;
        }

        public a_2 b(CharSequence message) {
            setMessage(message);
            return this;
        }

        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            setPositiveButton(textId, listener);
            return this;
        }

        public a_2 b(int textId, DialogInterface.OnClickListener listener) {
            setNegativeButton(textId, listener);
            return this;
        }
    }
}
