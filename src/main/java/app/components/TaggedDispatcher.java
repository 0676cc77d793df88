/*
 * One class serving many unrelated roles: the constructors set kind and delegate, and most
 * instance methods cast delegate to the collaborator they need, so a method called on an instance
 * built for another role fails with ClassCastException. The roles include fanning log calls out to
 * an array of sinks, relaying download events onto a Handler, resolving generic types against
 * type-variable bindings, and forwarding JSON context calls to an adapter. Others are encoding
 * UPC-A barcodes through an EAN-13 encoder and copying streams to files with pooled buffers. For
 * type resolution, withTypeBindings and the int constructor build a kind-19 instance wrapping a
 * kind-18 instance whose delegate is the immutable binding map.
 */
package app.components;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.facebook.ads.AdView;
import com.facebook.ads.internal.api.AdViewParentApi;
import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.auth.zzl;
import com.google.android.gms.common.api.internal.s0_2;
import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.common.internal.zaj;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.internal.auth.zze;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.internal.bind.t_2;
import com.google.zxing.BarcodeFormat;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import adcache.AdStore;

import adload.AdRequestInfo;
import adload.AdRequestListener;

import ads.AdLoadedCallback;

import banner.BannerAdHolder;

import barcode.BarcodeEncoder;

import breakpoint.BreakpointRecord;

import cache.DigestHolder;
import cache.OwnedStore;

import common.Helpers;

import core.CachedResource;
import core.ModeRunnable;

import dispatch.ConnectCallback;
import dispatch.ConnectEndCallback;
import dispatch.FetchCallback;
import dispatch.TaskCallback;

import download.DownloadEngine;
import download.TransferListener;
import download.TransferTask;

import drawable.LazyDrawableResource;

import ean.Ean13Encoder;

import encoding.JsonEncoderConfig;
import encoding.JsonEncoderContext;

import factory.ObjectFactory;

import fullscreen.FullscreenAdHolder;
import fullscreen.RewardedAdHolder;

import lifecycle.DeferredAction;

import load.FileEncoder;
import load.LoadOptions;

import logging.LogSink;

import matrix.BitGrid;

import model.Payload;

import nativead.NativeAdHolder;
import nativead.NativeBannerAdHolder;

import pool.BufferPool;

import reflect.GuardedTypeTable;
import reflect.ResolvedWildcardType;
import reflect.TypeFactory;
import reflect.TypeMappingCollector;
import reflect.TypeVariableEquality;
import reflect.VariableKey;

import remote.BinderCall;

import support.MapBuilder;
import support.Token;

