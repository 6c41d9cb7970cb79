package com.sylerix.cekranmor

import androidx.compose.ui.platform.SoftwareKeyboardController

internal class SearchNumberAction(
  private val viewModel: JawaBaratViewModel,
  private val keyboardController: SoftwareKeyboardController?
) : () -> Unit {
  /**
   * A null keyboard controller only skips hiding the keyboard. The search still runs.
   */
  override operator fun invoke() {
    viewModel.searchNumber()
    // Dismiss the on-screen keyboard once the search has been started
    keyboardController?.hide()
  }
}
