package com.briverex.ticker.widget2

import com.briverex.ticker.bean.Label
import com.briverex.ticker.db.DBBox

object LabelRepository {
    fun getAll(): List<Label> = DBBox.labelBox.all

    fun add(name: String): Label = Label(name).also { put(it) }

    fun put(label: Label) {
        DBBox.labelBox.put(label)
    }

    fun remove(label: Label) {
        DBBox.labelBox.remove(label)
    }
}
