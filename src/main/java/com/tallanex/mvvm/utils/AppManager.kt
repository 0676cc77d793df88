/*
 * Keeps app-wide stacks of live activities and of fragment canonical names, so any caller can get
 * the top activity or current fragment, find or finish activities by class, or finish them all.
 * Activities are pushed and popped by addActivity and removeActivity. Container and child fragment
 * names go through their own add and remove calls, which ignore null or empty names. The newest
 * remaining entry sits at the end of each stack.
 */
package com.tallanex.mvvm.utils

import android.app.Activity
import android.text.TextUtils
import java.util.Stack

//Activity堆栈管理
object AppManager {
    private val activityStack = Stack<Activity>()
    private val fragmentStack = Stack<String?>()
    /**
     * Unlike the container stack, this holds each name at most once, because addChildFragment
     * skips duplicates.
     */
    private val childFragmentStack = Stack<String?>()
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    fun getCurrentTopActivity(): Activity? {
        return if (activityStack.isEmpty()) {
            null
        } else activityStack.lastElement()
    }

    /**
     * Returns an empty string when nothing is tracked; the !! cannot fail because
     * addContainerFragment rejects null names.
     */
    fun getCurrentContainerFragmentCanonicalName(): String {
        return if (fragmentStack.isEmpty()) {
            ""
        } else fragmentStack.lastElement()!!
    }

    fun getCurrentChildFragmentCanonicalName(): String {
        return if (childFragmentStack.isEmpty()) {
            ""
        } else childFragmentStack.lastElement()!!
    }

    private fun finishActivity(activity: Activity) {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    fun finishTargetActivity(targetClazz: Class<*>) {
        if (!isActivityStackEmpty()) {
            // Scans from the oldest entry and finishes only the first activity whose class matches
            // exactly, so subclasses and later instances keep running.
            val iterator = activityStack.iterator()
            while (iterator.hasNext()) {
                val activity = iterator.next()
                if (activity.javaClass == targetClazz) {
                    finishActivity(activity)
                    break
                }
            }
        }
    }

    fun getTargetActivity(targetClazz: Class<*>): Activity? {
        if (!isActivityStackEmpty()) {
            val iterator = activityStack.iterator()
            while (iterator.hasNext()) {
                val activity = iterator.next()
                if (activity.javaClass == targetClazz) {
                    return activity
                }
            }
        }
        return null
    }

    fun finishAllActivity() {
        if (!isActivityStackEmpty()) {
            val iterator = activityStack.iterator()
            while (iterator.hasNext()) {
                val activity = iterator.next()
                // This only requests finish; entries stay in the stack until removeActivity is
                // called for them.
                finishActivity(activity)
            }
        }
    }

    fun isActivityStackEmpty(): Boolean {
        return activityStack.isEmpty()
    }

    fun addContainerFragment(fragmentCanonicalName: String?) {
        if (TextUtils.isEmpty(fragmentCanonicalName)) {
            return
        }
        fragmentStack.add(fragmentCanonicalName)
    }

    fun addChildFragment(fragmentCanonicalName: String?) {
        if (TextUtils.isEmpty(fragmentCanonicalName)) {
            return
        }
        if (!childFragmentStack.contains(fragmentCanonicalName)) {
            childFragmentStack.add(fragmentCanonicalName)
        }
    }

    fun removeContainerFragment(fragmentCanonicalName: String?) {
        if (TextUtils.isEmpty(fragmentCanonicalName)) {
            return
        }
        // Removes the oldest copy: after adding A, B, A and then removing A, the stack is B, A, so
        // A is still current.
        fragmentStack.remove(fragmentCanonicalName)
    }

    fun removeChildFragment(fragmentCanonicalName: String?) {
        if (TextUtils.isEmpty(fragmentCanonicalName)) {
            return
        }
        childFragmentStack.remove(fragmentCanonicalName)
    }
}
