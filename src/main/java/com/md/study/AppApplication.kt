/*
 * Keeps the running application in a shared instance and holds a list of activities, so that every
 * activity on the list can be finished at once.
 */
package com.md.study

import android.app.Activity
import android.app.Application

class AppApplication : Application() {

    //存活的Activity
    private val activities = ArrayList<Activity>()

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading it before onCreate has run throws.
        instance = this
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    //关闭所有Activity
    fun clearActivity() {
        // The loop runs over a copy, so it is not disturbed if finish causes removeActivity to run
        // during it.
        for (activity in ArrayList(activities)) {
            activity.finish()
        }
        activities.clear()
    }

    companion object {
        lateinit var instance: AppApplication
    }
}
