package app.music.offline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * One media track. Types 1 to 4 are audio, video, closed caption and subtitle, as toString names
 * them.
 */
public final class MediaTrackInfo implements Parcelable {
    public final int trackType;
    public final int trackId;
    public final String language;
    public final String displayName;

    public MediaTrackInfo(int type, int id, String lang) {
        this.trackType = type;
        this.trackId = id;
        this.language = lang;

        String deLang = null;
        // only closed caption (3) and subtitle (4) tracks get a language display name
        if (type == 3 || type == 4) {
            if (lang != null) {
                // Every "cmn" in the tag becomes "zh" before the lookup, e.g. "cmn-Hans" becomes
                // "zh-Hans".
                if (lang.contains("cmn"))
                    lang = lang.replace("cmn", "zh");
                Locale locale = Locale.forLanguageTag(lang);
                // An ill-formed tag gives an empty Locale. Its display name is then "", so
                // displayName ends up empty rather than the raw tag.
                if (locale != null) deLang = locale.getDisplayName();
            }
            if (deLang == null) deLang = lang;
        }


        final String title;
        if (deLang != null) {
            // Lowercases the text, then uppercases the first letter at the start and after
            // whitespace, '.' or '\''. For example, "english (united states)" becomes "English
            // (United States)" and "o'neil" becomes "O'Neil".
            char[] s = deLang.toLowerCase().toCharArray();
            boolean cap = false;
            for (int i = 0; i < s.length; i++) {
                if (!cap && Character.isLetter(s[i])) {
                    s[i] = Character.toUpperCase(s[i]);
                    cap = true;
                } else if (Character.isWhitespace(s[i]) || s[i] == '.' || s[i] == '\'') {
                    cap = false;
                }
            }

            title = String.valueOf(s);
        } else {
            // Tracks without a language name get "", never null.
            title = "";

        }
        this.displayName = title;
    }

    @Override
    public String toString() {
        String type = null;
        switch (trackType) {
            case 1:
                type = "audio";
                break;
            case 2:
                type = "video";
                break;
            case 3:
                type = "closed caption";
                break;
            case 4:
                type = "subtitle";
                break;
        }

        // Track types outside 1 to 4 print as "type = null".
        return String.format(Locale.getDefault(), "MediaPlayerTrackInfo{type = %s, id = %d, language = %s}",
                type, trackId, language);
    }

    /**
     * Field order and types must match writeToParcel.
     */
    public MediaTrackInfo(Parcel in) {
        trackType = in.readInt();
        trackId = in.readInt();
        language = in.readString();
        displayName = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof MediaTrackInfo))
            return false;

        MediaTrackInfo other = (MediaTrackInfo) o;
        if (trackType != other.trackType)
            return false;

        // Only type and language count; trackId and displayName are ignored. A null language never
        // equals another instance, even one that also has a null language.
        if (language == null || !language.equals(other.language))
            return false;

        return true;
    }

    /**
     * Uses the same fields as equals, so equal tracks always hash alike.
     */
    @Override
    public int hashCode() {
        int hashCode = 17;
        hashCode = 31 * hashCode + trackType;
        if (language != null) {
            hashCode = 31 * hashCode + language.hashCode();
        }
        return hashCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trackType);
        dest.writeInt(trackId);
        dest.writeString(language);
        dest.writeString(displayName);
    }

    public static final Parcelable.Creator<MediaTrackInfo> CREATOR
            = new Parcelable.Creator<MediaTrackInfo>() {
        /**
         * Creates a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param in The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */

        public MediaTrackInfo createFromParcel(Parcel in) {
            return new MediaTrackInfo(in);
        }

        /**
         * Creates a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */

        public MediaTrackInfo[] newArray(int size) {
            return new MediaTrackInfo[size];
        }
    };
}
