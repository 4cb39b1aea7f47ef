/*
 * Fills a Song from one JSON object read by an Android JsonReader. Known attribute names are
 * mapped onto Song fields, and any other member is skipped. readSongFields consumes exactly one
 * object, so the reader must sit at an object start and ends just past it. readNullableString is
 * its helper for string members that may be JSON null. Fields whose member is absent keep the
 * values the Song already had.
 */
package app.music.offline;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SongJsonReader {
  /**
   * One SimpleDateFormat instance is shared by every call. SimpleDateFormat is not meant for
   * concurrent use, so calls on different threads must not overlap.
   */
  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

  public static String readNullableString(JsonReader reader) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    } else {
      return reader.nextString();
    }
  }

  public static void readSongFields(JsonReader reader, Song song) throws IOException {
    reader.beginObject();
    while (reader.hasNext()) {
      String fieldName = reader.nextName();
      if ("artwork".equals(fieldName)) {
        String artworkUrl = null;
        // A null artwork member clears artworkUrl; otherwise only the url member inside it is
        // kept.
        if (reader.peek() != JsonToken.NULL) {
          reader.beginObject();
          while (reader.hasNext()) {
            String artworkField = reader.nextName();
            if ("url".equals(artworkField))
              artworkUrl = readNullableString(reader);
            else reader.skipValue();
          }
          reader.endObject();
        }
        song.artworkUrl = artworkUrl;
      } else if ("artistName".equals(fieldName)) {
        song.artistName = readNullableString(reader);
      } else if ("url".equals(fieldName)) {
        song.shareUrl = readNullableString(reader);
      } else if ("discNumber".equals(fieldName)) {
        // nextInt throws on null or non-numeric input, so discNumber must be a JSON number.
        song.discNumber = reader.nextInt();
      } else if ("genreNames".equals(fieldName)) {
        String genre = null;
        if (reader.peek() != JsonToken.NULL) {
          reader.beginArray();
          while (reader.hasNext()) {
            // Keeps the first non-null, non-empty genre and skips the rest, e.g. ["", "Pop",
            // "Rock"] gives "Pop".
            if (genre == null || genre.isEmpty()) genre = readNullableString(reader);
            else reader.skipValue();
          }
          reader.endArray();
        }
        song.genreName = genre;
      } else if ("durationInMillis".equals(fieldName)) {
        song.durationMillis = reader.nextLong();
      } else if ("releaseDate".equals(fieldName)) {
        String dateString = readNullableString(reader);
        Date date = null;
        if (dateString != null && !dateString.isEmpty()) {
          try {
            // A parse failure leaves releaseDate null, as does a null or empty string.
            date = DATE_FORMAT.parse(dateString);
          } catch (ParseException e) {
            // ignored
          }
        }
        song.releaseDate = date;
      } else if ("name".equals(fieldName)) {
        song.title = readNullableString(reader);
      } else if ("albumName".equals(fieldName)) {
        song.albumName = readNullableString(reader);
      } else if ("playParams".equals(fieldName)) {
        // Any id member sets hasPlayParams, whatever its value. The flag is only ever set here,
        // never cleared, and a JSON null playParams would fail at beginObject.
        reader.beginObject();
        while (reader.hasNext()) {
          if ("id".equals(reader.nextName()))
            song.hasPlayParams = true;
          reader.skipValue();
        }
        reader.endObject();
      } else if ("trackNumber".equals(fieldName)) {
        song.trackNumber = reader.nextInt();

      } else if ("trackCount".equals(fieldName)) {
          song.trackCount = reader.nextInt();
      } else if ("composerName".equals(fieldName)) {
        song.composerName = readNullableString(reader);
      } else if ("contentRating".equals(fieldName)) {
        String cRating = readNullableString(reader);
        // Only the exact string "explicit" maps to 500; any other string or null gives 100.
        song.contentRating = "explicit".equals(cRating) ? 500 : 100;
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
  }

}
