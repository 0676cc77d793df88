/*
 * Numeric codes for page layout item kinds, rich-text kinds and search list rows, plus string
 * codes for how grid and banner images are placed or cropped. Unlike the other constant holders in
 * this package, it is public.
 */
package com.ixvotro.centersdk.constants

/*
* 布局常量参数
* */

object LayoutParams {

    const val LAYOUT_TYPE_FOOTER = 1    //页脚
    const val LAYOUT_TYPE_BANNER = 24   //游戏类型：横幅、竖幅、1:1幅
    const val LAYOUT_TYPE_GRID = 23 //游戏类型：中间排四个、四角各一个
    /**
     * Special variants extend their base type with a two-digit suffix: grid 23 becomes 2301 to
     * 2304 for the four corners, and banner 24 becomes 2401 to 2403 for horizontal, vertical and
     * square.
     */
    const val LAYOUT_TYPE_SPECIAL_GRID_LEFT_TOP = 2301//特殊游戏类型：中间排四个、左上角一个，不显示题目
    const val LAYOUT_TYPE_SPECIAL_GRID_LEFT_BOTTOM = 2302//特殊游戏类型：中间排四个、左下角一个，不显示题目
    const val LAYOUT_TYPE_SPECIAL_GRID_RIGHT_TOP = 2303//特殊游戏类型：中间排四个、右上角一个，不显示题目
    const val LAYOUT_TYPE_SPECIAL_GRID_RIGHT_BOTTOM = 2304//特殊游戏类型：中间排四个、右下角一个，不显示题目
    const val LAYOUT_TYPE_SPECIAL_BANNER_HORIZONTAL = 2401//特殊游戏类型：横幅，不显示题目
    const val LAYOUT_TYPE_SPECIAL_BANNER_VERTICAL = 2402//特殊游戏类型：竖幅，不显示题目
    const val LAYOUT_TYPE_SPECIAL_BANNER_SQUARE = 2403//特殊游戏类型：1:1幅，不显示题目
    const val LAYOUT_TYPE_ADVERTISE = 25    //广告类型
    const val LAYOUT_TYPE_TAG = 26  //标签(Tag)类型
    const val LAYOUT_TYPE_VIDEO = 27    //视频类型
    const val LAYOUT_TYPE_BLOG = 28 //博客类型
    const val LAYOUT_TYPE_GRAPHIC = 29  //自定义：广告位置


    const val LAYOUT_TEXTS = 4  //富文本
    /**
     * LAYOUT_TEXTS and TEXT_TYPE_PRIVACY both equal 4, so a value of 4 can only be read correctly
     * once it is known to be a layout kind or a text kind.
     */
    const val TEXT_TYPE_PRIVACY = 4 //隐私政策
    const val TEXT_TYPE_ABOUT = 5   //关于
    const val TEXT_TYPE_TERMS = 6   //服务条款
    const val TEXT_TYPE_LOG = 100317    //log开关

    const val SEARCH_ITEM_TITLE = 100210 //搜索标题Item
    const val SEARCH_ITEM_GAME = 100211 //搜索游戏Item


    //游戏Bitmap样式(模式)=(对应Glide里的模式类型)
    const val LAYOUT_GRID_DISPLAY_MODEL_NORMAL = "normal"  //原尺寸-不裁剪
    const val LAYOUT_GRID_DISPLAY_MODEL_LEFT_TOP = "leftTop"    //原尺寸-靠左顶-裁剪
    const val LAYOUT_GRID_DISPLAY_MODEL_LEFT_BOTTOM = "leftBottom"   //原尺寸-靠左底-裁剪
    const val LAYOUT_GRID_DISPLAY_MODEL_RIGHT_TOP = "rightTop" //原尺寸-靠右顶-裁剪
    const val LAYOUT_GRID_DISPLAY_MODEL_RIGHT_BOTTOM = "rightBottom"    //原尺寸-靠右底-裁剪

    //游戏Bitmap样式(模式)=(对应Glide里的模式类型)
    const val LAYOUT_BANNER_DISPLAY_MODEL_HORIZONTAL = "Horizontal"    //横幅：比如：宽至屏幕，高500同比例
    const val LAYOUT_BANNER_DISPLAY_MODEL_VERTICAL = "Vertical"    //竖幅：比如：高至顶部，宽同比例
    const val LAYOUT_BANNER_DISPLAY_MODEL_SQUARE = "square"    //1:1幅：比如：宽100，高同比例
}
