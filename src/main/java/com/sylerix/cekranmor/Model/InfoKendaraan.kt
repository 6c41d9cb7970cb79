/*
 * Declares an empty class with no fields, so instances carry no data.
 */
package com.sylerix.cekranmor.Model

class InfoKendaraan
