package com.sylerix.cekranmor

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // NavGraph is the only content root.
        setContent {
            NavGraph()
        }
    }
}
