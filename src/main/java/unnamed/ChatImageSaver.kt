/*
 * Copies the content behind a Uri into a private_chat_images folder in the app cache under a
 * millisecond-timestamped name. It returns the new file's Uri, or null when the stream cannot be
 * opened or any step throws.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

/** The file extension of the content's type; jpg when it is unknown. */
fun Context.getExtension(uri: Uri): String =
    contentResolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "jpg"

internal fun Context.saveChatImage(sourceUri: Uri): Uri? {
    return runCatching {
        val extension = getExtension(sourceUri)
        val cacheDir = File(this.cacheDir, "private_chat_images").apply { mkdirs() }
        val outFile = File(cacheDir, "private_${System.currentTimeMillis()}.$extension")
        contentResolver.openInputStream(sourceUri)?.use { input ->
            outFile.outputStream().use { output ->
                input.copyTo(output)
            }
        } ?: return null
        Uri.fromFile(outFile)
    }.getOrNull()
}
