/*
 * Callback through which an OAID value, possibly null, is delivered.
 */
package com.briverex.ticker.oaid

interface OaidListener {
    fun onOaidReceived(oaid: String?)
}
