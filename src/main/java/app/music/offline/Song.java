/*
 * A data record for one track that satisfies MediaItem and can travel either as an Android Parcel
 * or through Java Externalizable streams. Both paths write and read the same twenty-three fields
 * in one fixed order. A field that is added or moved must therefore be changed in Song(Parcel),
 * writeToParcel, readExternal and writeExternal together. SongJsonReader assigns fields of an
 * existing Song from JSON. isPlayable, isSong and isExplicit derive their answers from type,
 * hasPlayParams and contentRating.
 */
package app.music.offline;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.regex.Pattern;

public final class Song implements MediaItem, Externalizable {
    public String id = null;
    public int type = 0;
    public String title = null;
    public String sourceUrl = null;
    public String albumName = null;
    public String copyright = null;
    public String artistName = null;
    public String albumArtist = null;
    public String shareUrl = null;
    public String artworkUrl = null;
    public String filePath = null;
    public String genreName = null;
    public String composerName = null;
    public boolean hasPlayParams = false;
    /**
     * -1 marks an unknown duration; SongJsonReader sets it from durationInMillis.
     */
    public long durationMillis = -1;
    public Date releaseDate = null;
    public int trackNumber = 0;
    public int trackCount = 0;
    public int discNumber = 0;
    public int extraInt = 0;
    /**
     * Defaults to 100. isExplicit treats 500 and above as explicit, which is the value
     * SongJsonReader assigns to an "explicit" rating.
     */
    public int contentRating = 100;
    public boolean hasOfflineCopy = false;
    public boolean isLocal = false;

    static {
        Pattern.compile("(\\{w\\})|(\\{h\\})|(\\{c\\})|(\\{f\\})");
    }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Booleans come from a byte, except
   * isLocal, which comes from an int to match the writer.
   */
  public Song(Parcel in) {
    id = in.readString();
    type = in.readInt();
    title = in.readString();
    sourceUrl = in.readString();
    albumName = in.readString();
    copyright = in.readString();
    artistName = in.readString();
    albumArtist = in.readString();
    shareUrl = in.readString();
    artworkUrl = in.readString();
    filePath = in.readString();
    genreName = in.readString();
    composerName = in.readString();
    hasPlayParams = in.readByte() == 1;
    durationMillis = in.readLong();
    // The date travels as a Serializable, so a null date round-trips as null.
    releaseDate = (Date) in.readSerializable();
    trackNumber = in.readInt();
      trackCount = in.readInt();
    discNumber = in.readInt();
    extraInt = in.readInt();
    contentRating = in.readInt();
    hasOfflineCopy = in.readByte() == 1;
    isLocal = in.readInt() == 1;

  }

  /**
   * No-argument constructor needed by Externalizable, which creates the instance and then calls
   * readExternal to fill it.
   */
  public Song() { super(); }

  /* ==============================================
   * Media Item
   * ==============================================
   */

  @Override
  public void prepare() {

  }
  @Override
  public String getId() {
    return this.id;
  }

  @Override
  public String getStoreId() {
    // Returns the same id as getId; Song keeps no separate store id.
    return this.id;
  }

  @Override
  public String getFilePath() {
    return this.filePath;
  }

  @Override
  public long getDuration() {
    return this.durationMillis;
  }

  @Override
  public String getTitle() {
    return this.title;
  }

  @Override
  public int getContentRating(){
    return this.contentRating;
  }

  /**
   * Whether the {@link Song} can be played: types 1 to 4 need play params,
   * types 5 to 7 always can.
   *
   * @return playability
   */
  @Override
  public boolean isPlayable() {
    switch (type) {
      case 1:
      case 2:
      case 3:
      case 4:
        return hasPlayParams;
      case 5:
      case 6:
      case 7:
        return true;
      // Any other type, including the default 0, is never playable.
      default:
        return false;
    }
  }

  @Override
  public boolean isSong() {
    // Only type 1 counts as a song, even though types 2 to 4 are also playable when they have play
    // params.
    return type == 1;
  }

