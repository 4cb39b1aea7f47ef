package io.didomi.sdk.view.ctv;

/** Stand-in for the consent SDK's TV switch view (the SDK is not served); only its type is named here. */
public class DidomiTVSwitch {}
