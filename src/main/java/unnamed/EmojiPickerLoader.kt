/*
 * Loads emoji data in the caller's context, then switches to the main thread to show the loaded
 * emojis in the picker view.
 */
package unnamed

import android.content.Context

import androidx.emoji2.emojipicker.EmojiPickerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadEmojiPicker(context: Context, view: EmojiPickerView) {
    EmojiListLoader.load(context)
    withContext(Dispatchers.Main) {
        showLoadedEmojis(view)
    }
}
