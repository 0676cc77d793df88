/*
 * Separate activity type with no members of its own, inheriting everything from
 * AppBaseContainerActivity.
 */
package com.ixvotro.centersdk.base

class GameContainerActivity : AppBaseContainerActivity()
