/*
 * Awaits the NetworkPrecheck result, called with true, and publishes it to the view model's state.
 */
package unnamed

suspend fun publishAfterAwait(publishViewModel: PublishViewModel) {
    val state = publishViewModel.state
    state.setValue(NetworkPrecheck.instance.awaitPrecheck(true))
}
