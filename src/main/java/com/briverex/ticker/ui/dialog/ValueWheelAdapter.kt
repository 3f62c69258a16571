package com.briverex.ticker.ui.dialog

import com.contrarywind.adapter.WheelAdapter

/** Wheel entries straight from a list of numbers. */
class ValueWheelAdapter(private val list: List<Int>) : WheelAdapter<Int> {
    override fun getItemsCount() = list.size

    override fun getItem(index: Int): Int = list[index]

    override fun indexOf(o: Int) = list.indexOf(o)
}
