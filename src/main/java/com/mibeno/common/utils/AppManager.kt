/*
 * Keeps one process-wide java.util.Stack of activities that callers push and remove by hand. It
 * lets callers find the top activity or one of a given class, and finish one or all of them.
 * Finishing does not remove an entry, so removeActivity has to be called for each activity that
 * was added, or finished activities stay in the stack.
 */
package com.mibeno.common.utils

import android.app.Activity
import java.util.Stack

object AppManager {
    private val activityStack = Stack<Activity>()

    /**
     * 入栈一个Activity
     */
    @JvmStatic
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 获取当前栈顶Activity
     */
    @JvmStatic
    fun currentTopActivity(): Activity? {
        // lastElement is the most recently added activity.
        return if (isActivityStackEmpty()) null else activityStack.lastElement()
    }

    /**
     * 结束某个Activity
     */
    @JvmStatic
    private fun finishActivity(activity: Activity) {
        // Activities that are already finishing are skipped, so finish is not called on them
        // again.
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /**
     * 结束所有activity
     */
    @JvmStatic
    fun finishAllActivity() {
        if (!isActivityStackEmpty()) {
            for (activity in activityStack) {
                finishActivity(activity)
            }
        }
    }

    @JvmStatic
    fun finishTargetActivity(targetClazz: Class<*>) {
        // Matches the exact class only, so subclasses do not count; the return ends the whole
        // method after the first, oldest match.
        if (!isActivityStackEmpty()) {
            run {
                for (activity in activityStack) {
                    if (activity.javaClass === targetClazz) {
                        finishActivity(activity)
                        return
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getTargetActivity(targetClazz: Class<*>): Activity? {
        return if (isActivityStackEmpty()) {
            null
        } else {
            // Returns the oldest matching activity, or null when none has exactly that class.
            for (activity in activityStack) {
                if (activity.javaClass === targetClazz) {
                    return activity
                }
            }

            null
        }
    }

    @JvmStatic
    fun isActivityStackEmpty(): Boolean {
        return activityStack.isEmpty()
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        // Removes only the first equal entry, so an activity added twice leaves one copy behind.
        activityStack.remove(activity)
    }
}
