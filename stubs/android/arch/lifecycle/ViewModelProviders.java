package android.arch.lifecycle;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** Stand-in for arch lifecycle's ViewModelProviders: a provider scoped to a fragment or an activity. */
public class ViewModelProviders {

    /**
     * Kept until the owner is garbage-collected; the library clears them once the owner finishes.
     */
    private static final Map<Object, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();

    public static ViewModelProvider of(Fragment fragment) {
        return provider(fragment, fragment.getActivity());
    }

    public static ViewModelProvider of(FragmentActivity activity) {
        return provider(activity, activity);
    }

    private static ViewModelProvider provider(Object owner, Activity activity) {
        Map<Class<?>, ViewModel> store;
        synchronized (STORES) {
            store = STORES.computeIfAbsent(owner, key -> new HashMap<>());
        }
        return new ViewModelProvider(store, activity.getApplication());
    }
}
