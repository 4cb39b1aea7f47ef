package io.didomi.sdk;

/** Stand-in for a consent SDK screen, which is not served; only its type is named here. */
public class U1 {}
