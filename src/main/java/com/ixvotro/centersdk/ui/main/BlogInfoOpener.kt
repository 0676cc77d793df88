/*
 * Adapts a two-argument click callback so that it opens the view model's blog page and ignores the
 * game info argument.
 */
package com.ixvotro.centersdk.ui.main

import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.entity.api.GameInfoEntity

class BlogInfoOpener(
    private val viewModel: MainViewModel
) : (GameInfoEntity?, BlogEntity?) -> Unit {
    override fun invoke(broadInfo: GameInfoEntity?, blogInfo: BlogEntity?) {
        viewModel.openBlogInfoPage(blogInfo)
    }
}
