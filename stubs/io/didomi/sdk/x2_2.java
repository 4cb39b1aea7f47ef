// Stand-in for a consent SDK screen with switches (not served) that the app's merged switch listener casts
// its target to; only its type is named here.
package io.didomi.sdk;

public class x2_2 {}
