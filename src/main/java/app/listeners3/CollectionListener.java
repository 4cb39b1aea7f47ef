/*
 * Add and remove callback pairs for three kinds of playback object: CueEvent groups, PlaybackItem
 * sections and MusicTrack entries.
 */
package app.listeners3;

import playback.CueEvent;
import playback.MusicTrack;
import playback.PlaybackItem;

public interface CollectionListener {

    void onGroupAdded(CueEvent cue);

    void onGroupRemoved(CueEvent cue);

    void onSectionAdded(PlaybackItem song);

    void onSectionRemoved(PlaybackItem song);

    void onEntryAdded(MusicTrack tag);

    void onEntryRemoved(MusicTrack tag);
}
