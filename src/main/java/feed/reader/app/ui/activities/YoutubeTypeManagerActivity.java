/*
 * Sets up a screen that applies the app theme before the base onCreate, inflates its layout, and
 * then shows an up arrow titled with the preference string when a toolbar and action bar exist.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.live24news.app.R;

import feed.reader.app.util.AppUtils;

public class YoutubeTypeManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout is inflated, the point at which an
        // activity's theme still has to be set.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_youtube);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.preference));
        }
    }
}
