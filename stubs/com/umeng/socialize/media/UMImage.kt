// Stand-in for Umeng share's image media (an image file to share).
package com.umeng.socialize.media

import android.app.Activity
import java.io.File

class UMImage(activity: Activity, val file: File)
