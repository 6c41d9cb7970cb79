/*
 * Wrapper holding code, message, a Boolean status and an optional data payload.
 */
package com.sylerix.cekranmor.Model

data class JawaBaratDTO(
    val code: String,
    val data: Data?,
    val message: String,
    val status: Boolean
)
