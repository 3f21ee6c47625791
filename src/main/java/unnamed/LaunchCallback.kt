package unnamed

/** Failure of a view-model launch; kind 23: the splash config failed, so the splash goes on without it. */
class LaunchCallback(private val kind: Int, private val viewModel: SplashViewModel) : (Throwable) -> Any? {
    override fun invoke(error: Throwable): Any? {
        when (kind) {
            23 -> viewModel.data.value = null
        }
        return Unit
    }
}
