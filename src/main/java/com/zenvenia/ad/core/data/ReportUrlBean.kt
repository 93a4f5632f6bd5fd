/*
 * Room rows for table ad_url; the unique index makes a duplicate url conflict on insert.
 */
package com.zenvenia.ad.core.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "ad_url", indices = [Index(unique = true, value = ["url"])])
data class ReportUrlBean(var url: String) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
