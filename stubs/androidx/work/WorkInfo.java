package androidx.work;

import java.util.Set;

/** Stand-in for WorkManager's WorkInfo: the state of one piece of work. a() = getState(). */
public final class WorkInfo {

    private final State state;
    private final Set<String> tags;

    WorkInfo(State state, Set<String> tags) {
        this.state = state;
        this.tags = tags;
    }

    public State getState() {
        return state;
    }

    public State a() {
        return getState();
    }

    Set<String> tags() {
        return tags;
    }

    /** Stand-in for WorkInfo.State; a() = isFinished(). */
    public enum State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED;

        public boolean isFinished() {
            return this == SUCCEEDED || this == FAILED;
        }

        public boolean a() {
            return isFinished();
        }
    }
}
