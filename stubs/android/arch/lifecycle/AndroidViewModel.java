package android.arch.lifecycle;

import android.app.Application;

/** Stand-in for arch lifecycle's AndroidViewModel: a ViewModel that knows the application. */
public class AndroidViewModel extends ViewModel {

    private final Application application;

    public AndroidViewModel(Application application) {
        this.application = application;
    }

    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication() {
        return (T) application;
    }
}
