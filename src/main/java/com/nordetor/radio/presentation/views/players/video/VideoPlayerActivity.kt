package com.nordetor.radio.presentation.views.players.video

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.prisaradio.replicapp.m80.R

/** Hosts the video player screen; what it plays comes in the "entryArg" extra. */
class VideoPlayerActivity : AppCompatActivity(), VideoPlayerFragment.PlayerEntryProvider {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_player_activity)
    }

    override fun getPlayerEntry(): VideoPlayerViewEntry? = intent.getParcelableExtra("entryArg")
}
