/*
 * Opens the Terms and Privacy pages through the clickable spans in the login page's guide text and
 * checks how the server's markdown is rendered. The test waits for the catalogue and for
 * textsMap[6] before opening the account tab. It then clicks the first and second ClickableSpan of
 * tv_terms_and_privacy_guide, and builds each intent MainActivity starts into an
 * AppBaseContainerActivity. The checks cover the title, the plain text with no heading marks, and
 * the URLSpans: relative targets are resolved against ApiConstant.markdownUrl, while absolute ones
 * stay as written.
 */
package com.ixvotro.centersdk.ui.texts

import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseContainerActivity
import com.ixvotro.centersdk.constants.ApiConstant
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.login.LoginFragment
import com.ixvotro.centersdk.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/** The Terms page, opened from the login page's link: the server's markdown, its relative link on markdownUrl. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TextsTest : StandInTest() {
    @Test
    fun theTermsLinkShowsTheServersMarkdownWithItsLinksOnTheMarkdownHost() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        AppHost.await { DataController.gamesDataSet.value == true }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun shown(): Fragment? = main.supportFragmentManager.fragments.singleOrNull { it.isVisible }
        // The texts map must hold an entry under key 6 before the login page is opened.
        AppHost.await { DataController.textsMap[6] != null }
        // With no user signed in, the account tab shows LoginFragment.
        main.findViewById<View>(R.id.v_tab_account)!!.performClick()
        AppHost.await { shown() is LoginFragment }
        val guide = main.findViewById<TextView>(R.id.tv_terms_and_privacy_guide)!!
        val spans = (guide.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // The first ClickableSpan opens Terms, and the intent it starts is popped from
        // MainActivity just below.
        spans.first().onClick(guide)
        val intent = shadowOf(main).nextStartedActivity

        val page = Robolectric.buildActivity(AppBaseContainerActivity::class.java, intent).setup().get()
        assertEquals("Terms and conditions", page.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        val text = page.findViewById<TextView>(R.id.tv_texts_container)!!.text as Spanned
        // The heading marks are rendered away, leaving "Terms" followed by the body text.
        assertEquals("Terms\n\nPlaying means you accept these terms and the privacy policy. Help: support.", text.toString().trim())
        assertFalse(text.contains("##"))
        val links = text.getSpans(0, text.length, URLSpan::class.java).map { it.url }
        // The relative privacy.md becomes markdownUrl + "/privacy.md", while the absolute help
        // link keeps its own host.
        assertEquals(setOf(ApiConstant.markdownUrl + "/privacy.md", "https://mobile3.arcade.example/help"), links.toSet())

        // Privacy: a target inside a longer one is rewritten in its own link only.
        spans[1].onClick(guide)
        // The second span opens Privacy, built from the next intent MainActivity started.
        val privacy = Robolectric.buildActivity(AppBaseContainerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val privacyText = privacy.findViewById<TextView>(R.id.tv_texts_container)!!.text as Spanned
        // Each target gets the prefix once: policy.md becomes /policy.md and old/policy.md becomes
        // /old/policy.md.
        assertEquals(
            setOf(ApiConstant.markdownUrl + "/policy.md", ApiConstant.markdownUrl + "/old/policy.md"),
            privacyText.getSpans(0, privacyText.length, URLSpan::class.java).map { it.url }.toSet()
        )
    }
}
