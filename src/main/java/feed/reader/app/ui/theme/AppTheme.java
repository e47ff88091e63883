/*
 * Pairs each theme with a colour resource for its swatch and a style resource that is applied to
 * activities; declaration order is the grid order. Preferences store the constant's name, and
 * AppUtils falls back to PINK when a stored name matches no constant, so renaming a constant
 * resets users who had picked it.
 */
package feed.reader.app.ui.theme;

import com.live24news.app.R;

/**
 * The colour themes offered in the theme dialog, in grid order.
 */
public enum AppTheme {
    PINK(R.color.theme_pink, R.style.AppTheme_Pink),
    INDIGO(R.color.theme_indigo, R.style.AppTheme_Indigo),
    TEAL(R.color.theme_teal, R.style.AppTheme_Teal),
    ORANGE(R.color.theme_orange, R.style.AppTheme_Orange),
    DARK(R.color.theme_dark, R.style.AppTheme_Dark);

    private final int colorRes;
    private final int styleRes;

    AppTheme(int colorRes, int styleRes) {
        this.colorRes = colorRes;
        this.styleRes = styleRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getStyleRes() {
        return styleRes;
    }
}
