/*
 * Lists the share targets, each with an icon, a brand colour, a package name and a title.
 * Declaration order is the grid order. The package name lets a share go straight to one app;
 * ANDROID has none because it uses the system chooser.
 */
package feed.reader.app.ui.model;

import com.live24news.app.R;

/**
 * The targets of the share grid, in grid order. ANDROID opens the system chooser.
 */
public enum ShareTarget {
    /**
     * Colours are ARGB ints with full 0xFF alpha, not colour resources like the icon and title.
     */
    FACEBOOK(R.drawable.ic_share_facebook, 0xFF3B5998, "com.facebook.katana", R.string.share_facebook),
    TWITTER(R.drawable.ic_share_twitter, 0xFF1DA1F2, "com.twitter.android", R.string.share_twitter),
    WHATSAPP(R.drawable.ic_share_whatsapp, 0xFF25D366, "com.whatsapp", R.string.share_whatsapp),
    ANDROID(R.drawable.ic_share_android, 0xFF607D8B, "", R.string.share_android);

    private final int iconRes;
    private final int color;
    /**
     * Used with Intent.setPackage to send the share to one app.
     */
    private final String packageName;
    private final int titleRes;

    ShareTarget(int iconRes, int color, String packageName, int titleRes) {
        this.iconRes = iconRes;
        this.color = color;
        this.packageName = packageName;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColor() {
        return color;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
