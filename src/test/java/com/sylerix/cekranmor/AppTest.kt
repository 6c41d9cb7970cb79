/*
 * Robolectric tests that drive MainActivity's Compose screens: each opens a province from the
 * menu, types into fields found by their label text, presses Cek and polls for up to ten seconds
 * for the answer. The answers come from a local HTTP server that the class setup starts as a
 * separate Java process, with its address passed on through system properties. The offline test
 * swaps that property mid-run and clears JatimAPIService.retrofitService, so the next request is
 * expected to use the new address.
 */
package com.sylerix.cekranmor

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * A fresh MainActivity is launched for each test, so each test starts at the menu.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        /**
         * Starts stubs/StandInServer.java once for the run, on a free port, and points the app's
         * services at it, unless the properties already name a server.
         */
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            // An address that is already given, for example on the command line, wins: no process
            // is started.
            if (System.getProperty("cekranmor.endpoint") != null) return
            // Port 0 lets the OS choose a free port; the socket is closed at once so the child
            // process can bind that port.
            val port = ServerSocket(0).use { it.localPort }
            val java = File(System.getProperty("java.home"), "bin/java").path
            // The same JDK runs the source file directly. This path and the data file the server
            // reads are both relative, so the working directory must be the project root.
            val server = ProcessBuilder(java, "stubs/StandInServer.java", "$port")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
            // Polls every 100 ms until a connection succeeds; if the process dies first, the loop
            // ends too and the tests then fail on their requests.
            while (server.isAlive && runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
                Thread.sleep(100)
            }
            // One server answers the paths for all three provinces, so both properties get the
            // same address.
            System.setProperty("cekranmor.endpoint", "http://127.0.0.1:$port")
            System.setProperty("cekranmor.yogyakarta", "http://127.0.0.1:$port")
        }
    }

    private fun type(field: String, text: String) = rule.onNodeWithText(field).performTextInput(text)

    /**
     * Counting matches instead of asserting on one node means that zero or several matches never
     * throw while waiting; substring matching lets a message inside a longer text count.
     */
    private fun waitForText(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** What the screen's WebView was last given to load, once it has one. */
    private fun waitForPage(): String {
        fun find(view: View): WebView? =
            view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        var page: String? = null
        rule.waitUntil(10_000) {
            // Robolectric draws nothing, so the page is read from the shadow's record of the last
            // loadDataWithBaseURL call, which stays null until there is one.
            page = find(rule.activity.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
            page != null
        }
        return page!!
    }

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

    @Test
    fun jawaBaratLookupShowsTheVehicleRecord() {
        rule.onNodeWithText("Jawa Barat").performClick()
        type("Prefix", "d")
        type("Nomor Polisi", "1234")
        type("Huruf", "abc")
        rule.onNodeWithText("Cek").performClick()
        // The fields were typed in lower case; the record is still expected to be found, with the
        // plate shown as D 1234 ABC.
        waitForText("D 1234 ABC")
        listOf("No. Polisi", "HONDA", "VARIO 125", "KOTA BANDUNG", "SWDKLLJ Pokok", "35000", "280000")
            .forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test
    fun jawaBaratReportsAnotherColourAndAnUnknownPlateAsNotFound() {
        rule.onNodeWithText("Jawa Barat").performClick()
        type("Prefix", "d")
        type("Nomor Polisi", "1234")
        rule.onNodeWithText("Cek").assertIsNotEnabled()
        type("Huruf", "abc")
        rule.onAllNodes(isSelectable())[1].performClick() // Kuning; the plate is black
        rule.onNodeWithText("Cek").assertIsEnabled().performClick()
        waitForText("Data tidak ditemukan")

        // A third character is dropped: the prefix becomes "dx", a plate the server doesn't hold.
        type("Prefix", "x")
        type("Prefix", "y")
        rule.onNodeWithText("Prefix").assertTextContains("dx")
        // Back to the first colour, so that only the prefix differs from the plate on record.
        rule.onAllNodes(isSelectable())[0].performClick()
        rule.onNodeWithText("Cek").performClick()
        waitForText("Data tidak ditemukan")
        // A miss must show no record rows, only the message.
        rule.onNodeWithText("No. Polisi").assertDoesNotExist()
    }

    @Test
    fun jawaTimurLookupShowsTheRecordPage() {
        rule.onNodeWithText("Jawa Timur").performClick()
        type("Prefix", "L")
        type("Nomor Polisi", "1234")
        type("Huruf", "AB")
        rule.activityRule.scenario.recreate() // the screen turns; the fields keep what was typed
        rule.onNodeWithText("Prefix").assertTextContains("L")
        rule.onNodeWithText("Cek").performClick()
        val page = waitForPage()
        assertTrue(page, page.startsWith("<html>") && "L 1234 AB" in page && "YAMAHA" in page)
    }

    @Test
    fun yogyakartaLookupShowsTheRecordInAStripedTable() {
        rule.onNodeWithText("Yogyakarta").performClick()
        type("Nomor", "1234")
        type("Akhiran", "XY")
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("Akhiran").assertTextContains("XY")
        rule.onNodeWithText("Cek").performClick()
        val page = waitForPage()
        // The server's table has the class table-bordered, so these checks expect the app to swap
        // that for table-striped before it loads the page.
        assertTrue(page, "table table-striped" in page && "AB 1234 XY" in page && "SUZUKI" in page)
        assertFalse(page, "table-bordered" in page)
    }

    @Test
    fun jawaTimurAndYogyakartaReportAnUnknownPlateAndAFailedRequest() {
        rule.onNodeWithText("Jawa Timur").performClick()
        type("Prefix", "L")
        type("Nomor Polisi", "9999")
        rule.onNodeWithText("Cek").assertIsNotEnabled()
        type("Huruf", "ZZ")
        rule.onNodeWithText("Cek").performClick()
        waitForText("Data tidak ditemukan")

        // Offline: nothing listens on port 1, and the failure shows instead of crashing the app.
        val endpoint = System.getProperty("cekranmor.endpoint")
        System.setProperty("cekranmor.endpoint", "http://127.0.0.1:1")
        // Cleared after each property change, so the next request is expected to build its client
        // against the current endpoint.
        JatimAPIService.retrofitService = null
        rule.onNodeWithText("Cek").performClick()
        waitForText("Exception handled: Failed to connect")
        System.setProperty("cekranmor.endpoint", endpoint)
        JatimAPIService.retrofitService = null

        // Leaves by the back arrow and checks Yogyakarta's not-found case against the restored
        // server.
        rule.onNode(hasClickAction() and hasAnySibling(hasText("Cek Ranmor Jawa Timur"))).performClick()
        rule.onNodeWithText("Yogyakarta").performClick()
        type("Nomor", "9999")
        rule.onNodeWithText("Cek").assertIsNotEnabled()
        type("Akhiran", "ZZ")
        rule.onNodeWithText("Cek").performClick()
        waitForText("Data tidak ditemukan")
    }
}
