package android.arch.lifecycle;

/** Stand-in for arch lifecycle's MutableLiveData: a LiveData whose setters are public. */
public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
