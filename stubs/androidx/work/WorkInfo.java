package androidx.work;

import java.util.Set;

/** Stand-in for WorkManager's WorkInfo: the state of one piece of work. */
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

    Set<String> tags() {
        return tags;
    }

    /** Stand-in for WorkInfo.State. */
    public enum State {
        /**
         * There are no BLOCKED or CANCELLED states here, unlike WorkManager.
         */
        ENQUEUED, RUNNING, SUCCEEDED, FAILED;

        public boolean isFinished() {
            return this == SUCCEEDED || this == FAILED;
        }
    }
}
