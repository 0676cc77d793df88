/*
 * Each instance pairs an integer tag with a target object and serves as a callback for whichever
 * interface it is handed to. Every interface method casts the target and forwards to a helper or
 * to the target itself. Where one interface has several uses, the tag picks the branch, and the
 * default branch takes every tag not listed. Both fields are set once in the constructor and only
 * read afterwards. The tag and the target's type must agree with the callback in use, or the cast
 * fails at call time. The longest bodies are in transform and execute: transform sends one
 * gzip-compressed JSON POST and turns the outcome into an HttpResponse, or groups metadata rows
 * from a cursor. execute runs event-store work inside database transactions.
 */
package androidx.core.view.inputmethod;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.fragment.app.FragmentResultListener;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.z_2;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;

import com.applovin.exoplayer2.c.i_2;
import com.applovin.exoplayer2.e.p_2;
import com.applovin.exoplayer2.m.m_2;
import com.applovin.impl.privacy.a.c_2;
import com.applovin.impl.sdk.d.e_2;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.common.util.concurrent.c0_2;
import com.google.common.util.concurrent.o_2;
import com.google.firebase.encoders.EncodingException;
import com.ixvotro.centersdk.base.AppBaseActivity;
import com.ixvotro.centersdk.base.AppBaseFragment;
import com.ixvotro.centersdk.controller.MediaCacheController;
import com.ixvotro.centersdk.ui.account.AccountFragment;
import com.ixvotro.centersdk.ui.account.game.GameDataFragment;
import com.ixvotro.centersdk.ui.collection.CollectionFragment;
import com.ixvotro.centersdk.ui.home.HomeFragment;
import com.ixvotro.centersdk.ui.rank.RankFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.mibeno.advertise.helper.PolymerizationHelper;

import events.EventContext;

import eventstore.DroppedEventSource;
import eventstore.EventStore;
import eventstore.MetadataEntry;
import eventstore.SqliteEventStore;
import eventstore.StoreFunction;
import eventstore.StoreTask;

import format.EventFormat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.functions.Function1;

import media.CueListener;

import metrics.DroppedEventMetrics;
import metrics.DroppedEventMetricsBuilder;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import payload.ResponseParser;

import refresh.ContainerListener;

import scheduling.StoreJob;
import scheduling.StoreRescheduler;
import scheduling.WorkScheduler;

import sync.GuardedWork;

import time.Clock;

import transportbackend.HttpRequest;
import transportbackend.HttpResponse;
import transportbackend.HttpTransportBackend;

// Shared callback implementation; for interfaces with several uses the tag selects the behaviour.
public final class a_2 implements InputConnectionCompat.OnCommitContentListener, ListenerSet.Event, o_2, ListenerSet.IterationFinishedEvent, TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter, Consumer, com.applovin.exoplayer2.e.a_2.d_2, i_2.a_2, m_2.b_2.a_2, c_2.b_2, e_2.a_2, FileDownloadTask.Callback, LoginClient.OnCompletedListener, ActivityResultCallback, ImageRequest.Callback, GuardedWork, StoreFunction, AccessibilityViewCommand, CanvasCompat.CanvasOperation, FragmentResultListener, CacheWriter.ProgressListener, ContainerListener, TabLayoutMediator.TabConfigurationStrategy, ConsentInformation.OnConsentInfoUpdateFailureListener, EventListener.Factory {
    // Selects which callback body runs
    public final int a;
    // Object the callback is dispatched to
    public final Object b;

    /**
     * Neither argument is checked. A target that does not match the tag only shows up later, as a
     * ClassCastException inside the callback. The arguments come as object then tag, but they are
     * stored the other way round, in a then b.
     */
    public a_2(Object obj, int tag) {
        this.a = tag;
        this.b = obj;
    }

