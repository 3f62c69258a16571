/*
 * Reads every stored label and adds a new one by name, returning the stored instance.
 */
package com.briverex.ticker.widget2

import com.briverex.ticker.bean.Label
import com.briverex.ticker.db.DBBox

object LabelRepository {
    fun getAll(): List<Label> = DBBox.labelBox.all

    fun add(name: String): Label = Label(name).also { DBBox.labelBox.put(it) }
}
