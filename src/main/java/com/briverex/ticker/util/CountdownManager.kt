package com.briverex.ticker.util

import com.briverex.ticker.bean.Moment
import com.briverex.ticker.widget2.MomentRepository

object CountdownManager {
    /**
     * "Ignore" on the moment's notification: the notification flag is cleared and saved, so the
     * notification is not posted again.
     */
    fun ignore(moment: Moment) {
        moment.isShowNotification = false
        moment.setNeedUpdate(true)
        MomentRepository.updateMoment(moment)
    }
}
