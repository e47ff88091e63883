package androidx.work;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for WorkManager's OneTimeWorkRequest: work that runs once. */
public final class OneTimeWorkRequest extends WorkRequest {

    /**
     * Each request here has no id, unlike WorkManager's, which gives each a UUID.
     */
    private OneTimeWorkRequest(Class<? extends Worker> workerClass, Set<String> tags, Data inputData) {
        super(workerClass, tags, inputData);
    }

    public static final class Builder {
        private final Class<? extends Worker> workerClass;
        private final Set<String> tags = new LinkedHashSet<>();
        private Data inputData = new Data.Builder().build();

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
            tags.add(workerClass.getName());
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, new LinkedHashSet<>(tags), inputData);
        }
    }
}
