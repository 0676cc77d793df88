package com.ixvotro.center

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start in its host (README), against the stand-in API server: Robolectric creates
 * the application named in the manifest, this launches the launcher activity, lets the main looper run, and leaves the screen
 * as target/screen.png and its visible text as target/screen.txt.
 * Run with: mvn -B -ntp test -Dtest=AppStart (add -Dstart.set=viewGuide,chosenTag for a later start)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AppStart : StandInTest() {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // -Dstart.set=viewGuide,chosenTag starts as a later start would: those stored flags are true.
        System.getProperty("start.set")?.let { AppHost.setFlags(context, *it.split(',').map(String::trim).toTypedArray()) }
        AppHost.installProviders(context)
        AppHost.reportFreeSpace()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        var controller = Robolectric.buildActivity(launcher, launch).setup()
        settle()
        // An activity the shown one starts (the guide on a first start) comes to the front, as on
        // a device: the one it covers pauses and stops.
        var next = nextScreen(controller.get())
        var hops = 0
        while (next != null && hops++ < 5) {
            controller.pause().stop()
            @Suppress("UNCHECKED_CAST")
            controller = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
            settle()
            next = nextScreen(controller.get())
        }
        val activity = controller.get()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = ArrayList<String>()
        collectText(root, texts)
        File("target/screen.txt").writeText(activity.javaClass.name + "\n" + texts.joinToString("\n") + "\n")
        println("Started ${activity.javaClass.name}; screen in target/screen.png, text in target/screen.txt")
    }

    // Only an activity of the app is a screen to follow; a system request such as the permission
    // dialog names none.
    private fun nextScreen(activity: Activity): android.content.Intent? {
        while (true) {
            val next = Shadows.shadowOf(activity).nextStartedActivity ?: return null
            if (next.component?.packageName == activity.packageName) return next
        }
    }

    private fun settle() = repeat(80) {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(100) // the start's network and disk work runs on real threads
    }

    private fun collectText(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectText(view.getChildAt(i), out)
    }
}
