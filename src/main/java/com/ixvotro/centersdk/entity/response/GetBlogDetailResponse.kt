package com.ixvotro.centersdk.entity.response

import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.entity.api.PageLayoutEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * <pre>
 *     desc   : 获取 博客详情
 * </pre>
 */
@Serializable
data class GetBlogDetailResponse(
    @SerialName("blogs") val blogInfo: BlogEntity?,
    @SerialName("layout") val recommendLayout: List<PageLayoutEntity>
)
