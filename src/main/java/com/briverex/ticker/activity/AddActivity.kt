/*
 * Edits a single in-memory moment and saves it only when the save button is pressed. onCreate
 * loads the moment named by "id", or builds a new one with the requested type and a target date of
 * tomorrow at midnight, then fills every view from it. Each click handler opens a dialog, writes
 * the choice straight into the moment and redraws that view. Labels are kept on the moment as a
 * comma-joined string of label ids, which selectedLabels parses back. Save checks the name, stores
 * the moment through MomentRepository and posts an update MomentEvent before closing.
 */
package com.briverex.ticker.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.palette.graphics.Palette
import com.briverex.ticker.R
import com.briverex.ticker.api.result.enums.MomentType
import com.briverex.ticker.bean.Label
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.service.core.event.MomentEvent
import com.briverex.ticker.ui.dialog.DurationPickerDialog
import com.briverex.ticker.ui.dialog.PictureSelectDialog
import com.briverex.ticker.ui.label.PickTagsDialog
import com.briverex.ticker.util.DayCounter
import com.briverex.ticker.util.ImageLoader
import com.briverex.ticker.util.IntentUtils
import com.briverex.ticker.widget2.LabelRepository
import com.briverex.ticker.widget2.MomentRepository
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime
import org.joda.time.Duration

/** Creates a moment of the picked "type", or edits the one in "id". */
class AddActivity : BaseActivity() {
    private lateinit var moment: Moment
    private val tvDate by lazy { findViewById<TextView>(R.id.tv_date) }
    private val tvTags by lazy { findViewById<TextView>(R.id.tv_tags) }
    private val ivImage by lazy { findViewById<ImageView>(R.id.iv_image) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add)
        // Without an "id" extra the lookup uses -1; when nothing is found a new moment is built.
        // valueOf throws for a "type" string that names no MomentType.
        moment = MomentRepository.findById(intent.getLongExtra("id", -1)) ?: Moment().apply {
            type = MomentType.valueOf(intent.getStringExtra("type") ?: MomentType.COUNTDOWN.name)
            // Example: opened at 15:30 on the 4th, the default target is 00:00 on the 5th.
            targetDate = DateTime.now().plusDays(1).withTimeAtStartOfDay()
        }
        val etName = findViewById<EditText>(R.id.et_name).apply { setText(moment.name) }
        val etNote = findViewById<EditText>(R.id.et_note).apply { setText(moment.note) }
        showDate()
        showImage()
        showTags(selectedLabels())
        // a birthday recurs by the solar or by the lunar date of its birth date
        findViewById<RadioGroup>(R.id.rg_date_type).apply {
            visibility = if (moment.type == MomentType.BIRTHDAY) View.VISIBLE else View.GONE
            // dateType 1 checks the lunar button; 0 or any other value shows solar.
            check(if (moment.dateType == 1) R.id.rb_lunar else R.id.rb_solar)
            setOnCheckedChangeListener { _, id -> moment.dateType = if (id == R.id.rb_lunar) 1 else 0 }
        }
        // remindBefore is in milliseconds; at zero the reminder view keeps its layout text.
        if (moment.remindBefore > 0) {
            // as DurationPickerDialog words it: the largest whole unit
            val units = resources.getStringArray(R.array.reminder_units)
            val min = moment.remindBefore / 60000
            // Picks the largest unit that divides evenly. 7,200,000 ms is 120 minutes: 120 % 1440
            // is not 0 but 120 % 60 is, giving 2 with unit index 1. 172,800,000 ms gives 1 with
            // index 2. Seconds are dropped: 90,000 ms shows as 1 with index 0.
            val (n, u) = if (min % 1440 == 0L) min / 1440 to 2 else if (min % 60 == 0L) min / 60 to 1 else min to 0
            findViewById<TextView>(R.id.tv_reminder).text = getString(R.string.alert_value, "$n${units[u]}")
        }

