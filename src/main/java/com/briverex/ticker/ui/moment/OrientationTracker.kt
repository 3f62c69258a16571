/*
 * Maps the device's sensor angle to one of four screen rotations and notifies a listener only when
 * that rotation changes. Each rotation carries a counter-rotation angle for views, and angles in
 * the gaps between the four ranges keep the previous rotation, so small tilts near a boundary
 * cause no flicker.
 */
package com.briverex.ticker.ui.moment

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import android.view.Surface

class OrientationTracker(context: Context) :
  OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
  interface RotationListener {
    fun onRotationChanged(rotation: Int, currentAngle: Float)
    fun onOrientationReset() {}
  }

  /**
   * Starts at ROTATION_0 with angle 0, so a first reading in the upright range sends no callback.
   */
  private var lastRotation = Surface.ROTATION_0
  private var currentAngle = 0f
  var listener: RotationListener? = null
  override fun onOrientationChanged(orientation: Int) {
    // Unknown readings, such as a device lying flat, are ignored.
    if (orientation == ORIENTATION_UNKNOWN) return

    // Orientations between the ranges keep the last rotation
    val rotation = if (orientation >= 330 || orientation < 30) {
      currentAngle = 0f
      Surface.ROTATION_0
    } else if (orientation in 60..119) {
      currentAngle = 270f
      Surface.ROTATION_90
    } else if (orientation in 150..209) {
      currentAngle = 180f
      Surface.ROTATION_180
    } else if (orientation in 240..299) {
      currentAngle = 90f
      Surface.ROTATION_270
    } else {
      lastRotation
    }
    // Only a real change in rotation reaches the listener.
    if (lastRotation == rotation) return
    lastRotation = rotation
    listener?.onRotationChanged(lastRotation, currentAngle)
    // Back at the natural orientation: the angle was reset to 0
    if (rotation == Surface.ROTATION_0) listener?.onOrientationReset()
  }

  /**
   * Based on the last reported rotation, not the raw sensor angle.
   */
  fun isLandscape(): Boolean {
    return lastRotation == Surface.ROTATION_90 || lastRotation == Surface.ROTATION_270
  }
}
