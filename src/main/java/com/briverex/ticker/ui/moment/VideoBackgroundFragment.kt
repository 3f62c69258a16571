/*
 * Plays a moment's background video muted and looping, and picks a resize mode from the video's
 * and the screen's aspect ratios. The player is built in onCreateView, attached to the view by
 * setupPlayer in onViewCreated, given media in onChanged and released in onDestroyView, and the
 * code relies on that order. onChanged skips reloading when the player already holds the same
 * file, and rotation changes turn the video surface upside down or back.
 */
package com.briverex.ticker.ui.moment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.briverex.ticker.bean.Moment
import com.briverex.ticker.databinding.FragmentBgVideoBinding
import java.io.File

class VideoBackgroundFragment : MomentDetailFragment(), View.OnClickListener {
    companion object {
        private val TAG = "VideoBackgroundFragment"

        fun getTag() = TAG

        fun newInstance(momentId: Long): VideoBackgroundFragment {
            val args = Bundle()
            args.putLong("id", momentId)

            val fragment = VideoBackgroundFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onCreateView; any use before that, or after the release in onDestroyView, is an
     * error.
     */
    private lateinit var player: SimpleExoPlayer

    /**
     * Computed once from the screen size, e.g. 1080/2340 ≈ 0.46.
     */
    private val aspectRatio by lazy {
        val width = ScreenUtils.getScreenWidth().toFloat()
        val height = ScreenUtils.getScreenHeight().toFloat()
        width / height
    }

    private fun setupPlayer() {
        binding.playerView.useController = false
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
        binding.playerView.player = player
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.volume = 0.0f
        player.addListener(object : Player.EventListener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_READY -> {
                        // videoFormat is null when there is no video track, and the resize mode
                        // then stays as it was.
                        player.videoFormat?.let {
                            // A 1920x1080 video (1.78) or a 720x1280 video (0.56) is wider than a
                            // 0.46 screen, so it keeps full height. A 1080x2400 video (0.45) keeps
                            // full width instead.
                            val videoRatio = it.width.toFloat() / it.height

                            if (videoRatio > aspectRatio) {
                                binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                            } else {
                                binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onChanged(t: List<Moment>) {
        super.onChanged(t)
        val moment = moment ?: return

        val videoPath = moment.bgVideoPath
        if (videoPath.isNullOrEmpty()) {
            // With no video path, only the view's onPause is called, and the player keeps its
            // current item.
            binding.playerView.onPause()
        } else {
            // check moment video uri
            val uri = videoPath.let { path ->
                Uri.fromFile(File(path))
            }

            val mediaItem = uri.let { MediaItem.fromUri(it) }

            // This return leaves onChanged itself, since let is inline, so a repeated data change
            // for the same file does not restart playback.
            player.currentMediaItem?.playbackProperties?.let {
                if (it.uri == uri) {
                    // reuse current uri
                    return
                }
            }

            // The old item is stopped before the new one is set, prepared and started.
            player.stop()
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()

        }
    }

    override fun onOrientationReset() {
    }

    override fun onRotationChanged(rotation: Int, currentAngle: Float) {
        super.onRotationChanged(rotation, currentAngle)
        when (rotation) {
            // Rotations 90 and 180 turn the video surface by 180°, and 0 and 270 keep it upright.
            Surface.ROTATION_90,
            Surface.ROTATION_180 -> binding.playerView.videoSurfaceView?.rotation = 180f
            else -> binding.playerView.videoSurfaceView?.rotation = 0f
        }
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    private lateinit var binding: FragmentBgVideoBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new player is made for each view and released in onDestroyView.
        player = SimpleExoPlayer.Builder(requireContext())
            .build()
        binding = FragmentBgVideoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released here with the view that onCreateView built it for, and must not be
        // used afterwards.
        player.release()
    }

    override fun onPause() {
        super.onPause()
        binding.playerView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.playerView.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView because it needs both binding and player.
        setupPlayer()
    }
}
