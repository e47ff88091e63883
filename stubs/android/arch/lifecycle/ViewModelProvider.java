package android.arch.lifecycle;

import android.app.Application;

import java.util.Map;

/**
 * Stand-in for arch lifecycle's ViewModelProvider: hands out the owner's one instance of a view
 * model class, built with its (Application) constructor (the app's are all AndroidViewModels).
 */
public class ViewModelProvider {

    private final Map<Class<?>, ViewModel> store;
    private final Application application;

    ViewModelProvider(Map<Class<?>, ViewModel> store, Application application) {
        this.store = store;
        this.application = application;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        synchronized (store) {
            ViewModel model = store.get(modelClass);
            if (model == null) {
                try {
                    model = modelClass.getConstructor(Application.class).newInstance(application);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
                store.put(modelClass, model);
            }
            return modelClass.cast(model);
        }
    }
}
