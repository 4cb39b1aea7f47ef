// Stand-in for the Apple MusicKit SDK (not served): a playback error.
package v6;

public class b_2 extends Exception {
    public b_2(String message) { super(message); }
}
