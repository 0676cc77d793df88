/*
 * Adapts a two-argument click callback so that it opens the game info page and ignores the blog
 * argument.
 */
package com.ixvotro.centersdk.ui.main

import com.ixvotro.centersdk.entity.api.BlogEntity
import com.ixvotro.centersdk.entity.api.GameInfoEntity

class GameInfoOpener(
    private val viewModel: MainViewModel,
    private val tagId: Int
) : (GameInfoEntity?, BlogEntity?) -> Unit {
    override fun invoke(gameInfo: GameInfoEntity?, blogInfo: BlogEntity?) {
        // The source label carries the tag id: tagId 5 gives HomeTagPage5.
        viewModel.openGameInfoPage(gameInfo, String.format("HomeTagPage%d", tagId))
    }
}
