/*
 * Workers that copy moments, alerts, labels and images between the ObjectBox store and the
 * server's SyncApi. SyncWorker skips the work when nobody is signed in and turns any exception
 * from sync into a logged failure. Moments are matched through serverId; labels travel as names
 * but are kept on a Moment as comma-joined local ids.
 */
package com.briverex.ticker.service.worker.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.blankj.utilcode.util.LogUtils
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.api.service.AlertDto
import com.briverex.ticker.api.service.MomentDto
import com.briverex.ticker.api.service.SyncApi
import com.briverex.ticker.bean.Alert
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.db.DBBox
import com.briverex.ticker.service.core.premium.PremiumManager
import com.briverex.ticker.widget2.MomentRepository
import okhttp3.RequestBody
import org.joda.time.DateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import com.briverex.ticker.api.result.Result as ApiResult

/**
 * Syncs one kind of data of the logged-in user with the server; without a user there is nothing
 * to do. A failure fails the rest of the chain, so nothing is uploaded over data not yet downloaded.
 */
abstract class SyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params),
    KoinComponent {

    /**
     * Resolved lazily through Koin on first use, so a SyncApi must be registered before any sync
     * runs.
     */
    protected val api: SyncApi by inject()

    override suspend fun doWork(): Result {
        PremiumManager.getCurrentUser() ?: return Result.success()
        // A refused answer reaches here as the IllegalStateException thrown by list(), and like
        // any exception becomes Result.failure.
        return try {
            sync()
            Result.success()
        } catch (e: Exception) {
            LogUtils.e(javaClass.simpleName, e)
            Result.failure()
        }
    }

    abstract suspend fun sync()
}

/** The data of an answer; a refused one is an error. */
private fun <T> ApiResult<T>.list(): List<T> = if (isOK) data ?: emptyList() else throw IllegalStateException(message)

/**
 * Returns the first label with exactly this name, or stores a new one, which receives its id on
 * put so callers can join it into label ids.
 */
private fun label(name: String): Label =
    DBBox.labelBox.all.firstOrNull { it.name == name } ?: Label().also { it.name = name; DBBox.labelBox.put(it) }

/** Local moments whose serverId is 0 were never uploaded. */
private fun byServerId(serverId: Long) = MomentRepository.getAllMoments().firstOrNull { serverId != 0L && it.serverId == serverId }

/**
 * True only for a non-null path naming an existing regular file, so a URL or a deleted file counts
 * as no local picture.
 */
private fun isFile(path: String?) = path != null && File(path).isFile

class DownloadMomentWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    override suspend fun sync() {
        for (dto in api.getMoments().list()) {
            val moment = byServerId(dto.serverId) ?: Moment()
            // Local changes win: they are uploaded after the downloads.
            if (moment.needUpdate) continue
            moment.serverId = dto.serverId
            moment.name = dto.name
            moment.note = dto.note
            moment.type = dto.type ?: MomentType.COUNTDOWN
            moment.targetDate = DateTime(dto.targetDate)
            moment.dateType = dto.dateType
            if (!isFile(moment.image)) moment.image = dto.image
            // Names become local ids, creating labels as needed: Work and Home stored as ids 3 and
            // 7 give "3,7".
            moment.labels = dto.labels.joinToString(",") { label(it).id.toString() }
            moment.remindBefore = dto.remindBefore
            MomentRepository.save(moment)
        }
    }
}

class DownloadAlertWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    override suspend fun sync() {
        for (dto in api.getAlerts().list()) {
            val moment = byServerId(dto.momentServerId) ?: continue
            // Moment id plus before is the duplicate check, so rerunning adds nothing; alerts of
            // moments not yet downloaded are skipped, so moments must be downloaded first.
            if (DBBox.alertBox.all.none { it.momentId == moment.id && it.before == dto.before }) {
                DBBox.alertBox.put(Alert().also { it.momentId = moment.id; it.before = dto.before })
            }
        }
    }
}

class DownloadLabelWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    override suspend fun sync() {
        api.getLabels().list().forEach { label(it) }
    }
}

class UploadMomentWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    override suspend fun sync() {
        val moments = MomentRepository.getAllMoments().filter { it.needUpdate || it.serverId == 0L }
        if (moments.isEmpty()) return
        val labels = DBBox.labelBox.all
        // Ids with no matching label are dropped, so an empty labels string yields no names; a
        // null targetDate is sent as 0.
        val dtos = moments.map { m ->
            val names = m.labels.orEmpty().split(',').mapNotNull { id -> labels.firstOrNull { it.id.toString() == id.trim() }?.name }
            // A picture on this device goes up with UploadImageWorker; the server keeps its URL.
            MomentDto(m.serverId, m.name, m.note, m.type, m.targetDate?.millis ?: 0L, m.dateType,
                m.image?.takeIf { it.startsWith("http") }, names, m.remindBefore)
        }
        // Answers are paired with moments by position, so the server must keep their order; zip
        // stops at the shorter list, leaving unpaired moments for the next run.
        api.putMoments(dtos).list().zip(moments).forEach { (dto, moment) ->
            moment.serverId = dto.serverId
            moment.needUpdate = false
            MomentRepository.save(moment)
        }
    }
}

class UploadAlertWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    override suspend fun sync() {
        val moments = MomentRepository.getAllMoments().filter { it.serverId != 0L }.associateBy { it.id }
        // Every run sends all alerts of uploaded moments, not only new ones; list() is called only
        // to throw on a refused answer.
        api.putAlerts(DBBox.alertBox.all.mapNotNull { a -> moments[a.momentId]?.let { AlertDto(it.serverId, a.before) } }).list()
    }
}

class UploadImageWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    override suspend fun sync() {
        for (moment in MomentRepository.getAllMoments()) {
            // Every run uploads each local picture again; the first refused upload stops the loop
            // and fails the worker.
            if (moment.serverId == 0L || !isFile(moment.image)) continue
            api.putImage(moment.serverId, RequestBody.create(null, File(moment.image!!))).list()
        }
    }
}

class UploadLabelWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {
    override suspend fun sync() {
        api.putLabels(DBBox.labelBox.all.mapNotNull { it.name }).list()
    }
}
