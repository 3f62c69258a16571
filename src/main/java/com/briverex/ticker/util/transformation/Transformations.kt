package com.briverex.ticker.util.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Cache key, equals and hashCode from the class name and the constructor values.
 */
abstract class KeyedTransformation(vararg params: Any) : BitmapTransformation() {
    private val key = javaClass.name + params.contentToString()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(key.toByteArray(Key.CHARSET))

    override fun equals(other: Any?) = other is KeyedTransformation && other.key == key

    override fun hashCode() = key.hashCode()
}

/**
 * Box blur over radius pixels on each side, a row pass then a column pass.
 */
class BlurTransformation(private val radius: Int) : KeyedTransformation(radius) {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (radius <= 0) return toTransform
        val w = toTransform.width
        val h = toTransform.height
        val px = IntArray(w * h)
        toTransform.getPixels(px, 0, w, 0, 0, w, h)
        blurLines(px, w, h, 1, w)
        blurLines(px, h, w, w, 1)
        val out = pool.get(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(px, 0, w, 0, 0, w, h)
        return out
    }

    /**
     * Blurs `lines` lines of len pixels; pixel i of line l is px[l * lineStep + i * step]. Each
     * channel is a running sum over the window, edges repeated.
     */
    private fun blurLines(px: IntArray, len: Int, lines: Int, step: Int, lineStep: Int) {
        val line = IntArray(len)
        val n = 2 * radius + 1
        val sum = IntArray(4)
        for (l in 0 until lines) {
            val base = l * lineStep
            for (i in 0 until len) line[i] = px[base + i * step]
            sum.fill(0)
            for (k in -radius..radius) add(sum, line[k.coerceIn(0, len - 1)], 1)
            for (i in 0 until len) {
                px[base + i * step] = (sum[0] / n shl 24) or (sum[1] / n shl 16) or (sum[2] / n shl 8) or (sum[3] / n)
                add(sum, line[(i + radius + 1).coerceAtMost(len - 1)], 1)
                add(sum, line[(i - radius).coerceAtLeast(0)], -1)
            }
        }
    }

    private fun add(sum: IntArray, c: Int, sign: Int) {
        sum[0] += sign * (c ushr 24)
        sum[1] += sign * (c shr 16 and 255)
        sum[2] += sign * (c shr 8 and 255)
        sum[3] += sign * (c and 255)
    }
}

/**
 * Centre crop into the output size less margin on each side, with rounded corners (px); the
 * margin stays transparent.
 */
class CenterCropTransformation(private val cornerRadius: Int, private val margin: Int) :
    KeyedTransformation(cornerRadius, margin) {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = (outWidth - 2 * margin).coerceAtLeast(1)
        val h = (outHeight - 2 * margin).coerceAtLeast(1)
        val crop = TransformationUtils.centerCrop(pool, toTransform, w, h)
        val out = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val m = margin.toFloat()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(crop, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                .apply { setLocalMatrix(Matrix().apply { setTranslate(m, m) }) }
        }
        val r = cornerRadius.toFloat()
        Canvas(out).drawRoundRect(RectF(m, m, m + w, m + h), r, r, paint)
        if (crop !== toTransform) pool.put(crop)
        return out
    }
}

/** Rounded corners of radius px; a radius of half the size gives a circle. */
class RoundedCornersTransformation(private val radius: Int) : KeyedTransformation(radius) {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)
}

/** Rotates by angle degrees, clockwise. */
class RotateTransformation(private val angle: Float) : KeyedTransformation(angle) {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, Matrix().apply { setRotate(angle) }, true)
}

/** Draws the picture at alpha 0..255. */
class AlphaTransform(private val alpha: Int) : KeyedTransformation(alpha) {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val out = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        Canvas(out).drawBitmap(toTransform, 0f, 0f, Paint().also { it.alpha = alpha })
        return out
    }
}
