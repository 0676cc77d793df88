/*
 * Tests MiniGameSdk's share calls from a resumed MainActivity, against the system chooser and
 * Facebook's share dialog. startMain waits for the app's modules, registers a listener that
 * appends one "kind mediationName" string per outcome to results, and builds MainActivity. sheet
 * then polls for the next started chooser and unwraps the share intent inside it. Each share's
 * intent is checked for type and content, and for some shares a chooser result is fed back so the
 * share module reports success or cancel. results is shared across all calls, so the final
 * assertion checks the order, and shows that shares with no fed result add nothing.
 */
package com.tallanex.minicloudsdk

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.ixvotro.center.AppHost
import com.ixvotro.center.StandInTest
import com.ixvotro.center.GameCenterApplication
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.ui.main.MainActivity
import com.facebook.FacebookActivity
import com.facebook.internal.NativeProtocol
import com.mibeno.share.SupportShareSdk
import com.mibeno.share.config.ModuleShareConfig
import com.mibeno.share.config.platform.PlatformFacebookShare
import com.mibeno.share.receiver.ShareSheetBroadCastReceiver
import com.tallanex.minigameshare.listener.MiniGameShareListener
import com.tallanex.minigameshare.share.MiniGameShareLink
import com.tallanex.minigameshare.share.MiniGameShareMedium
import com.tallanex.minigameshare.share.MiniGameSharePhoto
import com.tallanex.minigameshare.share.MiniGameShareVideo
import com.tallanex.minigameshare.share.ShareMediation
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode

