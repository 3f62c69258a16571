/*
 * Keeps a chosen color index and value, starting at -1 and black, plus a boolean LiveData that
 * toggle flips.
 */
package com.briverex.ticker.ui.moment

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ColorPickerViewModel : ViewModel() {

    var colorIndex: Int = -1
    var colorValue: Int = Color.BLACK

    private val _toggleLiveData = MutableLiveData<Boolean>(false)

    val toggleLiveData: LiveData<Boolean> get() = _toggleLiveData

    fun toggle() {
        // The LiveData starts as false, so !! holds.
        val current = _toggleLiveData.value!!
        _toggleLiveData.value = !current
    }
}
