package com.unity3d.scar.adapter.common;

import java.util.concurrent.ConcurrentHashMap;

import admodel.SignalProviderBase;
import queryinfo.QueryInfoSource;

/**
 * Description: Base adapter.
 */
public abstract class BaseAdapter2 implements ContainerListener {

    /** The {@link SdkContext} for this adapter. */
    public final SdkContext context;
    /**
     * ConcurrentHashMap rejects null keys and values, so every placement needs a non-null id and
     * ad.
     */
    public final ConcurrentHashMap adsByPlacement = new ConcurrentHashMap<>();
    /**
     * Both stay null until assigned after construction; callers must check before use.
     */
    public QueryInfoSource queryInfoSource;
    public SignalProviderBase adLoadCallback;

    /**
     * Initializes the adapter
     * @param context The {@link SdkContext} for this adapter
     */
    public BaseAdapter2(SdkContext context) {
        this.context = context;
    }
}
