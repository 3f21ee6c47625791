package com.dorvetor.qyty.ui

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dorvetor.qyty.ui.event.MatchListFragment
import com.dorvetor.qyty.ui.live.LivePageFragment
import com.dorvetor.qyty.ui.message.MessagePageFragment
import com.dorvetor.qyty.ui.mine.MinePageFragment
import com.google.android.material.tabs.TabLayout
import com.hy.stvideo.R
import unnamed.ImTokenLoader
import unnamed.LoginChecker
import unnamed.fetchImToken

/**
 * The main screen: the four main pages (live, matches, messages, mine) under a tab bar. A page's
 * fragment is made the first time its tab is selected and kept while the activity lives.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var tabs: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs = findViewById(R.id.mainTabs)
        for (title in TAB_TITLES) tabs.addTab(tabs.newTab().setText(title), false)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        tabs.getTabAt(savedInstanceState?.getInt(KEY_TAB) ?: 0)?.select()
        connectImIfNeeded()
    }

    /** Signed in: fetches the IM token (and connects with it). */
    fun connectImIfNeeded() {
        if (!LoginChecker.isLoggedIn()) return
        val loader = ViewModelProvider(this)[ImTokenLoader::class.java]
        loader.launch(false, { Log.w("MainActivity", "im token: ${it.message}") }) { fetchImToken(this, loader) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, tabs.selectedTabPosition)
    }

    /** Shows page [position] and hides the others. */
    fun showPage(position: Int) {
        val fm = supportFragmentManager
        val tx = fm.beginTransaction()
        for (i in TAB_TITLES.indices) {
            val existing = fm.findFragmentByTag(pageTag(i))
            if (i == position) {
                if (existing != null) tx.show(existing)
                else createPage(i)?.let { tx.add(R.id.mainContainer, it, pageTag(i)) }
            } else if (existing != null) {
                tx.hide(existing)
            }
        }
        tx.commitNow()
    }

    /** The fragment of page [position]; null for a page the app does not have yet. */
    private fun createPage(position: Int): Fragment? = when (position) {
        0 -> LivePageFragment()
        1 -> MatchListFragment()
        2 -> MessagePageFragment()
        3 -> MinePageFragment()
        else -> null
    }

    companion object {
        private const val KEY_TAB = "main_tab"
        private val TAB_TITLES = intArrayOf(R.string.main_tab_live, R.string.main_tab_matches, R.string.main_tab_messages, R.string.main_tab_mine)

        fun pageTag(position: Int) = "main_page_$position"
    }
}
