package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/** Stand-in for the support library's AppCompatActivity: a FragmentActivity whose support action
 *  bar is the framework one (a Toolbar set with setActionBar; the themes are framework
 *  Theme.Material...NoActionBar themes). */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        // Goes to the framework setActionBar here, unlike the support library, which installs the
        // Toolbar through its own delegate.
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) return null;
        if (supportActionBar == null || supportActionBar.bar != bar) supportActionBar = new ActionBar(bar);
        return supportActionBar;
    }
}
