package com.ixvotro.centersdk.ui.blog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.controller.DataController
import androidx.core.os.bundleOf
import com.ixvotro.centersdk.ui.login.LoginFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** The blog page opened from the home page's blog card, on the stand-in's blog b201. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h2400dp")
class BlogDetailTest : StandInTest() {
    /**
     * Returns the first visible TextView whose text equals text; a hidden view ends the search of
     * its subtree.
     */
    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun nextStarted(activity: Activity): Intent {
        // peek leaves the intent queued until the wait succeeds; nextStartedActivity then takes it
        // off the queue.
        AppHost.await { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun blogCardOpensTheBlogPage() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The card appears only after the home page has loaded its blogs.
        AppHost.await { find(home.window.decorView, "Read more") != null }
        var readMore = find(home.window.decorView, "Read more")!!
        // The text itself may have no click listener; the climb stops at the nearest ancestor that
        // has one.
        while (!readMore.hasOnClickListeners()) readMore = readMore.parent as View
        readMore.performClick()
        val page = Robolectric.buildActivity(AppBaseContainerActivity::class.java, nextStarted(home)).setup().get()

        // Room's copy first (the home page stored the blogs), then the recommended games.
        val title = page.requireViewById<TextView>(R.id.tv_blog_title)
        AppHost.await { title.isShown && find(page.window.decorView, "Games in this post") != null }
        assertEquals("Five puzzle games to try", title.text.toString())
        assertEquals("Bubble Pop and Fruit Merge lead this week's puzzle picks.", page.requireViewById<TextView>(R.id.tv_blog_content).text.toString())
        // The cover arrives after the text, so it gets its own wait.
        AppHost.await { page.requireViewById<ImageView>(R.id.iv_blog_cover).drawable != null }
        val cards = page.requireViewById<RecyclerView>(R.id.rv_recommend_card_container)
        assertTrue(find(cards, "Bubble Pop") != null && find(cards, "Fruit Merge") != null)
        // Matches a GET for b201 under any cid segment. matches needs the whole string, so the
        // longer layout path for b201 does not count.
        val blogAsked = { server!!.requests.any { it.matches(Regex("GET /v2/api/cid/[^/]+/blogs/b201")) } }
        // The page was filled without asking the server for the blog itself, from the copy the
        // home page stored.
        assertTrue(!blogAsked())

        // Pull-to-refresh asks the server for the blog.
        page.requireViewById<SmartRefreshLayout>(R.id.srl_blog_info_container).autoRefresh()
        AppHost.await { blogAsked() }
        // Waits for the refresh to finish before the next taps.
        AppHost.await { !page.requireViewById<SmartRefreshLayout>(R.id.srl_blog_info_container).isRefreshing }

        // Signed out: the login button opens the login page on its own.
        val login = page.requireViewById<View>(R.id.btn_login)
        // No avatar is shown while signed out.
        assertEquals(View.GONE, page.requireViewById<View>(R.id.iv_avatar).visibility)
        login.performClick()
        val opened = nextStarted(page)
        assertEquals(LoginFragment::class.java.canonicalName, opened.getStringExtra("fragment"))
        // The login page is opened with singleLoginPage set.
        assertTrue(opened.getBundleExtra("bundle")!!.getBoolean("singleLoginPage"))
    }

    @Test
    fun aSecondVisitAndAnOfflineRefreshTakeTheBlogFromRoom() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // No flags are set here, because the blog page is opened straight from an intent rather
        // than through MainActivity.
        AppHost.installProviders(application)
        AppHost.await { DataController.gamesDataSet.value == true && DataController.blogsDataSet }
        val intent = Intent(application, AppBaseContainerActivity::class.java)
            .putExtra("fragment", BlogDetailFragment::class.java.canonicalName)
            .putExtra("bundle", bundleOf("blogId" to "b202"))
        // Two visits to the same blog, each waiting for the recommended games.
        val pages = (1..2).map {
            val page = Robolectric.buildActivity(AppBaseContainerActivity::class.java, intent).setup().get()
            AppHost.await { find(page.window.decorView, "Games in this post") != null }
            assertEquals("Racing tips", page.requireViewById<TextView>(R.id.tv_blog_title).text.toString())
            page
        }
        // One layout request across two visits, so the second visit took the layout from Room.
        assertEquals(1, server!!.requests.count { it.matches(Regex("GET /v2/api/cid/[^/]+/blogs/b202/layout")) })

        // Offline, a pull-to-refresh ends on Room's copy.
        server!!.stop()
        val refresh = pages[1].requireViewById<SmartRefreshLayout>(R.id.srl_blog_info_container)
        refresh.autoRefresh()
        // Thirty rounds of 100 ms main-looper idling plus 100 ms real sleep give the failing
        // refresh about three seconds to finish on both threads.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        assertFalse(refresh.isRefreshing)
        assertEquals("Racing tips", pages[1].requireViewById<TextView>(R.id.tv_blog_title).text.toString())
        assertTrue(find(pages[1].window.decorView, "Games in this post") != null)
        server = AppHost.startStandIn()
    }
}
