package unnamed

/** The app's resources, for code without a context. */
object ResUtils {
    @JvmStatic
    fun getString(id: Int): String = SplashHelper.appContext.getString(id)

    @JvmStatic
    fun getColor(id: Int): Int = SplashHelper.appContext.getColor(id)
}
