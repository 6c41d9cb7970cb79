/*
 * Forwards each edited suffix text, unchanged, to the view model's updateSuffix.
 */
package com.sylerix.cekranmor

internal class SuffixChangeHandler(private val viewModel: JawaBaratViewModel) : (String) -> Unit {
  override operator fun invoke(text: String) {
    viewModel.updateSuffix(text)
  }
}
