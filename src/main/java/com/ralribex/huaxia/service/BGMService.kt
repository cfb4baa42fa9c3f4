/*
 * Plays a looping background track from a started service. Callers use the companion helpers,
 * which send an intent carrying a play or pause instruction. onStartCommand routes that
 * instruction to a single MediaPlayer, which is created in onCreate and stopped and released in
 * onDestroy.
 */
package com.ralribex.huaxia.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import com.ralribex.huaxia.R

internal const val ACTION_INST = "inst"

internal const val INST_PLAY = "play"

internal const val INST_PAUSE = "pause"

internal class BGMService : Service() {
    /**
     * Created in onCreate, which runs before any start command, so play and pause can use it
     * without a null check.
     */
    private lateinit var player: MediaPlayer

    companion object {
        fun play(context: Context) {
            start(context, INST_PLAY)
        }

        fun pause(context: Context) {
            start(context, INST_PAUSE)
        }

        fun start(context: Context, inst: String) {
            val intent = Intent(context, BGMService::class.java)
            intent.putExtra(ACTION_INST, inst)
            context.startService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        player = MediaPlayer.create(this, R.raw.bgm)
        player.isLooping = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent (delivered when a sticky service is restarted) is ignored, as is a missing
        // or unknown instruction; the player is left as it is.
        intent?.let { startIntent -> startIntent.getStringExtra(ACTION_INST)?.let {
            when (it) {
                INST_PLAY -> play()
                INST_PAUSE -> pause()
            }
        } }
        return START_STICKY
    }

    private fun play() {
        // The isPlaying checks make repeated play or pause commands no-ops.
        if (player.isPlaying.not()) {
            player.start()
        }
    }

    private fun pause() {
        if (player.isPlaying) {
            player.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (player.isPlaying) {
            player.stop()
        }
        player.release()
    }

    override fun onBind(intent: Intent?): IBinder? = null

}
