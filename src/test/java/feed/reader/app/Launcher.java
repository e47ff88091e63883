/*
 * Launches MainActivity from the launcher intent, waits until a ListView is shown with rows and
 * lets background work settle. It then renders the whole window into a PNG and prints the toolbar
 * title and each shown row's title and date.
 */
package feed.reader.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.live24news.app.R;

import feed.reader.app.ui.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the launcher activity against the stand-in server, saves a
 * screenshot as target/start.png and prints the rows of the article list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, TestUtil.launcher()).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The list is looked up twice because it may not exist yet; the wait ends at the first
        // poll that finds at least one row.
        TestUtil.waitFor(() -> TestUtil.shownList(decor) != null && TestUtil.shownList(decor).getChildCount() > 0);
        // Two more seconds let work still running after the first rows finish before the capture.
        TestUtil.settle(2000);

        // Measuring and laying out at the window's own size with EXACTLY specs brings every view
        // up to date before draw, at the size given by the Config qualifiers.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        // ARGB_8888 at the decor's size; the quality of 100 has no effect on the lossless PNG
        // format.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Toolbar: " + activity.getActionBar().getTitle());
        ListView list = TestUtil.shownList(decor);
        // Only child views attached to the list are printed, that is the rows laid out on screen,
        // not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + i + ": " + ((TextView) row.findViewById(R.id.titleTextView)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.dateTextView)).getText());
        }
    }

}
