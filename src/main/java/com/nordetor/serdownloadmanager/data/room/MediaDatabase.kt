/*
 * Holds one shared Room database, built lazily on the first getInstance call, and exposes its DAO
 * through mediaDao().
 */
package com.nordetor.serdownloadmanager.data.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.MediaDao

abstract class MediaDatabase: RoomDatabase() {

    abstract fun mediaDao(): MediaDao

    companion object {
        @Volatile
        private var instance: MediaDatabase? = null

        /**
         * The second null check under the lock stops racing threads from building two databases,
         * and using applicationContext keeps an activity from being held.
         */
        fun getInstance(context: Context): MediaDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, MediaDatabase::class.java, "media_database")
                .build().also { instance = it }
        }
    }
}
