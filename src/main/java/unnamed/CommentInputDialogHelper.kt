/*
 * Opens the comment input for the live-detail screen in one of three ways: a full-screen action, a
 * full-window landscape dialog, or a CommentDialog in portrait. Both dialogs follow the same flow.
 * The editor is prefilled from the screen's two bound comment fields, and emoji picks are spliced
 * into the selection. Sends go through sendCallback, and on dismiss the editor text is written
 * back to both fields so the draft survives between openings.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.emoji2.emojipicker.EmojiPickerView
import com.hy.stvideo.R
import com.dorvetor.qyty.databinding.ActivityLiveDetailBinding
import com.dorvetor.tybase.utils.click

class CommentInputDialogHelper(
    val context: Context,
    val binding: ActivityLiveDetailBinding,
    val isFullScreen: FullScreenCheck,
    val isLandscape: Supplier0,
    val fullScreenAction: Supplier0,
    val sendCallback: SendCallback,
) {
    /**
     * Reads the portrait field first and falls back to the landscape one only when it is blank. If
     * both are blank, the editor is left unchanged. Otherwise the caret is moved to the end, e.g.
     * a 12-character draft puts it at 12.
     */
    fun prefillInput(editText: EditText) {
        val raw = binding.etComment.text?.toString().orEmpty()
        val text = if (raw.isBlank()) binding.etCommentLandscape.text?.toString().orEmpty() else raw
        if (text.isBlank()) {
            return
        }
        editText.setText(text)
        editText.setSelection(text.length)
    }

    /**
     * Keeps both bound comment fields identical so either orientation shows the same draft.
     */
    fun setInputText(s: String) {
        binding.etComment.setText(s)
        binding.etCommentLandscape.setText(s)
    }

    fun showCommentDialog() {
        // Full-screen mode is checked before orientation, so fullScreenAction wins even when
        // landscape is also true, and no dialog is built.
        if (isFullScreen()) {
            fullScreenAction()
            return
        }
        if (isLandscape()) {
            val activity = context
            val dialog = Dialog(activity)
            val contentView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_live_comment_landscape, null, false)
            dialog.setContentView(contentView)
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // FILL_PARENT in both dimensions makes the transparent window cover the screen, so
                // viewMask can catch taps outside the input.
                val defaultSize = android.view.WindowManager.LayoutParams.FILL_PARENT
                window.setLayout(defaultSize, defaultSize)
                // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the input
                // visible.
                window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
            dialog.setCanceledOnTouchOutside(true)

            val viewMask = contentView.findViewById<View>(R.id.viewMask)
            val editText = contentView.findViewById<EditText>(R.id.etDialogCommentLandscape)
            val sendButton = contentView.findViewById<TextView>(R.id.tvDialogSendLandscape)
            val toggleEmojiButton = contentView.findViewById<TextView>(R.id.tvEmojiToggleLandscape)
            val emojiPicker = contentView.findViewById<EmojiPickerView>(R.id.emojiPickerViewLandscape)

            prefillInput(editText)

            viewMask.click { dialog.dismiss() }
            sendButton.click { sendFromLandscape(editText, this, dialog) }
            editText.setOnEditorActionListener(EditorActionListener(3) {
                sendFromLandscape(editText, this, dialog)
            })
            // Hiding the picker brings the keyboard back; showing it only changes its visibility.
            toggleEmojiButton.click {
                if (emojiPicker.visibility == View.VISIBLE) {
                    emojiPicker.visibility = View.GONE
                    showKeyboard(editText)
                } else {
                    emojiPicker.visibility = View.VISIBLE
                }
            }
            emojiPicker.setOnEmojiPickedListener { item ->
                val start = Math.max(editText.selectionStart, 0)
                val end = Math.max(editText.selectionEnd, 0)
                editText.text.replace(Math.min(start, end), Math.max(start, end), item.emoji)
            }

            // However the dialog closes, its text is copied back to both bound fields.
            dialog.setOnDismissListener {
                this.setInputText(editText.text?.toString().orEmpty())
            }
            dialog.setOnShowListener {
                // The keyboard is requested 50 ms after the dialog appears, once its window is
                // shown.
                editText.postDelayed({ this.showKeyboard(editText) }, 50)
            }
            dialog.show()
            return
        }

        val dialog = CommentDialog(context)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_live_comment_input, null, false)
        dialog.setContentView(contentView)
        dialog.window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val editText = contentView.findViewById<EditText>(R.id.etDialogComment)
        val sendButton = contentView.findViewById<TextView>(R.id.tvDialogSend)
        val toggleEmojiButton = contentView.findViewById<TextView>(R.id.tvEmojiToggle)
        val imageButton = contentView.findViewById<View>(R.id.ivDialogPickImage)
        // The safe call tolerates a layout without this view; image picking is always hidden in
        // this dialog.
        imageButton?.visibility = View.GONE
        val emojiPicker = contentView.findViewById<EmojiPickerView>(R.id.emojiPickerView)

        prefillInput(editText)

        sendButton.click { sendFromPortrait(dialog, this, editText) }
        editText.setOnEditorActionListener(EditorActionListener(3) {
            sendFromPortrait(dialog, this, editText)
        })

        toggleEmojiButton.click {
            if (emojiPicker.visibility == View.VISIBLE) {
                emojiPicker.visibility = View.GONE
                showKeyboard(editText)
            } else {
                emojiPicker.visibility = View.VISIBLE
            }
        }
        emojiPicker.setOnEmojiPickedListener { item ->
            val start = Math.max(editText.selectionStart, 0)
            val end = Math.max(editText.selectionEnd, 0)
            editText.text.replace(Math.min(start, end), Math.max(start, end), item.emoji)
        }
        dialog.setOnDismissListener {
            this.setInputText(editText.text?.toString().orEmpty())
        }
        dialog.setOnShowListener {
            editText.requestFocus()
            // Setting the text to itself and then selecting its length places the caret at the end
            // before the keyboard is shown.
            editText.setText(editText.text?.toString().orEmpty())
            editText.setSelection(editText.text?.length ?: 0)
            showKeyboard(editText)
        }
        dialog.show()
    }

    fun showKeyboard(editText: EditText) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    companion object {
        /**
         * Sends the trimmed editor text, so whitespace-only input arrives as an empty string. A
         * null reply leaves the dialog open with its text. A non-null reply is written to the
         * editor and both bound fields, and then the dialog is dismissed.
         */
        fun sendFromLandscape(editText: EditText, helper: CommentInputDialogHelper, dialog: Dialog) {
            val text = editText.text?.toString()?.trim().orEmpty()
            helper.sendCallback(text) { newText ->
                if (newText != null) {
                    editText.setText(newText)
                    helper.setInputText(newText)
                    dialog.dismiss()
                }
            }
        }

        /**
         * Same flow as sendFromLandscape, but for the portrait CommentDialog.
         */
        fun sendFromPortrait(dialog: CommentDialog, helper: CommentInputDialogHelper, editText: EditText) {
            val text = editText.text?.toString()?.trim().orEmpty()
            helper.sendCallback(text) { newText ->
                if (newText != null) {
                    editText.setText(newText)
                    helper.setInputText(newText)
                    dialog.dismiss()
                }
            }
        }
    }
}
