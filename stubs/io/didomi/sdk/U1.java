// Stand-in for a consent SDK screen (not served) that the app's merged click listener casts its target to;
// only its type is named here.
package io.didomi.sdk;

public class U1 {}
