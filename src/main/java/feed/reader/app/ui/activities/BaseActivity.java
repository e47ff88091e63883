package feed.reader.app.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.AppUtils;

/**
 * Base of the app's activities: rebuilt in the new theme when the theme setting changes, and
 * closed by the toolbar's up arrow. Subclasses apply the theme before calling onCreate.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Held in a field so the registration stays reachable and the very same instance can be
     * unregistered in onDestroy.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener themeListener = (prefs, key) -> {
        if ("app_theme".equals(key)) {
            AppUtils.applyTheme(this, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy unregisters from the default SharedPreferences, so this registration must use
        // that same instance to be undone.
        AppPrefs.registerOnChangeListener(this, themeListener);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(themeListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes this activity instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
