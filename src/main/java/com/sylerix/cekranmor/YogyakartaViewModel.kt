/*
 * Keeps the plate search screen's state as Compose observable values and runs the search.
 * searchNumber calls YogyakartaAPIService with number and suffix on the IO dispatcher, then on the
 * main thread either wraps the HTML body into resultBody or sets errorMessage. Both outcomes clear
 * loading, and onCleared cancels the running job.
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

class YogyakartaViewModel : ViewModel() {

    var number by mutableStateOf("")
        private set
    var suffix by mutableStateOf("")
        private set
    var loading by mutableStateOf(false)
        private set
    var errorMessage by mutableStateOf<String?>(null)
        private set

    var resultBody: String? by mutableStateOf(null)
        private set

    /**
     * Longer input is ignored, not truncated, so a fifth typed digit leaves the previous four in
     * place.
     */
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

    var job: Job? = null
    /**
     * Any exception thrown inside the launched request ends up here and is shown through onError,
     * which also clears loading.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        onError("Exception handled: ${throwable.localizedMessage}")
    }

    fun isButtonEnabled(): Boolean {
        return number.isNotEmpty() && suffix.isNotEmpty()
    }

    /**
     * Resets error and result so only the loading state shows while the request runs.
     */
    fun searchNumber() {
        errorMessage = null
        loading = true
        resultBody = null
        job = CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val response = YogyakartaAPIService.getInstance().searchNumber(
                number, suffix
            )
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    Log.d("rows", response.body().toString())
                    // A successful response with a null body is treated as an error and ends the
                    // block early.
                    response.body() ?: run {
                        onError("Error : ${response.message()} ")
                        return@withContext
                    }
                    // Replaces the table class in the returned markup, then wraps it in a page
                    // with a viewport tag and a stylesheet link.
                    val wrappedText = response.body()?.replace("table table-bordered","table table-striped")
                    wrappedText?.let {
                        resultBody = """
              <html>
                <head>
                  <meta name="viewport" content="width=device-width, initial-scale=1, maximum-scale=1" />
                  <link rel="stylesheet" href="https://cdn.jsdelivr.net/npm/bootstrap@3.3.7/dist/css/bootstrap.min.css" integrity="sha384-BVYiiSIFeK1dGmJRAkycuHAHRg32OmUcww7on3RYdg4Va+PmSTsz/K68vbdEjh4u" crossorigin="anonymous">
                </head>
               <body>
                $wrappedText
               </body>
               </html>
            """.trimIndent()

                        loading = false
                    }
                } else {
                    // A 404 gets its own message, and other failure codes show the HTTP reason
                    // text.
                    if (response.code() == 404){
                        onError("Data tidak ditemukan")
                    }else{
                        onError("Error : ${response.message()} ")
                    }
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
