package unnamed

import com.dorvetor.tybase.cache.UserCache

/** True when a user is signed in. */
val UserCache.Companion.hasToken: Boolean
    get() = instance.token.isNotBlank()
