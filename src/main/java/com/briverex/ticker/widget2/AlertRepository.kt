package com.briverex.ticker.widget2

import com.briverex.ticker.bean.Alert
import com.briverex.ticker.db.DBBox

object AlertRepository {
    fun getAll(): List<Alert> = DBBox.alertBox.all

    fun put(alert: Alert) {
        DBBox.alertBox.put(alert)
    }

    fun removeAll() {
        DBBox.alertBox.removeAll()
    }
}
