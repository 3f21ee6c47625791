/*
 * Hosts the database centre: a fresh creation puts DatabasePageFragment in databaseContainer, and
 * clicks on the back icon go to SwitchLambda(14, this).
 */
package com.dorvetor.qyty.ui.database

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dorvetor.tybase.utils.click
import com.hy.stvideo.R
import unnamed.SwitchLambda

/** The database centre: the leagues page, and a league's data over it. */
class DatabaseCenterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_database_center)
        findViewById<View>(R.id.ivBack).click { SwitchLambda(14, this).invoke(null) }
        // After re-creation the fragment manager restores the fragments that were shown, back
        // stack included, so the page is added only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.databaseContainer, DatabasePageFragment()).commitNow()
        }
    }
}
