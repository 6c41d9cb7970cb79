/*
 * Forwards each edited number text, unchanged, to the view model's updateNumber.
 */
package com.sylerix.cekranmor

internal class NumberChangeHandler(private val viewModel: JawaBaratViewModel) : (String) -> Unit {
  override operator fun invoke(text: String) {
    viewModel.updateNumber(text)
  }
}
