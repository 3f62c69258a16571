/*
 * Offers one more entry point for storing a moment, through the same timestamped put.
 */
package com.briverex.ticker.widget2

import com.briverex.ticker.bean.Moment

object MomentService {
    fun put(moment: Moment) = MomentRepository.updateMoment(moment)
}
