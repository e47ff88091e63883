/*
 * Exposes two database-backed counts to the UI. Both LiveData objects are fetched once in the
 * constructor, and the same instances are returned on every get, so observers never need to
 * resubscribe.
 */
package feed.reader.app.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

public class MainViewModel extends AndroidViewModel {

  private final LiveData<Integer> unreadCount, favoriteCount;

  public MainViewModel(Application application) {
    super(application);

    AppDatabase database = ((MyApplication)application).getAppDatabase();
    unreadCount = database.getUnreadCount();
    favoriteCount = database.getFavoriteCount();
  }

  public LiveData<Integer> getUnreadCount() {
    return unreadCount;
  }

  public LiveData<Integer> getFavoriteCount() {
    return favoriteCount;
  }
}
