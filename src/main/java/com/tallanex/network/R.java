package com.tallanex.network;

public final class R {
}
