/*
 * Holds a share link with an optional quote and hashtag, and can only be made through Builder
 * because the constructor is private. The Builder setters just store values and return the same
 * Builder so calls can be chained. build() copies each value onto a fresh instance only when it is
 * non-null and not blank, so "" or "  " leaves that property null.
 */
package com.tallanex.minigameshare.share

/**
 * The properties stay publicly mutable after build(), so callers can still change them directly
 * and skip the blank check.
 */
class MiniGameShareLink private constructor(
    var link: String? = null,
    var quote: String? = null,
    var shareHashtag: String? = null
) {
    override fun toString(): String {
        return "MiniGameShareLink(link='$link', quote=$quote, shareHashtag=$shareHashtag)"
    }

    class Builder {
        private var link: String? = null
        private var quote: String? = null
        private var shareHashtag: String? = null

        fun setLink(link: String?): Builder {
            this.link = link
            return this
        }

        fun setQuote(quote: String?): Builder {
            this.quote = quote
            return this
        }

        fun setShareHashtag(shareHashtag: String?): Builder {
            this.shareHashtag = shareHashtag
            return this
        }

        fun build(): MiniGameShareLink {
            val shareLink = MiniGameShareLink()
            link?.let {
                if (it.isNotEmpty() && it.isNotBlank()) {
                    shareLink.link = it
                }
            }
            quote?.let {
                if (it.isNotEmpty() && it.isNotBlank()) {
                    shareLink.quote = it
                }
            }
            shareHashtag?.let {
                if (it.isNotEmpty() && it.isNotBlank()) {
                    shareLink.shareHashtag = it
                }
            }
            return shareLink
        }
    }
}
