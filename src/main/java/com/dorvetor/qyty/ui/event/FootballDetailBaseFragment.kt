package com.dorvetor.qyty.ui.event

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import unnamed.FootballDetailVM
import unnamed.SwitchFunction

/** Base of a football match's detail tabs: they share the activity's [FootballDetailVM], loaded once for "match_id". */
abstract class FootballDetailBaseFragment(layout: Int) : Fragment(layout) {
    val vm: FootballDetailVM by lazy { ViewModelProvider(requireActivity())[FootballDetailVM::class.java] }

    val matchId: String get() = arguments?.getString("match_id").orEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (vm.keyEvents.value == null && matchId.isNotBlank()) vm.silentRefresh(matchId, SwitchFunction(11))
    }

    companion object {
        /** "45'" or, in stoppage time, "45+2'". */
        @JvmStatic
        fun formatMinute(occurTime: Int, overTime: Int): String = if (overTime > 0) "$occurTime+$overTime'" else "$occurTime'"
    }
}
