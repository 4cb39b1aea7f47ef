// Stand-in for the Apple MusicKit SDK (not served): a queue entry and the catalogue item it plays.
package v6;

public final class d_2 {
    public final c_2 item;

    public d_2(c_2 item) { this.item = item; }
}
