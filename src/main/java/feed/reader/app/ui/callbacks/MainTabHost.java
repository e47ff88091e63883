package feed.reader.app.ui.callbacks;

/**
 * The activity hosting the tabbed lists; told when the selected tab is tapped again.
 */
public interface MainTabHost {
    /**
     * tabPosition is the tapped tab's index; isVideoTab tells which list kind it holds.
     */
    void onTabReselected(int tabPosition, boolean isVideoTab);
}