/** MiniGameSdk's share calls from the resumed MainActivity: the system share sheet and Facebook's dialog. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MiniGameShareTest : StandInTest() {
    /**
     * Runs once before this class's tests. It puts a crash config with Bugly disabled on the
     * class's server, so the crash module's config download, which startMain waits for, has a
     * document to fetch.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun putDocuments() {
            server!!.apply {
                putDocument("minigame_crash_config.json", """{"bugly":{"enable":false,"appid":""}}""")
            }
        }
    }

    /**
     * Listener outcomes in arrival order. Only the share listener set in startMain writes to it.
     */
    private val results = mutableListOf<String>()

    private fun startMain(): MainActivity {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        AppHost.setFlags(application, "viewGuide", "chosenTag")
        AppHost.installProviders(application)
        AppHost.await { DataController.gamesDataSet.value == true }
        // The crash module starts last and downloads its config: this start's modules are up.
        AppHost.await { File(application.filesDir, "supportlib_crash_config.json").exists() }
        // Set before MainActivity is built, so the listener is in place before any share starts.
        MiniGameSdk.setShareListener(object : MiniGameShareListener {
            override fun shareSuccess(shareMediation: ShareMediation) { results += "success ${shareMediation.mediationName}" }
            override fun shareFailed(shareMediation: ShareMediation, errorMessage: String) { results += "failed ${shareMediation.mediationName}" }
            override fun shareCanceled(shareMediation: ShareMediation) { results += "cancel ${shareMediation.mediationName}" }
        })
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The chooser the last share opened, and the share intent inside it. */
    private fun sheet(activity: Activity): Pair<Intent, Intent> {
        // Polls until the next started activity is a chooser. Any other start taken off the queue
        // in the meantime is dropped.
        var chooser: Intent? = null
        AppHost.await {
            chooser = shadowOf(activity).nextStartedActivityForResult?.intent
            chooser?.action == Intent.ACTION_CHOOSER
        }
        // The share intent is the chooser's EXTRA_INTENT. Both are returned, so a caller can
        // answer the chooser and also inspect the share.
        @Suppress("DEPRECATION")
        return chooser!! to chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    }

    /**
     * Fails with a NullPointerException when the intent has no EXTRA_STREAM list.
     */
    @Suppress("DEPRECATION")
    private fun Intent.streams(): List<Uri> = getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
    /**
     * Collects every ClipData item's URI in index order, so it compares directly with streams().
     */
    private fun Intent.clipUris(): List<Uri> = (0 until clipData!!.itemCount).map { clipData!!.getItemAt(it).uri }

    @Test
    fun systemSheetSharesReportThePickedAppAsSuccessAndAClosedSheetAsCancel() {
        val application = ApplicationProvider.getApplicationContext<GameCenterApplication>()
        val activity = startMain()

        MiniGameSdk.shareLinkViaSystem(MiniGameShareLink.Builder().setLink("https://arcade.example/bubble-pop").setQuote("Pop!").build())
        val (linkSheet, link) = sheet(activity)
        // A link goes out as text: the type is text/html, and EXTRA_TEXT holds the link, not the
        // quote.
        assertEquals("text/html" to "https://arcade.example/bubble-pop", link.type to link.getStringExtra(Intent.EXTRA_TEXT))
        // The user picks an app: the system tells the receiver the chooser names.
        ShareSheetBroadCastReceiver().onReceive(application, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.chat", "com.example.chat.Share")))
        // The receiver has already seen the chosen component when the OK result arrives. The
        // module turns that pair into the first result, a success.
        shadowOf(activity).receiveResult(linkSheet, Activity.RESULT_OK, null)
        AppHost.await { results.isNotEmpty() }

        // Photos: each file once; the sheet is closed without a pick.
        val photos = listOf("a.png", "b.png").map { Uri.parse("content://com.ixvotro.center.fileprovider/share/$it") }
        MiniGameSdk.sharePhotosViaSystem(photos.map { MiniGameSharePhoto.Builder().setPhotoUri(it).build() })
        val (photoSheet, photo) = sheet(activity)
        // The stream list and the clip data each carry every photo URI once, in the order given.
        assertEquals(listOf("image/*", photos, photos), listOf(photo.type, photo.streams(), photo.clipUris()))
        // A closed sheet answers RESULT_CANCELED with no chosen component. That becomes the second
        // result, a cancel, which this line waits for.
        shadowOf(activity).receiveResult(photoSheet, Activity.RESULT_CANCELED, null)
        AppHost.await { results.size == 2 }

        val video = Uri.parse("content://com.ixvotro.center.fileprovider/share/c.mp4")
        MiniGameSdk.shareVideoViaSystem(MiniGameShareVideo.Builder().setVideoUri(video).build())
        val (_, videoShare) = sheet(activity)
        @Suppress("DEPRECATION")
        assertEquals("video/*" to video, videoShare.type to videoShare.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        val media = listOf(MiniGameShareMedium(MiniGameSharePhoto.Builder().setPhotoUri(photos[0]).build()),
            MiniGameShareMedium(MiniGameShareVideo.Builder().setVideoUri(video).build()))
        MiniGameSdk.shareMultipleMediumViaSystem(media)
        val (_, medium) = sheet(activity)
        assertEquals(listOf("*/*", listOf(photos[0], video), listOf(photos[0], video)), listOf(medium.type, medium.streams(), medium.clipUris()))

        // A page's base64 picture is saved and shared as a file.
        MiniGameSdk.jsShareBase64("data:image/png;base64,iVBORw0KGgo=", null, null)
        val (_, picture) = sheet(activity)
        // single() needs share_image to hold only this one saved file. The shared Uri's last
        // segment must be that file's name.
        val file = File(application.cacheDir, "share_image").listFiles()!!.single()
        assertEquals(file.name, picture.streams().single().lastPathSegment)
        val bytes = file.readBytes()
        // The saved file's bytes are compared as unsigned values with the fixed list, so the data
        // URL's payload is written out decoded.
        assertEquals(listOf(0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A), bytes.map { it.toInt() and 0xFF })
        // Only the link and photo sheets were answered. The video, mixed and picture shares left
        // results unchanged.
        assertEquals(listOf("success AndroidShareSheet", "cancel AndroidShareSheet"), results)
    }

    @Test
    fun facebookSharesGoThroughFacebooksShareDialog() {
        // A device grants the manifest's INTERNET at install (Facebook's web dialog checks it).
        shadowOf(ApplicationProvider.getApplicationContext<GameCenterApplication>()).grantPermissions(android.Manifest.permission.INTERNET)
        val activity = startMain()
        // The server's share config turns Facebook sharing on, as a later start reads it.
        SupportShareSdk.shareConfig = ModuleShareConfig(PlatformFacebookShare(enable = true))
        // Runs the share module's start again with the resumed activity, after the config change,
        // so the Facebook adapter starts with sharing on.
        MiniGameSdk.initShareModule(activity)
        MiniGameSdk.shareLinkViaFacebook(MiniGameShareLink.Builder().setLink("https://arcade.example/bubble-pop").setShareHashtag("#arcade").build())
        var dialog: Intent? = null
        // Polls for the FacebookActivity start. Other starts taken off the queue while waiting are
        // dropped.
        AppHost.await {
            dialog = shadowOf(activity).nextStartedActivityForResult?.intent
            dialog?.component?.className == FacebookActivity::class.java.name
        }
        // Facebook's activity answers that the post was shared.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(dialog!!, Bundle(), null))
        // Only the Facebook success is expected, since no system sheet is answered in this test.
        AppHost.await { results == listOf("success FacebookShare") }
    }
}
