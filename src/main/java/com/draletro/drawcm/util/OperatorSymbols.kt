/*
 * Lists four operator symbols, with division first and addition last.
 */
package com.draletro.drawcm.util

object OperatorSymbols {
    val operators = arrayOf("÷", "×", "-", "+")
}
