/*
 * Mutable holder for one RequestSource, which is null until a caller assigns client.
 */
package app.client;

import app.source.RequestSource;

public final class ClientHolder {

    public RequestSource client;
}
