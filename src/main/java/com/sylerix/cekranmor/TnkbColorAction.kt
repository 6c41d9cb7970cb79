/*
 * Each invocation sets the view model's TNKB color to the constructor-given color.
 */
package com.sylerix.cekranmor

internal class TnkbColorAction(private val viewModel: JawaBaratViewModel, private val color:
    TNKBColor) : () -> Unit {
  override operator fun invoke() {
    viewModel.updateTNKBColor(color)
  }
}
