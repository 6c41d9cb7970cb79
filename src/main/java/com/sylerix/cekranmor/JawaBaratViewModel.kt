/*
 * Holds Compose-observable state for a Jawa Barat plate lookup: three capped text fields, a plate
 * colour, and the loading, error and result state. searchNumber joins the fields into a payload,
 * calls JabarAPIService on the IO dispatcher, then switches to Main to fill jabarData and rowData
 * or set errorMessage. Every unsuccessful path, including exceptions caught by exceptionHandler,
 * goes through onError, which clears loading. onCleared cancels the last launched job.
 */
package com.sylerix.cekranmor

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.sylerix.cekranmor.Model.JawaBaratDTO
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JawaBaratViewModel : ViewModel() {
    var prefix by mutableStateOf("")
        private set

    var number by mutableStateOf("")
        private set

    var suffix by mutableStateOf("")
        private set

    val tnkbOptions = TNKBColor.entries

    var selected by mutableStateOf(TNKBColor.Hitam)
        private set

    var loading by mutableStateOf(false)
        internal set

    var errorMessage: String? by mutableStateOf(null)
        private set

    var jabarData: JawaBaratDTO? by mutableStateOf(null)
        internal set

    var rowData: List<RowData> by mutableStateOf(listOf())
        internal set

    private var job: Job? = null

    /**
     * Only requires each part to be non-empty; the update methods cap lengths but set no minimum.
     */
    val isButtonEnabled: Boolean
        get() = prefix.isNotEmpty() && number.isNotEmpty() && suffix.isNotEmpty()

    /**
     * Catches anything thrown inside the launched coroutine, such as a network failure, and
     * reports it through onError so loading is cleared.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        onError("Exception handled: ${exception.localizedMessage}")
    }

    fun updatePrefix(prefix: String) {
        // Too-long input is rejected whole rather than truncated: typing a third letter after "AB"
        // leaves prefix as "AB". number and suffix follow the same rule with limits of four and
        // three.
        if (prefix.length <= 2) {
            this.prefix = prefix
        }
    }

    fun updateNumber(number: String) {
        if (number.length <= 4) {
            this.number = number
        }
    }

    fun updateSuffix(suffix: String) {
        if (suffix.length <= 3) {
            this.suffix = suffix
        }
    }

    fun updateTNKBColor(color: TNKBColor) {
        selected = color
    }

    fun searchNumber() {
        errorMessage = null
        loading = true
        // A standalone scope is used, not one tied to the ViewModel, so the job is stored for
        // onCleared to cancel.
        job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            // The when is exhaustive over TNKBColor, so a new colour entry fails to compile until
            // it is given a code here.
            val tnkbColor = when (selected) {
                TNKBColor.Hitam -> "1"
                TNKBColor.Merah -> "3"
                TNKBColor.Kuning -> "2"
            }

            // Parts are joined with single spaces: "d", "1234", "abc" become "d 1234 abc", which
            // JabarPayload uppercases to "D 1234 ABC".
            val payload = JabarPayload(
                noPolisi = "$prefix $number $suffix",
                kodePlat = tnkbColor,
            )

            val response = JabarAPIService.getInstance()
                .searchNumber(payload.noPolisi, payload.kodePlat)

            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    // jabarData is replaced even when the body carries no data, before the null
                    // check below.
                    jabarData = response.body()
                    if (response.body()?.data == null) {
                        onError("Error: Data tidak ditemukan. Cek kembali no polisi atau coba lagi nanti." )
                        return@withContext
                    }

                    // body() and data are known non-null here because of the check above; rows are
                    // listed in display order.
                    rowData = listOf(
                        RowData("No. Polisi", response.body()!!.data!!.noPolisi),
                        RowData("Merk", response.body()!!.data!!.namaMerk),
                        RowData("Model", response.body()!!.data!!.namaModel),
                        RowData("Warna", response.body()!!.data!!.warna),
                        RowData("Tgl Pajak", response.body()!!.data!!.infoPkbPnpb.tanggalPajak),
                        RowData("Tgl STNK", response.body()!!.data!!.infoPkbPnpb.tanggalStnk),
                        RowData("Wilayah", response.body()!!.data!!.infoPkbPnpb.wilayah),
                        RowData("Tanggal Proses", response.body()!!.data!!.waktuProses),
                        RowData("Milik Ke", response.body()!!.data!!.milikKe),
                        RowData("PKB Pokok", response.body()!!.data!!.infoPembayaran.pkb.pokok),
                        RowData("PKB Denda", response.body()!!.data!!.infoPembayaran.pkb.denda),
                        RowData(
                            "SWDKLLJ Pokok",
                            response.body()!!.data!!.infoPembayaran.swdkllj.pokok
                        ),
                        RowData(
                            "SWDKLLJ Denda",
                            response.body()!!.data!!.infoPembayaran.swdkllj.denda
                        ),
                        RowData(
                            "PNBP STNK",
                            response.body()!!.data!!.infoPembayaran.pnpb.stnk
                        ),
                        RowData(
                            "PNBP TNKB",
                            response.body()!!.data!!.infoPembayaran.pnpb.tnkb
                        ),
                        RowData(
                            "Jumlah",
                            response.body()!!.data!!.infoPembayaran.jumlah
                        ),
                    )
                    Log.d("rows", rowData.toString())

                    loading = false
                } else if (response.code() == 404) {
                    onError("Data tidak ditemukan")
                } else {
                    onError("Error: ${response.message()} ")
                }
            }
        }
    }

    private fun onError(message: String) {
        errorMessage = message
        loading = false
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }
}
