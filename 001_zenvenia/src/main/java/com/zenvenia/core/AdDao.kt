package com.zenvenia.core

import androidx.room.Dao
import androidx.room.Query

@Dao
interface AdDao {
    /**
     * Deletes the `limit` rows with the lowest id, oldest ids first, and returns the count
     * removed.
     */
    @Query("DELETE FROM ad_url ORDER BY id LIMIT :limit")
    fun deleteLimit(limit: Int = 1): Int
}
