package com.ixvotro.centersdk.entity.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * blog详情页面布局
 */
@Entity(tableName = "blog_detail_page_layout")
data class BlogDetailLayoutTabEntity(
    @ColumnInfo(name = "blog_id")
    @PrimaryKey
    var blogId: String, // primary key
    var layouts: List<PageLayoutEntity>,
)
