/*
 * Room database storing ReportUrlBean rows, reached through the ReportUrlDao that Room generates.
 */
package com.zenvenia.ad.core.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zenvenia.ad.core.data.ReportUrlBean
import com.zenvenia.core.ReportUrlDao

@Database(entities = [ReportUrlBean::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    abstract fun reportDao(): ReportUrlDao

    companion object {

        /**
         * Shared instance that starts null, since nothing here builds the database.
         */
        var instance: AppDatabase? = null

    }

}
