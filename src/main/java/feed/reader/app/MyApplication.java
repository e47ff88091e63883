package feed.reader.app;

import android.app.Application;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.FeedSyncWorker;
import feed.reader.app.service.HeaderBannerSyncWorker;

/**
 * Opens the database once for the process and starts the feed and banner syncs.
 */
public class MyApplication extends Application {

    private AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        database = new AppDatabase(this);
        FeedSyncWorker.syncById(0);
        WorkManager.getInstance().enqueue(new OneTimeWorkRequest.Builder(HeaderBannerSyncWorker.class).build());
    }

    public AppDatabase getAppDatabase() {
        return database;
    }
}
