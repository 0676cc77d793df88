// Stand-in for me.jessyan.autosize.AutoSizeConfig (the AndroidAutoSize screen-adaptation
// library): no registry serves that library. It holds only the settings MinigameCenterSdk sets;
// nothing here rescales the display density.
package me.jessyan.autosize

/**
 * Screen-adaptation settings, one instance per process.
 */
class AutoSizeConfig private constructor() {
    var isCustomFragment = false
    var isExcludeFontScale = false
    val unitsManager = UnitsManager()

    /**
     * Which units are adapted.
     */
    class UnitsManager {
        var isSupportDP = true
    }

    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic
        fun getInstance(): AutoSizeConfig = instance
    }
}
