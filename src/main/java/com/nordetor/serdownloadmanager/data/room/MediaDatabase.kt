package com.nordetor.serdownloadmanager.data.room

import k2.i_2
import yp.MediaDao

abstract class MediaDatabase: i_2() {

    abstract fun mediaDao(): MediaDao

    companion object {
        @Volatile
        private var instance: MediaDatabase? = null
    }
}
