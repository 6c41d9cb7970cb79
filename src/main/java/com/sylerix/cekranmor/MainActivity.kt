/*
 * Builds the app's Compose UI. MainActivity shows NavGraph, which applies CekRanmorTheme and hands
 * a remembered navigation controller to Main. Main's NavHost maps four route strings to screens
 * and starts at "Main", and the menu rows get their click handlers from navigation helpers that
 * receive the same controller. ItemList draws one full-width, 48 dp row with a title and a
 * trailing arrow, and takes its click behaviour from the caller's modifier.
 */
package com.sylerix.cekranmor

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.sylerix.cekranmor.ui.theme.CekRanmorTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NavGraph()
        }
    }
}

/**
 * The app's content root: the navigation controller and the routes of Main, under the theme.
 */
@Composable
fun NavGraph() {
    CekRanmorTheme {
        // rememberNavController keeps the same controller across recompositions, so the back stack
        // survives redraws.
        Main(rememberNavController())
    }
}

@Composable
fun Main(navController: NavHostController){
    // The routes are literal strings, the same four names held in NavigationItem, and navigation
    // to a name not listed here has no destination.
    NavHost(navController = navController, startDestination = "Main"){
        composable("Main"){
            MainMenu(navController = navController)
        }
        composable("JawaBarat"){
            JawaBarat(navController = navController)
        }
        composable("JawaTimur"){
            JawaTimur(navController = navController)
        }
        composable("Yogyakarta"){
            Yogyakarta(navController = navController)
        }

    }
}

/**
 * The menu: one row per province, each opening that province's screen.
 */
@Composable
fun MainMenu(navController: NavHostController) {
    Column {
        // Each helper is called during composition with the controller, and the value it returns
        // becomes the row's click handler.
        ItemList("Jawa Barat", Modifier.clickable(onClick = MainNavigateJawaBarat(navController)))
        ItemList("Jawa Timur", Modifier.clickable(onClick = MainNavigateJawaTimur(navController)))
        ItemList("Yogyakarta", Modifier.clickable(onClick = MainNavigateYogyakarta(navController)))
    }
}

@Composable
fun ItemList(
    title: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so a clickable passed in covers the whole full-width row.
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = title, fontSize = 18.sp, color = Color.Black)
            }
            // A null contentDescription marks the arrow as decorative for accessibility services.
            Icon(imageVector = Icons.Outlined.KeyboardArrowRight, contentDescription = null,
                modifier = Modifier.padding(end = 16.dp))
        }
    }
}


@Preview

@Composable
fun GreetingPreview() {
    // NavGraph applies CekRanmorTheme itself, so the preview wraps the theme twice.
    CekRanmorTheme {
        NavGraph()
    }
}
