/*
 * Holds one observer that receives values of T or a ContentError; the field is null until
 * something assigns it.
 */
package app.ordering;

import app.business.ContentError;

public abstract class Observable<T> {
    public Observer<? super T> observer;

    public interface Observer<T> {
        void onValue(T value);

        void onError(ContentError error);
    }
}
