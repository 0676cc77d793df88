package com.ixvotro.centersdk.ui.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.utils.DataStorePreferencesHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * The home page's language button opens the pop-up of locale_config's languages; a pick sets the app's locale,
 * and the activity the system recreates with it shows the tabs in that language.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
// A tall screen, so the home lays out the cards down to the one with "View all".
@Config(qualifiers = "w360dp-h2400dp")
class LanguagePopUpTest : StandInTest() {
    @Test
    fun languagePickedFromThePopUpBecomesTheAppLocale() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        // runBlocking stores both flags before the providers install and the activity starts.
        runBlocking {
            DataStorePreferencesHelper.instance.saveBooleanValue(application, "viewGuide", true)
            DataStorePreferencesHelper.instance.saveBooleanValue(application, "chosenTag", true)
        }
        AppHost.installProviders(application)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        AppHost.await { activity.findViewById<View>(R.id.iv_change_language)?.isShown == true }
        activity.findViewById<View>(R.id.iv_change_language)!!.performClick()

        // latestPopupWindow is the last PopupWindow shown in the app, which here is the one the
        // click opened.
        val popUp = shadowOf(application).latestPopupWindow!!
        assertEquals(true, popUp.isShowing)
        val list = popUp.contentView.findViewById<RecyclerView>(R.id.rv_language_container)!!
        // Rows are bound after layout, so the count is awaited before the names are read.
        AppHost.await { list.childCount == 2 }
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_language_name)!!.text.toString() }
        assertEquals(listOf("English", "Spanish"), names)

        list.getChildAt(1).performClick()
        // getApplicationLocales is empty until a locale is set, so a non-empty list marks the pick
        // as applied.
        AppHost.await { !AppCompatDelegate.getApplicationLocales().isEmpty }
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals(false, popUp.isShowing)

        // The system applies the app's locales to its configuration and recreates the activity; Robolectric doesn't.
        RuntimeEnvironment.setQualifiers("+" + AppCompatDelegate.getApplicationLocales().toLanguageTags())
        val recreated = controller.recreate().get()
        assertEquals("Inicio", recreated.findViewById<TextView>(R.id.tv_tab_home)!!.text.toString())
        assertEquals("Colección", recreated.findViewById<TextView>(R.id.tv_tab_collection)!!.text.toString())
        // The text sits in a card lower on the page, so the whole tree is searched and the check
        // is awaited.
        AppHost.await { shows(recreated.window.decorView, "Ver todo") }
    }

    /**
     * A view matches only if it is VISIBLE, and the recursion applies the same test to every
     * ancestor down from the root. For example, a GONE parent returns false before its matching
     * TextView child is checked. A TextView must match the exact text.
     */
    private fun shows(view: View, text: String): Boolean = view.visibility == View.VISIBLE && when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }
}
