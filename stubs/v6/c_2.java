// Stand-in for the Apple MusicKit SDK (not served): a catalogue item, its id and length in ms.
package v6;

public final class c_2 {
    private final String id;
    private final long duration;

    public c_2(String id, long duration) { this.id = id; this.duration = duration; }

    public String a() { return id; }

    public long getDuration() { return duration; }
}
