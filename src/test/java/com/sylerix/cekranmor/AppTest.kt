package com.sylerix.cekranmor

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun menuOpensEachProvinceAndBackArrowReturns() {
        listOf(
            "Jawa Barat" to "Cek Ranmor Jawa Barat",
            "Jawa Timur" to "Cek Ranmor Jawa Timur",
            "Yogyakarta" to "Cek Ranmor Yogyakarta",
        ).forEach { (row, title) ->
            rule.onNodeWithText(row).performClick()
            rule.onNodeWithText(title).assertIsDisplayed()
            // The back arrow sits beside the title in the top bar.
            rule.onNode(hasClickAction() and hasAnySibling(hasText(title))).performClick()
            rule.onNodeWithText(row).assertIsDisplayed()
        }
    }
}