    /**
     * Tag 19 treats b as the backend and the argument as a request, and returns an HttpResponse.
     * Any other tag treats b as a Map and the argument as a Cursor, fills the map and returns
     * null. transform declares no checked exceptions, so checked ones thrown here are passed
     * through rethrowUnchecked unchanged.
     */
    @Override // eventstore.StoreFunction
    public final Object transform(Object obj) {
        try {
            switch (this.a) {
                case 19:
                    HttpTransportBackend backend = (HttpTransportBackend) this.b;
                    HttpRequest request = (HttpRequest) obj;
                    URL url = request.url;
                    String requestTag = com.bumptech.glide.g.m("CctTransportBackend");
                    // Level 4 is Log.INFO, so the URL is logged only when info logging is enabled
                    // for this tag.
                    if (Log.isLoggable(requestTag, 4)) {
                        Log.i(requestTag, String.format("Making request to: %s", url));
                    }
                    // The connection is opened before any of the catches below. An IOException
                    // here escapes to the outer handler and is rethrown, instead of becoming a 400
                    // or 500 response.
                    HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed automatically. A 301, 302 or 307 therefore
                    // reaches the check below, which hands the Location back to the caller.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    // The gzip Content-Encoding matches the GZIPOutputStream the body is written
                    // through. The gzip Accept-Encoding is why the response stream is unwrapped
                    // only when the server reports gzip.
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The API key header is sent only when the request carries a key.
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // The body is sent gzip-compressed; connection failures map to 500, encoding failures to 400
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        // Resources close in reverse order. The GZIPOutputStream closes first and
                        // writes its trailer, then the connection stream closes, so the compressed
                        // body is complete only once this block ends.
                        backend.dataEncoder.encode(new BufferedWriter(new OutputStreamWriter(stream)), request.requestBody);
                    } catch (ConnectException | UnknownHostException e) {
                        com.bumptech.glide.g.g("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new HttpResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        com.bumptech.glide.g.g("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new HttpResponse(400, null, 0L);
                    }
                    // Failures while reading the status are not caught here. They leave through
                    // rethrowUnchecked.
                    int responseCode = connection.getResponseCode();
                    String statusTag = com.bumptech.glide.g.m("CctTransportBackend");
                    if (Log.isLoggable(statusTag, 4)) {
                        Log.i(statusTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
                    }
                    com.bumptech.glide.g.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
                    com.bumptech.glide.g.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
                    // The three redirect codes return the Location URL with a wait of 0. Other
                    // codes never carry a URL.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        return new HttpResponse(responseCode, new URL(connection.getHeaderField("Location")), 0L);
                    }
                    // Any other non-200 status, other 2xx codes included, returns just the code
                    // with no URL and a zero wait.
                    if (responseCode != 200) {
                        return new HttpResponse(responseCode, null, 0L);
                    }
                    try (InputStream inputStream = connection.getInputStream();
                         InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                        // Only the wait time is kept from the parsed body, paired with status 200.
                        long waitMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(stream))).waitMillis;
                        return new HttpResponse(responseCode, null, waitMillis);
                    }
                default:
                    Map map = (Map) this.b;
                    Cursor cursor = (Cursor) obj;
                    EventFormat eventFormat = SqliteEventStore.EVENT_FORMAT;
                    // Groups the metadata rows by the id in the first column
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        Set set = (Set) map.get(Long.valueOf(id));
                        // A key's set is created when its first row appears, so keys with no rows
                        // never show up in the map.
                        if (set == null) {
                            set = new HashSet();
                            map.put(Long.valueOf(id), set);
                        }
                        set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
                    }
                    // The result goes out through the map given at construction, not through the
                    // return value.
                    return null;
            }
        } catch (Throwable th) {
            // The throw keeps the compiler satisfied. rethrowUnchecked itself throws the original
            // throwable, so nothing is wrapped.
            throw rethrowUnchecked(th);
        }
    }

    @Override // refresh.ContainerListener
    public final void onRefresh(SmartRefreshLayout smartRefreshLayout) {
        // Tags 3, 4 and 5 select the account, game-data and collection fragments. Every other tag
        // treats b as a HomeFragment.
        switch (this.a) {
            case 3:
                AccountFragment.handleRefresh((AccountFragment) this.b, smartRefreshLayout);
                break;
            case 4:
                GameDataFragment.handleRefresh((GameDataFragment) this.b, smartRefreshLayout);
                break;
            case 5:
                CollectionFragment.handleRefresh((CollectionFragment) this.b, smartRefreshLayout);
                break;
            default:
                HomeFragment.handleRefresh((HomeFragment) this.b, smartRefreshLayout);
                break;
        }
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        // Tag 7 hands the cues to a SubtitleExtractor helper. Other tags pass them straight to b
        // as a CueListener.
        switch (this.a) {
            case 7:
                SubtitleExtractor.a((SubtitleExtractor) this.b, (CuesWithTiming) obj);
                return;
            default:
                ((CueListener) this.b).onCues((CuesWithTiming) obj);
                return;
        }
    }

    @Override // com.google.common.util.concurrent.o_2
    public final c0_2 apply(Object obj) {
        // The tag is ignored. The target and the argument go to a static player helper.
        return SimpleBasePlayer.b0((c0_2) this.b, obj);
    }

    @Override // okhttp3.EventListener.Factory
    public final EventListener create(Call call) {
        // The tag is ignored. b must be an EventListener, which is forwarded with the call.
        return Util.a((EventListener) this.b, call);
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.b, definition);
    }

    @Override // sync.GuardedWork
    public final Object execute() {
        // Tags 20, 21 and 22 each cast b to a different store-related type. Any other tag expects
        // a StoreRescheduler.
        switch (this.a) {
            case 20:
                SqliteEventStore store = (SqliteEventStore) ((EventStore) this.b);
                // The cutoff is the clock time minus the configured maximum event age. For
                // example, a time of 10,000 with a max age of 3,000 gives 7,000. It is handed to a
                // helper run inside one transaction, and the Integer that transaction returns is
                // the result.
                long cutoff = ((Clock) store.clock).getTime() - store.config.maxEventAge;
                androidx.media3.exoplayer.upstream.experimental.a_2 cleanup = new androidx.media3.exoplayer.upstream.experimental.a_2(store, cutoff, 2);
                return ((Integer) store.runInTransaction(cleanup)).intValue();
            case 21:
                StoreJob job = (StoreJob) this.b;
                SqliteEventStore jobStore = (SqliteEventStore) job.store;
                // The task runs inside the store's own transaction wrapper, and nothing is
                // returned.
                jobStore.runInTransaction(new StoreTask(jobStore, 0));
                return null;
            case 22:
                SqliteEventStore droppedStore = (SqliteEventStore) ((DroppedEventSource) this.b);
                int defaultCount = DroppedEventMetrics.DEFAULT_COUNT;
                DroppedEventMetricsBuilder builder = new DroppedEventMetricsBuilder();
                HashMap map = new HashMap();
                SQLiteDatabase database = droppedStore.getDatabase();
                // The transaction is marked successful only after readCursor returns. If reading
                // throws, endTransaction in the finally block ends it without that mark, so it is
                // rolled back.
                database.beginTransaction();
                try {
                    // The map and builder are passed to the row handler, which fills them from
                    // each row. The value readCursor returns is what this branch returns.
                    DroppedEventMetrics metrics = (DroppedEventMetrics) SqliteEventStore.readCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new com.applovin.exoplayer2.a.m_2(7, droppedStore, map, builder));
                    database.setTransactionSuccessful();
                    return metrics;
                } finally {
                    database.endTransaction();
                }
            default:
                StoreRescheduler rescheduler = (StoreRescheduler) this.b;
                SqliteEventStore rescheduleStore = (SqliteEventStore) rescheduler.store;
                // The contexts are read in one transaction, and each is scheduled only after that
                // transaction has ended. Scheduler calls therefore never run inside the database
                // transaction.
                Iterator it = ((Iterable) rescheduleStore.runInTransaction(new z_2(28))).iterator();
                while (it.hasNext()) {
                    ((WorkScheduler) rescheduler.scheduler).schedule((EventContext) it.next(), 1, false);
                }
                return null;
        }
    }

    @Override // com.applovin.impl.sdk.d.e_2.a_2
    public final Object getUpdatedValue(Object obj) {
        // The tag is ignored. The stored Long and the incoming Long go to a static helper whose
        // result is returned.
        return com.applovin.impl.sdk.d.g.b((Long) this.b, (Long) obj);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        // Tag 1 treats b as Tracks. Any other tag treats b as MediaMetadata. Both send it to the
        // listener passed in.
        switch (this.a) {
            case 1:
                SimpleBasePlayer.h0((Tracks) this.b, listener);
                return;
            default:
                SimpleBasePlayer.f0((MediaMetadata) this.b, listener);
                return;
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        LoginFragment.b((Function1) this.b, (ActivityResult) obj);
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        // The tag is ignored. b must be the View the content is being committed to.
        return InputConnectionCompat.a((View) this.b, inputContentInfoCompat, flags, bundle);
    }

    @Override // com.facebook.appevents.internal.FileDownloadTask.Callback
    public final void onComplete(File file) {
        // b must be a List, which is passed on with the downloaded file.
        ModelManager.TaskHandler.Companion.a((List) this.b, file);
    }

    @Override // com.facebook.internal.ImageRequest.Callback
    public final void onCompleted(ImageResponse imageResponse) {
        ProfilePictureView.a((ProfilePictureView) this.b, imageResponse);
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // The RankFragment helper sets up each tab from its position.
        RankFragment.configureTab((RankFragment) this.b, tab, position);
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public final void onConsentInfoUpdateFailure(FormError formError) {
        PolymerizationHelper.handleConsentUpdateFailure((PolymerizationHelper) this.b, formError);
    }

    @Override // com.applovin.exoplayer2.m.m_2.b_2.a_2
    public final void onDefaultDisplayChanged(Display display) {
        m_2.a((m_2) this.b, display);
    }

    @Override // com.applovin.impl.privacy.a.c_2.b_2
    public final void onFlowCompleted(c_2.a_2 flowResult) {
        c_2.d((c_2) this.b, flowResult);
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public final void onFragmentResult(String str, Bundle bundle) {
        // Tag 0 treats b as an activity. Every other tag treats it as a fragment. Both forward the
        // result key and bundle.
        switch (this.a) {
            case 0:
                AppBaseActivity.handleFragmentResult((AppBaseActivity) this.b, str, bundle);
                break;
            default:
                AppBaseFragment.handleFragmentResult((AppBaseFragment) this.b, str, bundle);
                break;
        }
    }

    @Override // androidx.media3.datasource.cache.CacheWriter.ProgressListener
    public final void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        // b is a String key that is passed along with the three byte counts unchanged.
        MediaCacheController.Companion.reportProgress((String) this.b, requestLength, bytesCached, newBytesCached);
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.b, view, commandArguments);
    }

    @Override // com.applovin.exoplayer2.c.i_2.a_2
    public final void releaseOutputBuffer(i_2 outputBuffer) {
        // Tag 10 passes the buffer to a static helper. Other tags call b's own release method.
        // Both cast the buffer to k_2, so any other buffer type throws ClassCastException.
        switch (this.a) {
            case 10:
                com.applovin.exoplayer2.i.c_2.a((com.applovin.exoplayer2.i.c_2) this.b, (com.applovin.exoplayer2.i.k_2) outputBuffer);
                return;
            default:
                ((com.applovin.exoplayer2.i.d_2) this.b).releaseOutputBuffer((com.applovin.exoplayer2.i.k_2) outputBuffer);
                return;
        }
    }

    @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
    public final void run(Canvas canvas) {
        // Tag 28 draws through a MaskableFrameLayout. Any other tag draws through a
        // NavigationView.
        switch (this.a) {
            case 28:
                MaskableFrameLayout.a((MaskableFrameLayout) this.b, canvas);
                return;
            default:
                NavigationView.a((NavigationView) this.b, canvas);
                return;
        }
    }

    @Override // androidx.media3.extractor.BinarySearchSeeker.SeekTimestampConverter
    public final long timeUsToTargetTime(long timeUs) {
        // Tag 6 maps a time in microseconds to a FLAC sample number, which binary search uses as
        // the target. Other tags delegate to p_2.
        switch (this.a) {
            case 6:
                return ((FlacStreamMetadata) this.b).getSampleNumber(timeUs);
            default:
                return ((p_2) this.b).an(timeUs);
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public final void invoke(Object obj, FlagSet flagSet) {
        // This overload ignores the tag and always treats b as a SimpleBasePlayer.
        SimpleBasePlayer.Y((SimpleBasePlayer) this.b, (Player.Listener) obj, flagSet);
    }

    @Override // com.facebook.login.LoginClient.OnCompletedListener
    public final void onCompleted(LoginClient.Result result) {
        // b must be a LoginFragment, which receives the completed login result.
        LoginFragment.a((LoginFragment) this.b, result);
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Type parameters are erased at run time, so this cast never checks anything and the
        // original throwable is thrown as is. The declared RuntimeException return is never
        // produced; it only lets callers write throw before the call.
        throw (T) thrown;
    }
}
