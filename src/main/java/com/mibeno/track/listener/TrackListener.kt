package com.mibeno.track.listener

/**
 * Handed to every track platform at init; platforms that report tracking results use it.
 */
interface TrackListener
