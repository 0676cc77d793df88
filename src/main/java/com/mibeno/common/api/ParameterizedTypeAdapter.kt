package com.mibeno.common.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A generic type with one type argument, e.g. ParameterizedTypeAdapter(ArrayList::class.java,
 * Game::class.java) stands for ArrayList<Game> when Gson parses a list.
 */
class ParameterizedTypeAdapter(
    private val rawType: Class<*>,
    private val typeArgument: Class<*>
) : ParameterizedType {

    override fun getRawType(): Type = rawType

    override fun getActualTypeArguments(): Array<Type> = arrayOf(typeArgument)

    override fun getOwnerType(): Type? = null
}
