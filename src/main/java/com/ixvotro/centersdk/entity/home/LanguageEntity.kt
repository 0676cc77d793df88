/*
 * Holds one language option; selected is mutable, so toggling it changes equality and hashCode.
 */
package com.ixvotro.centersdk.entity.home

data class LanguageEntity(
    val languageTag: String,
    val languageDisplayName: String,
    var selected: Boolean
) {
    override fun toString(): String {
        return "LanguageEntity(languageTag='$languageTag', languageDisplayName='$languageDisplayName', selected=$selected)"
    }
}
