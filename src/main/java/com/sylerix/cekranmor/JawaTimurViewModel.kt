/*
 * Holds the Jawa Timur lookup screen's state as Compose snapshot state and runs the plate search.
 * The three update methods keep a part only when it fits its length limit, and isButtonEnabled
 * reports when all three parts are filled. searchNumber joins the parts into one plate string,
 * calls JatimAPIService on the IO dispatcher, then switches to the main dispatcher to publish
 * either resultBody or errorMessage. loading is set true when a search starts and cleared by a
 * successful result or by onError, and the launched job is kept so onCleared can cancel it.
 */
package com.sylerix.cekranmor

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JawaTimurViewModel: ViewModel() {
    var prefix by mutableStateOf("")
        private set
    var number by mutableStateOf("")
        private set
    var suffix by mutableStateOf("")
        private set

    var loading by mutableStateOf(false)
    var errorMessage: String? by mutableStateOf(null)
        private set

    var resultBody: String? by mutableStateOf(null)

    var job: Job? = null

    val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        onError("Exception handled: ${exception.localizedMessage}")
    }

    fun isButtonEnabled(): Boolean {
        return prefix.isNotEmpty() && number.isNotEmpty() && suffix.isNotEmpty()
    }

    fun updatePrefix(prefix: String) {
        // Longer input is dropped and the old value kept, so typing a third character leaves
        // prefix unchanged.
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

    fun searchNumber() {
        // An earlier error is cleared before each new search.
        errorMessage = null
        loading = true

        // Any thrown exception goes to exceptionHandler, which reports its message through
        // onError.
        job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            // For example, prefix "L", number "1234" and suffix "AB" give "L1234AB".
            val plateNumber = "${prefix}${number}${suffix}"
            val response = JatimAPIService.getInstance().searchNumber(plateNumber)

            // Main Thread
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    Log.d("rows", response.body().toString())
                    val body = response.body()
                    if (body == null) {
                        onError("Error : ${response.message()} ")
                        // resultBody is left as it was, and onError has already cleared loading.
                        return@withContext
                    }
                    // The body string is inserted as is into a page with a viewport tag and a
                    // stylesheet link; trimIndent strips the shared indentation.
                    val html = """
                        <html>
                            <head>
                                <meta name="viewport" content="width=device-width, initial-scale=1, maximum-scale=1" />
                                <link rel="stylesheet" href="https://cdn.jsdelivr.net/npm/bootstrap@3.3.7/dist/css/bootstrap.min.css" integrity="sha384-BVYiiSIFeK1dGmJRAkycuHAHRg32OmUcww7on3RYdg4Va+PmSTsz/K68vbdEjh4u" crossorigin="anonymous">
                            </head>
                           <body>
                            $body
                           </body>
                         </html>
                    """.trimIndent()
                    resultBody = html
                    loading = false
                } else if (response.code() == 404)
                    onError("Data tidak ditemukan")
                else
                    onError("Error : ${response.message()} ")
            }
        }
    }

    /**
     * Shared by the failure branches and exceptionHandler, so every failure also ends the loading
     * state.
     */
    fun onError(message: String) {
        errorMessage = message
        loading = false
    }

    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }
}
