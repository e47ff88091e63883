/*
 * Holds the default theme color name, which is the name of AppTheme.PINK.
 */
package feed.reader.app.util;

import feed.reader.app.ui.theme.AppTheme;

public final class ThemeUtils {

    public static class DefaultColor {
        public static final String colorName = AppTheme.PINK.name();
    }
}