  @Override
  public boolean isExplicit() {
    // E.g. SongJsonReader's 500 for "explicit" is explicit; the default 100 is not.
    return contentRating >= 500;
  }


    @Override
    public int getType() {
        return type;
    }

    /* ===== Externalizable ===== */
    @Override
    public void readExternal(ObjectInput data)
            throws IOException, ClassNotFoundException {
        // Must mirror writeExternal field for field. A stream written in another order gives
        // ClassCastException or values assigned to the wrong fields.
        id = (String) data.readObject();
        type = data.readInt();
        title = (String) data.readObject();
        sourceUrl =(String) data.readObject();
        albumName = (String) data.readObject();
        copyright = (String) data.readObject();
        artistName = (String) data.readObject();
        albumArtist = (String) data.readObject();
        shareUrl = (String) data.readObject();
        artworkUrl = (String) data.readObject();
        filePath = (String) data.readObject();
        genreName = (String) data.readObject();
        composerName = (String) data.readObject();
        hasPlayParams = data.readBoolean();
        durationMillis = data.readLong();
        releaseDate = (Date) data.readObject();
        trackNumber = data.readInt();
          trackCount = data.readInt();
        discNumber = data.readInt();
        extraInt = data.readInt();
        contentRating = data.readInt();
        hasOfflineCopy = data.readBoolean();
        isLocal = data.readBoolean();
    }
    @Override
    public void writeExternal(ObjectOutput out)
            throws IOException {
        // Strings and the date are written as objects so that nulls are preserved; primitives use
        // fixed-size writes.
        out.writeObject(id);
        out.writeInt(type);
        out.writeObject(title);
        out.writeObject(sourceUrl);
        out.writeObject(albumName);
        out.writeObject(copyright);
        out.writeObject(artistName);
        out.writeObject(albumArtist);
        out.writeObject(shareUrl);
        out.writeObject(artworkUrl);
        out.writeObject(filePath);
        out.writeObject(genreName);
        out.writeObject(composerName);
        out.writeBoolean(hasPlayParams);
        out.writeLong(durationMillis);
        out.writeObject(releaseDate);
        out.writeInt(trackNumber);
          out.writeInt(trackCount);
        out.writeInt(discNumber);
        out.writeInt(extraInt);
        out.writeInt(contentRating);
        out.writeBoolean(hasOfflineCopy);
        out.writeBoolean(isLocal);
    }

    /* ==============================================
     * Parcel Song
     * ==============================================
     */

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match Song(Parcel). This Parcel layout is independent of the Externalizable
        // one, and neither format can read the other.
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(sourceUrl);
        dest.writeString(albumName);
        dest.writeString(copyright);
        dest.writeString(artistName);
        dest.writeString(albumArtist);
        dest.writeString(shareUrl);
        dest.writeString(artworkUrl);
        dest.writeString(filePath);
        dest.writeString(genreName);
        dest.writeString(composerName);
        dest.writeByte((byte) (hasPlayParams ? 1 : 0));
        dest.writeLong(durationMillis);
        dest.writeSerializable(releaseDate);
        dest.writeInt(trackNumber);
          dest.writeInt(trackCount);
        dest.writeInt(discNumber);
        dest.writeInt(extraInt);
        dest.writeInt(contentRating);
        dest.writeByte((byte) (hasOfflineCopy ? 1 : 0));
        // Written as an int, not a byte like the other booleans, because Song(Parcel) reads it
        // with readInt.
        dest.writeInt(isLocal ? 1 : 0);

    }

  /**
   * Android uses this creator to rebuild a Song through Song(Parcel) and to allocate Song arrays.
   */
  public static final Parcelable.Creator<Song> CREATOR
    = new Parcelable.Creator<Song>() {
    public Song createFromParcel(Parcel in) {
      return new Song(in);
    }

    public Song[] newArray(int size) {
      return new Song[size];
    }
  };

}
