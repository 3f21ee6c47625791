/*
 * Builds a dialog around a RecyclerView of the names, shows it and returns it. A tapped row passes
 * its name to onPick and then dismisses the dialog.
 */
package com.dorvetor.qyty.ui.mine

import android.app.AlertDialog
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.setup
import com.hy.stvideo.R
import unnamed.SportsNicknameLayout

/** Shows the suggested [names] (item_sports_nickname_option rows); a tap hands the name to [onPick]. */
fun showNicknamePicker(context: Context, names: List<String>, onPick: (String) -> Unit): AlertDialog {
    val list = RecyclerView(context)
    val dialog = AlertDialog.Builder(context).setTitle(R.string.nickname_pick_title).setView(list).create()
    val layout = SportsNicknameLayout()
    list.setup {
        // The row layout for each position comes from SportsNicknameLayout and is cast to an Int
        // layout id.
        addType<String> { position -> layout.invoke(this, position) as Int }
        onBind {
            val name = getModel<String>()
            (itemView as TextView).text = name
            itemView.setOnClickListener { onPick(name); dialog.dismiss() }
        }
    }.models = names
    dialog.show()
    return dialog
}
