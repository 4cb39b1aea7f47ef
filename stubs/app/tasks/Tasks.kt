// The code's renamed names for the Play services task library, which is on the class path.
package app.tasks

typealias Task<T> = com.google.android.gms.tasks.Task<T>
typealias TaskCompletionSource<T> = com.google.android.gms.tasks.TaskCompletionSource<T>
typealias OnSuccessListener<T> = com.google.android.gms.tasks.OnSuccessListener<T>
typealias OnFailureListener = com.google.android.gms.tasks.OnFailureListener
