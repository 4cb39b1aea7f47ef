package core

/** The observer a use case hands its result or error to. */
interface UseCase {
    interface Observer<T> : app.ordering.Observable.Observer<T>
}
