package android.arch.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for arch lifecycle's Lifecycle: the state of a LifecycleOwner, told to observers. */
public class Lifecycle {

    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }

    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private State state = State.INITIALIZED;

    public State getCurrentState() {
        return state;
    }

    public void addObserver(LifecycleObserver observer) {
        // Unlike LifecycleRegistry, no catch-up events reach the new observer.
        observers.add(observer);
    }

    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    /** Moves to the given state and tells every observer; called by the owner. */
    public void markState(State next) {
        if (state == next) return;
        state = next;
        for (LifecycleObserver observer : observers) {
            observer.onStateChanged(next);
        }
    }
}
