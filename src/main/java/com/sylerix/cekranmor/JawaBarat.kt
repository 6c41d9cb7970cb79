/*
 * Lays out the Jawa Barat lookup form and its answer. Every value shown is read from
 * JawaBaratViewModel on each recomposition. Every callback is an object built around that view
 * model, such as PrefixChangeHandler or SearchNumberAction, so the composable keeps no state of
 * its own and changes in behaviour belong in those classes. The whole column scrolls, and the
 * record comes back as label/value rows rather than as a page in a WebView, as on the Jawa Timur
 * screen.
 */
package com.sylerix.cekranmor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

/**
 * Vehicle check screen for Jawa Barat: the plate in three parts and its colour, and the record
 * that comes back as a table. The view model belongs to the back-stack entry, so it outlives
 * recomposition and is cleared when the screen is popped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JawaBarat(navController: NavHostController) {
    val viewModel: JawaBaratViewModel = viewModel()
    // Null when no software keyboard is available; it goes to SearchNumberAction unchecked.
    val keyboardController = LocalSoftwareKeyboardController.current
    // JawaBaratNavigationIcon(navController) is called first, and the trailing () invokes what it
    // returns inside the navigationIcon slot; the tests find that back arrow as the clickable node
    // beside the title.
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Cek Ranmor Jawa Barat") },
            navigationIcon = { JawaBaratNavigationIcon(navController)() },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                titleContentColor = MaterialTheme.colorScheme.primary,
            ),
        )
    }) { values ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The Scaffold's inner padding sits on this Row inside the scrolling Column, so the
            // gap under the top bar scrolls away with the form.
            Row(
                modifier = Modifier
                    .padding(values)
                    .padding(horizontal = 16.dp)
                    .padding(top = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Weights 1, 2 and 1 make the number field twice as wide as each letter field.
                OutlinedTextField(
                    label = { Text("Prefix") },
                    value = viewModel.prefix,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    onValueChange = PrefixChangeHandler(viewModel),
                    singleLine = true
                )
                OutlinedTextField(
                    label = { Text("Nomor Polisi") },
                    value = viewModel.number,
                    modifier = Modifier
                        .weight(2f)
                        .padding(horizontal = 8.dp),
                    onValueChange = NumberChangeHandler(viewModel),
                    singleLine = true
                )
                OutlinedTextField(
                    label = { Text("Huruf") },
                    value = viewModel.suffix,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    onValueChange = SuffixChangeHandler(viewModel),
                    singleLine = true
                )
            }
            // Options appear in tnkbOptions order, and the tests pick a colour by its index among
            // the selectable nodes. A button shows as selected only while the view model's
            // selected equals its colour, so the choice is kept in the view model, not in the
            // RadioButton.
            Row(verticalAlignment = Alignment.CenterVertically) {
                viewModel.tnkbOptions.forEach { color ->
                    RadioButton(
                        selected = viewModel.selected == color,
                        onClick = TnkbColorAction(viewModel, color)
                    )
                    Text(color.name, modifier = Modifier.padding(end = 8.dp))
                }
            }
            // The tests expect this to be off while the Huruf field is still empty.
            Button(
                modifier = Modifier.fillMaxWidth(.5f),
                enabled = viewModel.isButtonEnabled,
                onClick = SearchNumberAction(viewModel, keyboardController)
            ) {
                Text("Cek")
            }
            if (viewModel.loading) {
                CircularProgressIndicator(modifier = Modifier.padding(top = 16.dp))
            }
            viewModel.errorMessage?.let {
                Text(it, modifier = Modifier.padding(top = 16.dp))
            }
            // Label and value get weight 1 each, so each takes half the width and long values wrap
            // within their half.
            viewModel.rowData.forEach { row ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 4.dp)
                ) {
                    Text(row.label, modifier = Modifier.weight(1f))
                    Text(row.value, modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
