/*
 * Runs one of five tasks chosen by kind. Kind 0 trims stale entries from a time-ordered list. Kind
 * 1 calls s() on an l_2. Kind 2 joins a collection into one string and stores it through an
 * editor. Kind 3 builds an app-start trace with three phase sub-traces and hands it on. Kind 4
 * runs one tick of a PositionTimer, which posts itself again while the timer is running. Kinds 0
 * and 2 hold a lock while they read or change shared data.
 */
package com.amazon.device.ads

import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.b_2
import eh.d_2
import eh.m_2
import qg.d0_2
import ui.PositionTimer
import ui.ProgressTracker
import z9.l_2
import java.util.ArrayList
import java.util.Date

class TaskRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val task = (target as b1_2.a).`this$0`
                synchronized(task) {
                    val curTime = Date().time
                    var trimCount = 0

                    // Gather count of events to trim
                    for (window in task.a) {
                        // The scan starts at the oldest entry and stops at the first one no older
                        // than 480 000 ms (8 minutes), which relies on task.a being ordered by
                        // time. For example, ages of 600 000, 500 000 and 100 000 give a trimCount
                        // of 2.
                        if (curTime - (window as b1_2.b_2).b > 480000L) {
                            trimCount++
                        } else {
                            break
                        }
                    }

                    // Trim events
                    for (i in 0 until trimCount) {
                        // Removing index 0 trimCount times drops exactly the counted oldest
                        // entries. Counting first avoids changing the list while it is being
                        // iterated.
                        task.a.removeAt(0)
                    }
                }
            }
            1 -> (target as l_2).s()
            2 -> {
                val runnable = target as d0_2
                synchronized(runnable.d) {
                    val sharedPrefEditor = runnable.a.edit()
                    val paramKey = runnable.b
                    val paramBuilder = StringBuilder()
                    // Each item is followed by the separator, including the last one. With items a
                    // and b and a separator of ",", the result is "a,b,".
                    for (item in runnable.d) {
                        paramBuilder.append(item)
                        paramBuilder.append(runnable.c)
                    }
                    // The write happens while the lock on runnable.d is still held, the same lock
                    // held while joining.
                    sharedPrefEditor.putString(paramKey, paramBuilder.toString()).commit()
                }
            }
            3 -> {
                val appStartTrace = target as AppStartTrace

                val metric = m_2.R()
                metric.x(b_2.APP_START_TRACE_NAME.toString())
                metric.v(appStartTrace.b().a)
                val appStartTime = appStartTrace.b()
                // The overall duration runs from the start time to l. For example, a start of 1
                // 000 and an l.b of 4 500 give 3 500.
                metric.w(appStartTrace.l.b - appStartTime.b)

                // Sub-traces for the onCreate, onStart and onResume phases
                val subtraces = ArrayList<m_2>(3)

                val traceBuilderOnCreate = m_2.R()
                traceBuilderOnCreate.x(b_2.ON_CREATE_TRACE_NAME.toString())
                traceBuilderOnCreate.v(appStartTrace.b().a)
                val onCreateStart = appStartTrace.b()
                // The phases chain end to start: onCreate runs from the start to j, onStart from j
                // to k, and onResume from k to l. With 1 000, 2 000, 2 600 and 4 500, this gives 1
                // 000 + 600 + 1 900 = 3 500, the overall duration.
                traceBuilderOnCreate.w(appStartTrace.j.b - onCreateStart.b)
                subtraces.add(traceBuilderOnCreate.n() as m_2)

                val traceBuilderOnStart = m_2.R()
                traceBuilderOnStart.x(b_2.ON_START_TRACE_NAME.toString())
                traceBuilderOnStart.v(appStartTrace.j.a)
                traceBuilderOnStart.w(appStartTrace.k.b - appStartTrace.j.b)
                subtraces.add(traceBuilderOnStart.n() as m_2)

                val traceBuilderOnResume = m_2.R()
                traceBuilderOnResume.x(b_2.ON_RESUME_TRACE_NAME.toString())
                traceBuilderOnResume.v(appStartTrace.k.a)
                traceBuilderOnResume.w(appStartTrace.l.b - appStartTrace.k.b)
                subtraces.add(traceBuilderOnResume.n() as m_2)

                metric.p()
                m_2.B(metric.b, subtraces)
                val perfSessions = appStartTrace.r.g()
                metric.p()
                m_2.D(metric.b, perfSessions)
                appStartTrace.b.c(metric.n(), d_2.FOREGROUND_BACKGROUND)
            }
            else -> {
                val positionTimer = target as PositionTimer
                // The time is read once, and every callback in this tick receives that same value.
                val start = positionTimer.clock.currentTime(true)

                val eventTracker = ProgressTracker()
                eventTracker.begin()

                for (cb in positionTimer.callbacks) {
                    cb.onTick(start)
                }
                eventTracker.end()

                // Schedule next tick
                if (positionTimer.running) {
                    positionTimer.clock.restart()
                    val interval = positionTimer.intervalMs
                    positionTimer.handler.postDelayed(positionTimer.tickRunnable, interval)
                }
            }
        }
    }
}
