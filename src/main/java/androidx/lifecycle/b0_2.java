package androidx.lifecycle;

/** MutableLiveData under the name the shrinker gave it. */
public class b0_2<T> extends MutableLiveData<T> {
    public b0_2() {
        super();
    }

    public b0_2(T value) {
        super(value);
    }
}
