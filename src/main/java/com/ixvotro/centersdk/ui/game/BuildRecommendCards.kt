/*
 * Builds recommendation cards for the game info screen from page layouts, but only after
 * checkGameDataSetAsync reports true. Each layout with a non-empty containerItem has its options
 * JSON read for order, tag, icon and card layout. Only types 23, 24 and 29 become CardLayoutEntity
 * objects, whose callback opens the game info page.
 */
package com.ixvotro.centersdk.ui.game

import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.entity.api.PageLayoutEntity
import com.ixvotro.centersdk.entity.home.CardLayoutEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

suspend fun GameInfoViewModel.buildRecommendCards(layouts: List<PageLayoutEntity>?): MutableList<CardLayoutEntity>? {
    // If the check fails, null is returned and observers keep their previous cards.
    if (!coroutineScope { async { checkGameDataSetAsync() }.await() }) {
        return null
    }

    val list = mutableListOf<CardLayoutEntity>()
    layouts?.forEach { layout ->
        if (layout.containerItem.isEmpty()) return@forEach

        // These defaults stay when options is blank or lacks a key: order -1 and empty strings.
        var displayOrder = -1
        var tag = ""
        var iconUrl = ""
        var cardLayout = ""

        if (layout.options.isNotEmpty() && layout.options.isNotBlank()) {
            // Malformed JSON, or a root that is not an object, throws here and stops the whole
            // build.
            val optionJson = DataController.json.parseToJsonElement(layout.options)
            val jsonObj = optionJson.jsonObject

            // For example, options {"displayOrder":3,"tag":"Hot"} give displayOrder 3 and tag
            // "Hot", and leave iconUrl and cardLayout empty.
            jsonObj["displayOrder"]?.jsonPrimitive?.int?.let { displayOrder = it }
            jsonObj["tag"]?.jsonPrimitive?.content?.let { tag = it }
            jsonObj["iconUrl"]?.jsonPrimitive?.content?.let { iconUrl = it }
            jsonObj["cardLayout"]?.jsonPrimitive?.content?.let { cardLayout = it }
        }

        // Layouts of any other type are skipped and produce no card.
        if (layout.type == 23 ||
            layout.type == 24 ||
            layout.type == 29
        ) {
            if (tag.isEmpty()) {
                tag = layout.name
            }

            val cardType = layout.type
            val gameInfos = DataController.getGamesFromItemJson(layout.containerItem)
            list.add(
                CardLayoutEntity(
                    cardTitle = tag,
                    cardOrder = displayOrder,
                    icon = iconUrl,
                    homeCardLayoutType = cardType,
                    layoutDisplayType = cardLayout,
                    false,
                    cardContainerGame = gameInfos,
                    callback = { gameInfo, _ -> openGameInfoPage(gameInfo, "GameInfoPage") }
                )
            )
        }
    }

    // Returns even an empty list, as when layouts is null.
    return list
}
