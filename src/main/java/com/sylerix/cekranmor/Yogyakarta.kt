/*
 * Builds a Compose screen that takes a number and a suffix after a fixed "AB" label, runs a search
 * through YogyakartaViewModel and shows the outcome. The composable keeps no state of its own. It
 * reads number, suffix, loading, errorMessage and resultBody from the model and sends edits and
 * the button press back through the model's methods. The model returns HTML in resultBody, which
 * the screen renders in an embedded WebView. The back arrow pops the navigation back stack.
 */
package com.sylerix.cekranmor

import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sylerix.cekranmor.ui.theme.CekRanmorTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Yogyakarta(navController: NavHostController) {
    // viewModel() ties the instance to the nearest ViewModelStoreOwner, so typed text and results
    // outlive recomposition and configuration changes.
    val model: YogyakartaViewModel = viewModel()
    // The keyboard controller can be null, which is why hide() is called through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    Scaffold(
        topBar = {
            TopAppBar(
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary
                ),
                title = {
                    Text("Cek Ranmor Yogyakarta")
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // A null contentDescription leaves the back button with no spoken label
                        // for accessibility services.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                }
            )
        }
    )
    {innerPadding ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only this first Row takes innerPadding, and that is enough to push the whole column
            // below the top bar, because the later children stack under it.
            Row(
                modifier = Modifier
                    .padding(innerPadding)
                    .padding(horizontal = 16.dp)
                    .padding(top = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weights 1, 2 and 1 split the row width into quarter, half and quarter
                // shares. A 400dp row gives 100dp, 200dp and 100dp, and each element's 8dp
                // horizontal padding is taken out of its own share.
                Text(
                    "AB",
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                    fontWeight = FontWeight.Bold
                )
                // The field always shows model.number. What appears after each keystroke is
                // therefore whatever updateNumber stores.
                OutlinedTextField(
                    value = model.number,
                    onValueChange = { model.updateNumber(it) },
                    modifier = Modifier
                        .weight(2f)
                        .padding(horizontal = 8.dp),
                    label = { Text("Nomor") },
                    placeholder = { Text("Contoh: 1234AX") },
                    singleLine = true
                )
                OutlinedTextField(
                    value = model.suffix,
                    onValueChange = { model.updateSuffix(it) },
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    label = { Text("Akhiran") },
                    placeholder = { Text("Contoh: A") },
                    singleLine = true
                )
            }
            // The search starts before the keyboard is hidden. Because enabled is read from
            // isButtonEnabled() on each recomposition, the button follows the model's current
            // input.
            Button(
                onClick = {
                    model.searchNumber()
                    keyboardController?.hide()
                },
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(fraction = 0.5f),
                enabled = model.isButtonEnabled()
            ) {
                Text("Cek")
            }
            // The spinner, the error text and the result are checked separately, so more than one
            // of them can show at once if the model sets them together.
            if (model.loading) {
                CircularProgressIndicator(modifier = Modifier.padding(top = 16.dp))
            }
            model.errorMessage?.let {
                Text(
                    it,
                    modifier = Modifier.padding(top = 16.dp)
                )
            }
            if (model.resultBody != null) {
                // The factory creates the WebView once. The update block runs again when a
                // recomposition brings a new resultBody, and it reloads the HTML each time. The !!
                // depends on the null check just above. A null base URL makes relative links
                // resolve against about:blank, and the view draws with a software layer.
                AndroidView(
                    factory = { context ->
                        WebView(context)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    update = { webView ->
                        webView.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null)
                        webView.loadDataWithBaseURL(null, model.resultBody!!, "text/html", "UTF-8", null)
                    }
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun YogyakartaPreview() {
    // The preview wraps the screen in the app theme and passes a throwaway nav controller, so the
    // back arrow has no real back stack to pop.
    CekRanmorTheme {
        Yogyakarta(rememberNavController())
    }
}
