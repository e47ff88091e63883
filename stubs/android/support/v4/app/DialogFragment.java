/*
 * Shows the dialog from onCreateDialog while started, hides it when stopped, and removes the
 * fragment when the dialog is dismissed.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

/** Stand-in for the support library's DialogFragment: a fragment that shows the Dialog made by
 *  onCreateDialog while it is started, and is removed when that dialog is dismissed. */
public class DialogFragment extends Fragment {
    private Dialog dialog;
    private boolean viewDestroyed;

    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(0, this, tag).commit();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    @Override
    void performCreateView(ViewGroup container) {
        viewDestroyed = false;
        dialog = onCreateDialog(savedState);
        super.performCreateView(container);
        if (getView() != null) dialog.setContentView(getView());
        dialog.setOwnerActivity(getActivity());
        dialog.setOnDismissListener(d -> {
            if (!viewDestroyed && manager != null) manager.beginTransaction().remove(this).commit();
        });
    }

    @Override
    void performStart() {
        super.performStart();
        dialog.show();
    }

    @Override
    void performStop() {
        dialog.hide();
        super.performStop();
    }

    @Override
    void performDestroyView() {
        viewDestroyed = true;
        dialog.dismiss();
        dialog = null;
        super.performDestroyView();
    }
}
