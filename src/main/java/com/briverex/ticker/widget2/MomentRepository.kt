/*
 * Wraps the moment box with queries, one store path that stamps updateAt, and removal. It also has
 * a startup pass that archives or deletes countdowns whose target has passed.
 */
package com.briverex.ticker.widget2

import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.bean.Moment_
import com.briverex.ticker.db.DBBox

object MomentRepository {
    /**
     * Applies the expiry action of countdowns whose target has passed (1 archives, 2 removes).
     * Anniversaries and birthdays recur, so they never expire.
     */
    fun initialize() {
        val now = System.currentTimeMillis()
        for (m in getAllMoments()) {
            // Paused countdowns are skipped, and so is a null targetDate, because the safe call
            // then gives null, which is not true.
            if (m.type != MomentType.COUNTDOWN || m.pauseAt != null || m.targetDate?.isBefore(now) != true) continue
            when (m.expiryAction) {
                // An already archived moment is not stored again, so its updateAt is kept;
                // needUpdate marks the change for upload.
                1 -> if (!m.isArchived) update(m.apply { isArchived = true; needUpdate = true })
                2 -> remove(m)
            }
        }
    }

    fun count(): Long = DBBox.momentBox.count()

    fun getAllMoments(): List<Moment> = DBBox.momentBox.all

    /**
     * Gives the moment with the lowest id, or null when the box is empty.
     */
    fun getFirstMoment(): Moment? = DBBox.momentBox.query().order(Moment_.id).build().use { it.findFirst() }

    /**
     * Ids of 0 or below give null without a lookup.
     */
    fun findById(id: Long): Moment? = if (id <= 0) null else DBBox.momentBox.get(id)

    fun getShortcutCount(): Int =
        DBBox.momentBox.query().equal(Moment_.showShortcut, true).build().use { it.count() }.toInt()

    /** Stores the moment (new or changed); MomentModel's live data re-emits. */
    fun updateMoment(moment: Moment) {
        // update and save also come through here, so every stored moment gets a fresh updateAt.
        moment.updateAt = System.currentTimeMillis()
        DBBox.momentBox.put(moment)
    }

    fun update(moment: Moment) = updateMoment(moment)

    fun save(moment: Moment) = updateMoment(moment)

    fun remove(moment: Moment) {
        DBBox.momentBox.remove(moment)
    }
}
