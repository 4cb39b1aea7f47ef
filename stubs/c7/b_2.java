// Stand-in for the Apple Music sign-in SDK (not served): an authorisation result, a user token or an error.
package c7;

public final class b_2 {
    /** The music user token; null on error. */
    public final String a;
    /** Whether the result is an error. */
    public final boolean b;
    public final a_2 c;

    public b_2(String token) { a = token; b = false; c = null; }

    public b_2(a_2 error) { a = null; b = true; c = error; }
}
