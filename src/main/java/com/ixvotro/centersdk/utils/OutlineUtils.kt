/*
 * Builds ViewOutlineProvider objects whose outline shape comes from a caller-supplied callback.
 * The factory creates a private instance, stores the callback on it and returns that instance's
 * provider. When the view asks for its outline, the provider clears the instance's Path and passes
 * view, outline and path to the callback, which must set the outline itself.
 */
package com.ixvotro.centersdk.utils

import android.graphics.Outline
import android.graphics.Path
import android.view.View
import android.view.ViewOutlineProvider

class OutlineUtils private constructor() {
    /**
     * 边框提供者，通过 [outlineDiyInterface] 绘制边框路径
     */
    private val outlineProvider: ViewOutlineProvider =
        object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (null != view && null != outline) {
                    // Clears the previous call's shape so the callback starts from an empty path.
                    path.reset()
                    // With no callback, the outline is left unchanged.
                    outlineDiyInterface?.onDrawPath(view, outline, path)
                }
            }
        }

    private var outlineDiyInterface: OutlineDiyInterface? = null

    private val path: Path = Path()

    /**
     * 通过这接口绘制出对应的边框效果
     */
    interface OutlineDiyInterface {
        fun onDrawPath(view: View, outline: Outline, path: Path)
    }

    companion object {
        @JvmStatic
        fun getOutlineProvider(outlineDiyInterface: OutlineDiyInterface?): ViewOutlineProvider? {
            // Each caller gets its own provider, which draws with the callback passed here.
            return OutlineUtils().also { it.outlineDiyInterface = outlineDiyInterface }.outlineProvider
        }
    }
}
