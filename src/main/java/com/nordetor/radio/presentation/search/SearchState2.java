/*
 * Search-screen state with a single Content holding media data, which is null until set.
 */
package com.nordetor.radio.presentation.search;

import media.MediaItem;

public abstract class SearchState2 {

   public static final class Content extends SearchState2 {
        public MediaItem data = null;
    }

}
