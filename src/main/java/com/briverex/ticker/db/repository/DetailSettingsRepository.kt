package com.briverex.ticker.db.repository

import com.briverex.ticker.bean.DetailSettings
import com.briverex.ticker.db.DBBox

object DetailSettingsRepository {
    /** The single record, created with the defaults on first use. */
    fun findFirst(): DetailSettings {
        val box = DBBox.detailSettingsBox
        return box.query().build().use { it.findFirst() } ?: DetailSettings().also { box.put(it) }
    }

    fun put(settings: DetailSettings) {
        DBBox.detailSettingsBox.put(settings)
    }
}
