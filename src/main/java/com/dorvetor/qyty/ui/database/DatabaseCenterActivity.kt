package com.dorvetor.qyty.ui.database

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.hy.stvideo.R

/** The database centre: the leagues page, and a league's data over it. */
class DatabaseCenterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_database_center)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.databaseContainer, DatabasePageFragment()).commitNow()
        }
    }
}
