/*
 * One page of songs with a total count and a next-page token, stored as given in final fields.
 */
package app.music.offline;

import java.util.List;

public final class SongPage {
  public final int totalCount;
  public final String nextToken;
  public final List<Song> songs;

  public SongPage(int totalCount, String nextToken, List<Song> songs) {
    this.totalCount = totalCount;
    this.nextToken = nextToken;
    this.songs = songs;
  }
}
