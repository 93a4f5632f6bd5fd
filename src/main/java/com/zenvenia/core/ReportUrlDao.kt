/*
 * Room access to the ad_url table of report URLs: rows are inserted, counted, listed in id order,
 * and deleted by url, by url list or from the lowest id.
 */
package com.zenvenia.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.SkipQueryVerification
import com.zenvenia.ad.core.data.ReportUrlBean

@Dao
interface ReportUrlDao {
    /**
     * Deletes the lowest ids first; with the default limit of 1, just the oldest row.
     */
    @SkipQueryVerification
    @Query("DELETE FROM ad_url ORDER BY id LIMIT :limit")
    fun deleteLimit(limit: Int = 1): Int

    /**
     * A url already stored is ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertReportUrl(bean: ReportUrlBean): Long

    @Query("SELECT COUNT(*) FROM ad_url")
    fun getTotalCount(): Int

    /**
     * Same result as deleteLimit(1), but the subquery keeps LIMIT out of the DELETE itself.
     */
    @Query("DELETE FROM ad_url WHERE id IN (SELECT id FROM ad_url ORDER BY id LIMIT 1)")
    fun deleteOldest(): Int

    @Query("DELETE FROM ad_url WHERE url = :url")
    fun deleteByUrl(url: String): Int

    @Query("DELETE FROM ad_url WHERE url IN (:urls)")
    fun deleteUrls(urls: List<String>): Int

    @Query("SELECT url FROM ad_url ORDER BY id")
    fun getAllUrls(): List<String>
}
