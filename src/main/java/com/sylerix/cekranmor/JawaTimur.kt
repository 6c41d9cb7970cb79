/*
 * Lays out the Jawa Timur lookup. Three text fields write straight into JawaTimurViewModel through
 * its update functions, and the Cek button calls searchNumber and then hides the keyboard. Below
 * it, the view model's loading, errorMessage and resultBody decide what shows. The view model
 * holds everything typed, so the fields survive the activity being recreated, which the tests
 * check. The answer is taken as an HTML string and handed whole to a WebView; nothing on this
 * screen parses it, and unlike the Jawa Barat screen this Column does not scroll.
 */
package com.sylerix.cekranmor

import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JawaTimur(
    navController: NavHostController
) {
    // Null when there is no software keyboard, hence the ?. in the button's onClick.
    val keyboardController = LocalSoftwareKeyboardController.current
    val viewModel: JawaTimurViewModel = viewModel()
    // The title comes from the jawa_timur string resource; the tests look for it as Cek Ranmor
    // Jawa Timur, both to confirm the screen opened and to find the back arrow beside it.
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(stringResource(R.string.jawa_timur)) },
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) {
                    // The arrow's content description is null, so it carries no text of its own;
                    // the tests reach it as the clickable node beside the title.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                titleContentColor = MaterialTheme.colorScheme.primary,
            ),
        )
    }) { values ->
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only this Row takes the Scaffold inner padding, which keeps it below the top bar;
            // the items after it are stacked under it by the Column rather than padded themselves.
            Row(
                modifier = Modifier
                    .padding(values)
                    .padding(horizontal = 16.dp)
                    .padding(top = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Weights 1:2:1 split the row's width, so the number field gets half and each
                // letter field a quarter, before the 8 dp side padding.
                OutlinedTextField(
                    label = { Text("Prefix") },
                    placeholder = { Text("Prefix") },
                    value = viewModel.prefix,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    onValueChange = viewModel::updatePrefix,
                    singleLine = true
                )
                // The bound reference is called with the whole new text on each keystroke, and the
                // field then shows viewModel.number, so whatever the view model keeps after
                // updateNumber is what the user sees.
                OutlinedTextField(
                    label = { Text("Nomor Polisi") },
                    placeholder = { Text("Nomor Polisi") },
                    value = viewModel.number,
                    modifier = Modifier
                        .weight(2f)
                        .padding(horizontal = 8.dp),
                    onValueChange = viewModel::updateNumber,
                    singleLine = true
                )
                // Same pattern for the letters; the tests leave this field empty to check that Cek
                // stays disabled.
                OutlinedTextField(
                    label = { Text("Huruf") },
                    placeholder = { Text("Huruf") },
                    value = viewModel.suffix,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    onValueChange = viewModel::updateSuffix,
                    singleLine = true
                )
            }
            // isButtonEnabled() is evaluated on each recomposition, so the button follows the
            // field contents as they are typed.
            Button(
                modifier = Modifier
                    .padding(
                        top = 16.dp
                    )
                    .fillMaxWidth(.5f),
                enabled = viewModel.isButtonEnabled(),
                onClick = {
                    viewModel.searchNumber()
                    keyboardController?.hide()
                }) {
                Text("Cek")
            }
            // The spinner, error text and result are independent checks, so more than one of them
            // can show at the same time.
            if (viewModel.loading) {
                CircularProgressIndicator(
                    modifier = Modifier.padding(
                        top = 16.dp
                    )
                )
            }
            // The null check just above is what the !! below relies on.
            if (viewModel.errorMessage != null) {
                // Shows errorMessage as given; the tests expect both a not-found message and an
                // exception text to appear here.
                Text(
                    modifier = Modifier.padding(
                        top = 16.dp
                    ),
                    text = viewModel.errorMessage!!
                )
            }
            // The page is loaded with loadDataWithBaseURL and a null base URL, so relative links
            // and images in the answer have no base to resolve against. The tests read the page
            // back from that call through Robolectric's shadow, so switching to another load
            // method would leave them waiting. The software layer type is set again on every
            // update, not only when the view is created.
            if (viewModel.resultBody != null) {
                // The factory creates the WebView once; update runs again whenever resultBody
                // changes, so the page is reloaded in place instead of a new view being made.
                AndroidView(factory = {
                    WebView(it)
                }, modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 16.dp
                    ), update = { webView ->
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    webView.loadDataWithBaseURL(null, viewModel.resultBody!!, "text/html", "UTF-8", null)
                })
            }

        }
    }
}
