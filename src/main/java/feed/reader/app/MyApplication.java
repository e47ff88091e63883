/*
 * Creates one AppDatabase in onCreate and returns that same instance from getAppDatabase; the
 * field is null until onCreate has run.
 */
package feed.reader.app;

import android.app.Application;

import feed.reader.app.db.AppDatabase;

/**
 * Opens the database once for the process.
 */
public class MyApplication extends Application {

    private AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        database = new AppDatabase(this);
    }

    public AppDatabase getAppDatabase() {
        return database;
    }
}
