// Stand-in for the carrier's one-key (phone number) sign-in service, which can't be had here: it
// refuses every request, as a device without a carrier SIM does.
package stubs.onekey

object OneKeyCarrier {
    /** The carrier's login token for this device's number; here always refused. */
    fun requestToken(): String = throw IllegalStateException("one-key login is not available on this device")
}
