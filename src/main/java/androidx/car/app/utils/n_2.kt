package androidx.car.app.utils

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren

/** Job helpers the shrinker placed here: a new job, and cancelling the work running under one. */
object n_2 {
    @JvmStatic
    fun a(): Job = Job()

    @JvmStatic
    fun d(job: Job) = job.cancelChildren()
}
