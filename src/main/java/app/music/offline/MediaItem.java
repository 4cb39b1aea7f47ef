/*
 * Parcelable contract for a media entry. Song implements it, returning its id from both getId and
 * getStoreId and reporting its duration in milliseconds.
 */
package app.music.offline;

import android.os.Parcelable;

public interface MediaItem extends Parcelable {

    public boolean isExplicit();

    public String getId();

    public void prepare();


    public String getFilePath();

    public int getContentRating();

    public boolean isPlayable();


    public boolean isSong();

    public String getStoreId();

    /**
     * Returns the whole duration in msec
     *
     * @return Duration (msec)
     */
    public long getDuration();

    public String getTitle();

    public int getType();
}
