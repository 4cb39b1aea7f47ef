package app.radio;

import app.data.entity.ErrorDataEntity;

/**
 * Base of the loaders and repositories: holds the callback that receives each loaded value or error.
 */
public abstract class BaseLoader<T> {
    public ValueCallback<? super T> callback;

    public ValueCallback<? super T> getCallback() {
        return callback;
    }

    public void setCallback(ValueCallback<? super T> callback) {
        this.callback = callback;
    }

    public interface ValueCallback<T> {
        void onValue(T value);

        void onError(ErrorDataEntity data);
    }
}
