package com.mibeno.common.utils

object StringUtils {

    /**
     * 去掉下载的JSON文本中的空白与换行。Whitespace outside quoted strings is removed, so
     * values such as "Bubble Shooter" keep their spaces; line breaks are removed everywhere.
     * A null input gives null.
     */
    @JvmStatic
    fun replaceStringBlank(str: String?): String? {
        if (str == null) {
            return null
        }
        val builder = StringBuilder(str.length)
        var inQuote = false
        var escaped = false
        for (c in str) {
            if (c == '\r' || c == '\n') {
                continue
            }
            if (inQuote) {
                builder.append(c)
                if (escaped) {
                    escaped = false
                } else if (c == '\\') {
                    escaped = true
                } else if (c == '"') {
                    inQuote = false
                }
            } else if (!c.isWhitespace()) {
                builder.append(c)
                if (c == '"') {
                    inQuote = true
                }
            }
        }
        return builder.toString()
    }

    /**
     * 是否为非负整数数字串，例如 "123" 为true，"" "-1" "1.5" 为false
     */
    @JvmStatic
    fun isNumeric(str: String?): Boolean {
        return !str.isNullOrEmpty() && str.all { it in '0'..'9' }
    }
}
