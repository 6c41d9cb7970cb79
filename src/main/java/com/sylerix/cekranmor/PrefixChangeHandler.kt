/*
 * Forwards each edited prefix text, unchanged, to the view model's updatePrefix.
 */
package com.sylerix.cekranmor

internal class PrefixChangeHandler(private val viewModel: JawaBaratViewModel) : (String) -> Unit {
  override operator fun invoke(text: String) {
    viewModel.updatePrefix(text)
  }
}