import transcode.DrawableConverter;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class TaggedDispatcher
    implements  ObjectFactory,
                DrawableConverter,
                FileEncoder,
                BinderCall,
                LogSink,
                AdViewParentApi,
                AdLoadedCallback,
                zaj,
                OnDelegateCreatedListener,
                JsonSerializationContext,
                JsonDeserializationContext,
                BarcodeEncoder,
                TransferListener,
                AdRequestListener {

    public volatile static TaggedDispatcher instance;

    // Selects which role this instance plays; set by the constructors.
    public int kind;
    /**
     * Role-specific collaborator, such as a Set, Handler, Field, Resources, binding map, nested
     * dispatcher, buffer pool, encoder or config. Its runtime type must match the methods called
     * on this instance.
     */
    public Object delegate;

    /**
     * Kinds with no case, such as 0, get an empty HashSet that snapshot exposes. Kind 18 starts
     * with an empty binding map, 19 wraps a fresh kind-18 instance, and 23 holds the EAN-13
     * encoder that encode relies on.
     */
    public TaggedDispatcher(int k) {
        this.kind = k;
        switch (k) {
            case 11: delegate = null; break;
            case 17: break;
            case 18: delegate = ImmutableMap.of(); break;
            case 19: delegate = new TaggedDispatcher(18); break;
            case 23: delegate = new Ean13Encoder(0); break;
            default: delegate = new HashSet();
        }
    }

    public TaggedDispatcher(Object o, int k) {
        this.kind = k;
        this.delegate = o;
    }

    public TaggedDispatcher(Object t) {
        this.kind = 6;
        delegate = new OwnedStore(this);
    }

    public TaggedDispatcher(com.applovin.impl.sdk.c.f_2 component) {
        this(17);
    }

    public TaggedDispatcher(GuardedTypeTable typeBindings) {
        this((Object)typeBindings, 19);
    }

    public TaggedDispatcher(Field field, int k) {
        this(field);
    }

    /**
     * Access checks are switched off once here, so later writes through setFieldValue skip Java
     * language access control.
     */
    public TaggedDispatcher(Field f) {
        kind = 16;
        delegate = f;
        f.setAccessible(true);
    }

    public TaggedDispatcher(t_2 adapter) {
        this((Object)adapter, 22);
    }

    public TaggedDispatcher() {
        this((Object)ComponentDiscoveryService.class, 20);
    }

    public TaggedDispatcher(Resources res) {
        kind = 8;
        delegate = res;
    }

    /**
     * Accepts only strings that start with data:image and whose header before the first comma ends
     * in ;base64. For example, data:image/png;base64,... has the header data:image/png;base64, and
     * only the text after the comma is Base64-decoded into an in-memory stream.
     */
    public static ByteArrayInputStream decodeDataUrl(String str) {
        if (!(str.startsWith("data:image"))) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }

        int commaPos = str.indexOf(',');
        if (commaPos == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }

        if (!str.substring(0, commaPos).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }

        byte[] imageBytes = Base64.decode(str.substring(commaPos + 1), Base64.DEFAULT);

        return new ByteArrayInputStream(imageBytes);
    }

    /**
     * Equal types need no mapping, so the walk is skipped; otherwise a collector given map and
     * type1 visits type.
     */
    public static void collectTypeMappings(Map map, Type type, Type type1) {

        if (type.equals(type1)) {
            return;
        }

        new TypeMappingCollector(map, type1).visit(type);

    }

    //LogSink
    @Override
    public final void log(int i, String tag, String msg) {
        // The delegate must be a LogSink array. Each sink receives the same call in array order,
        // an empty array makes this a no-op, and an exception from one sink stops the remaining
        // ones.
        LogSink[] delegates = (LogSink[])delegate;
        int length = delegates.length;
        for (int j = 0; j < length; j++) {
            delegates[j].log(i, tag, msg);
        }
    }

    /**
     * Each call builds a new SHA-256 MessageDigest, so holders never share digest state, which
     * MessageDigest does not synchronise. The checked lookup failure is rethrown unchecked.
     */
    @Override
    public final Object create() {
        try {
            return new DigestHolder(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * UPC-A is EAN-13 with a leading zero, so the digits are prefixed with 0 and encoded as
     * EAN-13; for example 036000291452 becomes 0036000291452. Any other format is rejected before
     * the delegate is used.
     */
    @Override
    public final BitGrid encode(String str, BarcodeFormat barcodeFormat, int width, int height, Map map) {
        if (barcodeFormat != BarcodeFormat.UPC_A) {
            throw new IllegalArgumentException("Can only encode UPC-A, but got " + barcodeFormat);
        }
        return ((Ean13Encoder) delegate).encode("0" + str, BarcodeFormat.EAN_13, width, height, map);
    }

    //TransferListener
    @Override
    public final void connectEnd(final TransferTask task, final int i, final int responseCode, final Map map) {
        // Listener events are not handled here but posted to the delegate Handler, so they run on
        // that Handler's thread in posting order. The same holds for every TransferListener method
        // in this class.
        int taskId = task.id;
        Objects.toString(map);
        ((Handler) delegate).post(new ConnectEndCallback(i, responseCode, task, map));
    }

    //TransferListener
    @Override
    public final void connectStart(final TransferTask task, final int i, final Map map) {
        // ConnectCallback is shared with connectTrialEnd; the code 1 here and 0 there is what
        // tells the two events apart.
        int taskId = task.id;
        Objects.toString(map);
        ((Handler)delegate).post(new ConnectCallback(i, 1, task, map));
    }

    //TransferListener
    @Override
    public final void connectTrialEnd(final TransferTask task, final int i, final Map map) {
        int taskId = task.id;
        Objects.toString(map);
        ((Handler)delegate).post(new ConnectCallback(i, 0, task, map));
    }

    //TransferListener
    @Override
    public final void connectTrialStart(TransferTask task, Map map) {
        int taskId = task.id;
        Objects.toString(map);
        ((Handler)delegate).post(new s0_2(3, this, task, map));
    }

    public final void compareAndSetDelegate(Token expected, Token replacement) {
        if (delegate != expected) {
            throw new ConcurrentModificationException();
        }
        delegate = replacement;
    }

    //JsonDeserializationContext
    @Override
    public final Object deserialize(JsonElement jsonElement, Type type) {
        // The delegate must be the t_2 adapter set by the t_2 constructor. Both serialize
        // overloads forward the same way, using toJsonTree on the object in its c field.
        return ((t_2) delegate).c.fromJson(jsonElement, type);
    }

    //TransferListener
    @Override
    public final void downloadFromBeginning(TransferTask task, BreakpointRecord breakpointInfo, ResumeFailedCause cause) {
        // TaskCallback is shared with taskEnd; code 1 here and 0 there selects the event inside
        // the callback, and this one carries the breakpoint record and the resume failure cause.
        int taskId = task.id;
        Helpers.inspect(DownloadEngine.get().monitor);
        ((Handler)delegate).post(new TaskCallback(task, breakpointInfo, cause, 1));
    }

    //TransferListener
    @Override
    public final void downloadFromBreakpoint(TransferTask task, BreakpointRecord breakpointInfo) {
        int taskId = task.id;
        Helpers.inspect(DownloadEngine.get().monitor);
        ((Handler)delegate).post(new s0_2(4, this, task, breakpointInfo));
    }

    /**
     * The Resources cast runs before the null check. A null resource passes through as null rather
     * than being wrapped; otherwise it is wrapped together with the Resources given at
     * construction.
     */
    @Override
    public final CachedResource wrap(CachedResource resource, LoadOptions options) {
        Resources resources = (Resources) delegate;
        if (resource == null) {
            return null;
        }
        return new LazyDrawableResource(resources, resource);
    }

    //TransferListener
    @Override
    public final void fetchEnd(TransferTask task, int i, long contentLength) {
        // FetchCallback is shared by fetchStart with code 1, fetchProgress with code 2 and this
        // method with code 0; the code tells the callback which event it carries.
        int taskId = task.id;
        ((Handler)delegate).post(new FetchCallback(task, i, contentLength, 0));
    }

    //TransferListener
    @Override
    public final void fetchProgress(TransferTask task, int i, long increaseLength) {
        // With a positive callbackIntervalMillis, the time of this progress event is recorded in
        // the task before posting. uptimeMillis counts from boot without deep sleep and is not
        // moved by wall-clock changes.
        if (task.callbackIntervalMillis > 0) {
            long nowMillis = SystemClock.uptimeMillis();
            task.lastCallbackTimestamp.set(nowMillis);
        }
        ((Handler)delegate).post(new FetchCallback(task, i, increaseLength, 2));
    }

    //TransferListener
    @Override
    public final void fetchStart(TransferTask task, int i, long contentLength) {
        int taskId = task.id;
        ((Handler)delegate).post(new FetchCallback(task, i, contentLength, 1));
    }

    /**
     * A new encoder context is built for each call from the shared config. The writer is flushed
     * after finish so the output reaches bufferedWriter, but it is left open for the caller to
     * close.
     */
    public final void write(BufferedWriter bufferedWriter, Payload payload) throws IOException {
        JsonEncoderConfig config = (JsonEncoderConfig)delegate;
        JsonEncoderContext context = new JsonEncoderContext(bufferedWriter, config.objectEncoders, config.valueEncoders,
                config.fallbackEncoder, config.ignoreNullValues);
        context.add(payload);
        context.finish();
        context.jsonWriter.flush();
    }

    /**
     * The result is a read-only view backed by the delegate set, not a copy, so later additions to
     * the set show through it.
     */
    public final Set snapshot() {
        synchronized ((Set)delegate) {
            return Collections.unmodifiableSet((Set)delegate);
        }
    }

    /**
     * Copies the input stream into file through a buffer requested from the pool with size 65536.
     * It returns true only after end of stream is reached and the file is closed. An IOException
     * is logged at DEBUG level, which is 3, when that level is enabled, and yields false. The
     * finally block closes the file again, which does no harm after success, and hands the buffer
     * back to the pool. The input stream is left open for its owner.
     */
    @Override
    public final boolean writeToFile(Object obj, File file, LoadOptions options) {
        final InputStream is = (InputStream) obj;
        final byte[] bytes =
                (byte[])((BufferPool)delegate).acquire(byte[].class, 65536);
        boolean success = false;
        OutputStream os = null;

        try {
            os = new FileOutputStream(file);
            while (true) {
                int n = is.read(bytes);
                if (n != -1) {
                    os.write(bytes, 0, n);
                } else {
                    os.close();
                    success = true;
                    break;
                }
            }
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                    // Do nothing.
                }
            }
            ((BufferPool)delegate).release(bytes);
        }

        return success;
    }

    @Override
    public final boolean isConnected() {
        return ((zabe)delegate).isConnected();
    }

    /**
     * Looks the variable up in this instance's binding map, and a bound variable's target is
     * itself resolved through a dispatcher over table. An unbound variable with no bounds is
     * returned as is. Otherwise its bounds are resolved: when NATIVE_ONLY is set and they come
     * back equal, the original variable is kept, else a new variable is built with the same
     * declaration and name but the resolved bounds.
     */
    public Type resolveTypeVariable(TypeVariable typeVariable, GuardedTypeTable table) {
        Type resolved = (Type)((ImmutableMap) delegate).get(new VariableKey(typeVariable));
        if (resolved == null) {
            Type[] bounds = typeVariable.getBounds();
            if (bounds.length == 0) {
                return typeVariable;
            }
            Type[] resolvedBounds = new TaggedDispatcher(table).resolveTypes(bounds);
            if (TypeVariableEquality.NATIVE_ONLY && Arrays.equals(bounds, resolvedBounds)) {
                return typeVariable;
            }
            return TypeFactory.newTypeVariable(typeVariable.getGenericDeclaration(), typeVariable.getName(), resolvedBounds);
        } else {
            return new TaggedDispatcher(table).resolveType(resolved);
        }
    }

    /**
     * Rebuilds type with its type variables resolved. A variable is passed to the wrapped kind-18
     * dispatcher together with a table built from that variable and dispatcher. Parameterized,
     * array and wildcard types are rebuilt from resolved parts, and plain classes come back
     * unchanged. For example, with T bound to String, List<T> keeps its raw type List and maps T
     * to String, giving List<String>. The getClass call makes a null type fail at once with
     * NullPointerException.
     */
    public final Type resolveType(Type type) {
        type.getClass();
        if (type instanceof TypeVariable) {
            TaggedDispatcher delegateDispatcher = (TaggedDispatcher)delegate;
            TypeVariable variable = (TypeVariable)type;
            delegateDispatcher.getClass();
            return delegateDispatcher.resolveTypeVariable(variable, new GuardedTypeTable(variable, delegateDispatcher));
        } else if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) type;
            Type ownerType = pType.getOwnerType();
            // A top-level type has no owner, so null is kept instead of being resolved.
            Type newOwnerType = ownerType == null ? null : resolveType(ownerType);
            Type newRawType = resolveType(pType.getRawType());
            Type[] args = pType.getActualTypeArguments();
            Type[] newArgs = resolveTypes(args);
            return TypeFactory.newParameterizedType(newOwnerType, (Class) newRawType, newArgs);
        } else if (type instanceof GenericArrayType) {
            GenericArrayType gaType = (GenericArrayType) type;
            Type component = gaType.getGenericComponentType();
            Type newComponent = resolveType(component);
            return TypeFactory.newArrayType(newComponent);
        } else if (type instanceof WildcardType) {
            WildcardType wType = (WildcardType) type;
            Type[] lowerBounds = wType.getLowerBounds();
            Type[] upperBounds = wType.getUpperBounds();
            Type[] lowerBounds2 = resolveTypes(lowerBounds);
            Type[] upperBounds2 = resolveTypes(upperBounds);
            return new ResolvedWildcardType(lowerBounds2, upperBounds2);
        } else {
            return type;
        }
    }

    /**
     * Kinds 25 to 28 expect a native, native banner, fullscreen or rewarded holder, and any other
     * kind expects a banner holder. In every case the holder from the pending record goes into the
     * AdStore's loaded map under the AdRequestInfo key, and a holder of the wrong type fails its
     * cast before anything is stored.
     */
    @Override
    public final void onAdLoaded() {
        switch (kind) {
            case 25: {
                s0_2 pending = (s0_2)this.delegate;
                ((AdStore)pending.d).loaded.put(((AdRequestInfo)pending.c).key, (NativeAdHolder) pending.b);
                break;
            }
            case 26: {
                s0_2 pending = (s0_2)this.delegate;
                ((AdStore)pending.d).loaded.put(((AdRequestInfo)pending.c).key, (NativeBannerAdHolder) pending.b);
                break;
            }
            case 27: {
                s0_2 pending = (s0_2)this.delegate;
                ((AdStore)pending.d).loaded.put(((AdRequestInfo)pending.c).key, (FullscreenAdHolder) pending.b);
                break;
            }
            case 28: {
                s0_2 pending = (s0_2)this.delegate;
                ((AdStore)pending.d).loaded.put(((AdRequestInfo)pending.c).key, (RewardedAdHolder) pending.b);
                break;
            }
            default: {
                s0_2 pending = (s0_2)this.delegate;
                ((AdStore) pending.d).loaded.put(((AdRequestInfo) pending.c).key, (BannerAdHolder) pending.b);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        AdView.access$001((AdView) this.delegate, configuration);
    }

    //OnDelegateCreatedListener
    @Override
    public final void onDelegateCreated(LifecycleDelegate lifecycleDelegate) {
        ((DeferredLifecycleHelper) this.delegate).a = lifecycleDelegate;

        // The new delegate is stored first and then every queued action runs in queue order. The
        // queue is then cleared and the b field set to null, so a later delivery does not run the
        // same actions again.
        DeferredLifecycleHelper delegateHelper = (DeferredLifecycleHelper) this.delegate;
        Iterator<DeferredAction> it = ((LinkedList<DeferredAction>) delegateHelper.c).iterator();
        while (it.hasNext()) {
            DeferredAction next = it.next();
            LifecycleDelegate lifecycleDelegate2 = ((DeferredLifecycleHelper) this.delegate).a;
            next.execute();
        }

        DeferredLifecycleHelper delegateHelper2 = (DeferredLifecycleHelper) delegate;
        delegateHelper2.c.clear();
        delegateHelper2.b = null;
    }

    /**
     * Must be called on a kind-19 instance. It copies the existing bindings and adds each new
     * entry, with a condition passed alongside the self-binding message that is false when the
     * value is a type variable matching its own key, such as T bound to T. It returns a new
     * kind-19 over a new kind-18 and leaves this instance's map unchanged.
     */
    public final TaggedDispatcher withTypeBindings(Map map) {
        TaggedDispatcher delegateDispatcher = (TaggedDispatcher)this.delegate;
        delegateDispatcher.getClass();

        MapBuilder builder = ImmutableMap.builder();
        builder.putAll((ImmutableMap)delegateDispatcher.delegate);
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            VariableKey key = (VariableKey) entry.getKey();
            Type value = (Type) entry.getValue();
            key.getClass();
            com.bumptech.glide.f_2.l(!(value instanceof TypeVariable ? key.matches((TypeVariable) value) : false), "Type variable %s bound to itself", key);
            builder.put(key, value);
        }
        return new TaggedDispatcher(new TaggedDispatcher(builder.build(), 18), 19);
    }

    //JsonSerializationContext
    @Override
    public final JsonElement serialize(Object o) {
        return ((t_2)delegate).c.toJsonTree(o);

    }

    //TransferListener
    @Override
    public final void taskEnd(TransferTask task, EndCause cause, Exception e) {
        // On an error end, the cause and exception are stringified before the event is posted;
        // every end, error or not, goes to TaskCallback with code 0.
        if (cause == EndCause.ERROR) {
            int taskId = task.id;
            Objects.toString(cause);
            Objects.toString(e);
        }
        Helpers.inspect(DownloadEngine.get().monitor);
        // Makes a null task fail here with NullPointerException rather than later on the Handler
        // thread.
        task.getClass();
        ((Handler)delegate).post(new TaskCallback(task, cause, e, 0));
    }

    //TransferListener
    @Override
    public final void taskStart(TransferTask task) {
        int taskId = task.id;
        Helpers.inspect(DownloadEngine.get().monitor);
        ((Handler)delegate).post(new ModeRunnable(4, this, task));
    }

    /**
     * Runs against the binder service: the request held as delegate is sent, the response is
     * passed to zzl.d, and only its event list is returned. A RemoteException from the call
     * propagates to the caller.
     */
    @Override
    public final Object zza(IBinder iBinder) throws RemoteException {
        zze service = zze.zzb(iBinder);
        AccountChangeEventsResponse accountChangeEventsResponse = service.zzh((AccountChangeEventsRequest) delegate);
        zzl.d(accountChangeEventsResponse);
        return accountChangeEventsResponse.getEvents();
    }

    //JsonSerializationContext
    @Override
    public final JsonElement serialize(Object o, Type type) {
        return ((t_2)delegate).c.toJsonTree(o, type);
    }

    /**
     * Writes through the field made accessible at construction. Access failure is treated as
     * impossible and raised as AssertionError, while a wrong owner object or value type still
     * throws IllegalArgumentException from Field.set.
     */
    public final void setFieldValue(Object o, Object o2) {
        try {
            ((Field)delegate).set(o, o2);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Resolves element by element into a new array of the same length, leaving the input array
     * untouched; an empty array yields an empty array.
     */
    public final Type[] resolveTypes(Type[] types) {
        Type[] result = new Type[types.length];
        for (int t = 0; t < types.length; ++t) {
            result[t] = resolveType(types[t]);
        }
        return result;
    }
}
