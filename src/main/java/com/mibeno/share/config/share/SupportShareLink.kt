/*
 * Describes a link share made of a link, a quote and a hashtag. The constructor is private, so
 * callers get instances only from the nested Builder. Its setters chain by returning the builder,
 * and build() copies the values into a fresh instance, leaving null, empty or whitespace-only
 * strings as null.
 */
package com.mibeno.share.config.share

class SupportShareLink private constructor(
    var link: String? = null,
    var quote: String? = null,
    var shareHashtag: String? = null,
) {

    override fun toString() = "SupportShareLink(" +
            "link='$link', " +
            "quote=$quote, " +
            "shareHashtag=$shareHashtag" +
            ")"

    /**
     * Setters can be called in any order and more than once; each overwrites its field, so the
     * last value given wins.
     */
    class Builder {
        private var link: String? = null
        private var quote: String? = null
        private var shareHashtag: String? = null

        fun setLink(link: String?) = apply { this.link = link }

        fun setQuote(quote: String?) = apply { this.quote = quote }

        fun setShareHashtag(shareHashtag: String?) = apply {
            this.shareHashtag = shareHashtag
        }

        fun build(): SupportShareLink {
            return SupportShareLink().apply {
                // Only non-blank builder values are copied over
                val link = this@Builder.link
                // For example, a link of three spaces fails isNotBlank, so the built link stays
                // null rather than blank.
                if (link != null && link.isNotEmpty() && link.isNotBlank()) {
                    this.link = link
                }
                val quote = this@Builder.quote
                if (quote != null && quote.isNotEmpty() && quote.isNotBlank()) {
                    this.quote = quote
                }
                val shareHashtag = this@Builder.shareHashtag
                if (shareHashtag != null && shareHashtag.isNotEmpty() && shareHashtag.isNotBlank()) {
                    this.shareHashtag = shareHashtag
                }
            }
        }
    }
}