        tvDate.setOnClickListener {
            // The picker opens on the current target date, or on today when none is set.
            val d = moment.targetDate ?: DateTime.now().withTimeAtStartOfDay()
            // DatePickerDialog counts months from 0 and Joda from 1, hence the -1 here and the +1
            // in the callback. withDate keeps the time of day of d.
            DatePickerDialog(this, { _, y, m, day ->
                moment.targetDate = d.withDate(y, m + 1, day)
                showDate()
            }, d.year, d.monthOfYear - 1, d.dayOfMonth).show()
        }
        ivImage.setOnClickListener {
            val dialog = PictureSelectDialog(this)
            dialog.pictureSelectedListener = object : PictureSelectDialog.OnPictureSelectedListener {
                override fun onPictureSelected(url: String) {
                    moment.image = url
                    showImage()
                    dialog.dismiss()
                }
            }
            dialog.show()
        }
        tvTags.setOnClickListener {
            PickTagsDialog(this, selectedLabels(), object : PickTagsDialog.TagSelectListener {
                override fun onTagsSelected(labels: List<Label>) {
                    // Example: labels with ids 3 and 7 are stored as "3,7"; an empty selection
                    // stores "".
                    moment.labels = labels.joinToString(",") { it.id.toString() }
                    showTags(labels)
                }
            }).apply { setLabels(LabelRepository.getAll()) }.show()
        }
        findViewById<TextView>(R.id.tv_reminder).setOnClickListener { v ->
            DurationPickerDialog(this, object : DurationPickerDialog.OnDurationSelectedListener {
                override fun onDurationSelected(duration: Duration, content: String) {
                    // Stores the duration as milliseconds and shows the dialog's own wording,
                    // which the onCreate block above rebuilds on the next open.
                    moment.remindBefore = duration.millis
                    (v as TextView).text = content
                }
            }).show()
        }
        findViewById<TextView>(R.id.btn_save).setOnClickListener {
            val name = etName.text.toString().trim()
            // A name that is blank after trimming shows a toast and keeps the screen open with
            // nothing saved.
            if (name.isEmpty()) {
                showToast(getString(R.string.name_required))
                return@setOnClickListener
            }
            moment.name = name
            // The note is stored exactly as typed; only the name is trimmed.
            moment.note = etNote.text.toString()
            // For birthdays, each save copies the picked date into sourceSolarDate.
            if (moment.type == MomentType.BIRTHDAY) moment.sourceSolarDate = moment.targetDate
            moment.needUpdate = true
            MomentRepository.save(moment)
            // Posted only after save has returned, then the screen closes.
            EventBus.getDefault().post(MomentEvent(MomentEvent.TYPE_UPDATE))
            finish()
        }
    }

    private fun selectedLabels(): List<Label> {
        // Ids that do not parse are dropped: "" gives no ids and "3,x,7" gives [3, 7]. Ids with no
        // matching label in the repository are dropped too, by the filter.
        val ids = moment.labels.orEmpty().split(",").mapNotNull { it.toLongOrNull() }
        return LabelRepository.getAll().filter { it.id in ids }
    }

    private fun showDate() {
        // With no target date the placeholder gets an empty string.
        tvDate.text = getString(R.string.add_date, moment.targetDate?.toString("yyyy-MM-dd").orEmpty())
    }

    /** Shows the picture; a picture of the moment's own gives its primary colour, as its palette's dominant one. */
    private fun showImage() {
        // The path comes from DayCounter.getPhotoPath, so a moment without its own image still
        // shows a picture.
        ImageLoader.with(this).asBitmap().load(DayCounter.getPhotoPath(moment, this)).centerCrop()
            .listener(object : RequestListener<Bitmap> {
                // Returning false in both callbacks lets Glide go on and put the result or the
                // error into ivImage as usual.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean) = false
                override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    if (!moment.image.isNullOrEmpty())
                        // The current imagePrimaryColor is the fallback when the palette finds no
                        // dominant colour.
                        moment.imagePrimaryColor = Palette.from(resource).generate().getDominantColor(moment.imagePrimaryColor)
                    return false
                }
            }).into(ivImage)
    }

    private fun showTags(labels: List<Label>) {
        // joinToString's default separator gives text such as "Work, Family".
        tvTags.text = if (labels.isEmpty()) getString(R.string.add_tags)
        else getString(R.string.add_tags_value, labels.joinToString { it.name })
    }

    /** The gallery pick that PictureSelectDialog started. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // The picked file is copied into the app's own files, because the read grant on the
        // content URI lasts only as long as the picker result.
        if (requestCode == IntentUtils.REQUEST_PICK_IMAGE && resultCode == RESULT_OK && uri != null) {
            moment.image = copyPicked(uri)
            showImage()
        }
    }
}
