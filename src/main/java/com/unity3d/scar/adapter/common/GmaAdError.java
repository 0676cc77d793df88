/*
 * Builds GMA-domain errors for ads that cannot be shown or that lack query info. Each factory
 * formats a message containing the placement id, then passes a GMAEvent and an args array of
 * placement id, query id and that message to AdError.
 */
package com.unity3d.scar.adapter.common;

import admodel.AdMetadata;

/**
 * Description: GMA ad errors
 */
public final class GmaAdError extends AdError {

    public GmaAdError(Enum<?> event, String message, Object[] args) {
        super(event, message, args);
    }

    /**
     * ad is not loaded error used to indicate failure during show
     */
    public static GmaAdError notLoadedError(AdMetadata adRequest) {
        // adRequest must be non-null; a null placementId is formatted as the text null.
        String message =  String.format("Cannot show ad that is not loaded for placement %s", adRequest.placementId);
        return new GmaAdError(GMAEvent.AD_NOT_LOADED_ERROR, message,
                new Object[] {adRequest.placementId, adRequest.queryId, message});
    }

    /**
     * query not found error
     */
    public static GmaAdError queryNotFoundError(AdMetadata adRequest) {
        String message =  String.format("Missing queryInfoMetadata for ad %s", adRequest.placementId);
        return new GmaAdError(GMAEvent.QUERY_NOT_FOUND_ERROR,
                message, new Object[] {adRequest.placementId, adRequest.queryId, message});
    }

    @Override
    public String getDomain() {
        // Every instance reports the same domain, whatever its event.
        return "GMA";
    }
}
