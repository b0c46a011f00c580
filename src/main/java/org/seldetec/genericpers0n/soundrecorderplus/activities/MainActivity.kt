/*
 * Shows the display names of cached media-store recordings in a plain ListView once the audio read
 * permission is held or granted. onCreate lists them at once or asks for the permission, and
 * onRequestPermissionsResult lists them only on a grant; a denial leaves the list empty.
 */
package org.seldetec.genericpers0n.soundrecorderplus.activities

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ArrayAdapter
import android.widget.ListView
import org.seldetec.genericpers0n.soundrecorderplus.GlobalRecordingsData

/**
 * Checked in onRequestPermissionsResult so results of other requests are ignored.
 */
private const val PERMISSIONS_REQUEST = 0

/**
 * Asks for the permission to read audio, then lists the saved recordings, oldest first.
 */
class MainActivity : Activity() {
    /**
     * API 33 and later use the audio-specific media permission; earlier versions need external
     * storage read.
     */
    private val readAudioPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_AUDIO
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }
    private lateinit var recordingsList: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recordingsList = ListView(this)
        setContentView(recordingsList)

        if (checkSelfPermission(readAudioPermission) == PackageManager.PERMISSION_GRANTED) {
            showRecordings()
        } else {
            requestPermissions(arrayOf(readAudioPermission), PERMISSIONS_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // firstOrNull treats an empty grantResults array as not granted instead of throwing.
        if (requestCode == PERMISSIONS_REQUEST &&
                grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            showRecordings()
        }
    }

    private fun showRecordings() {
        // init loads only on its first successful call, so a re-created activity shows the list as
        // first cached.
        GlobalRecordingsData.init(this)
        recordingsList.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                GlobalRecordingsData.recordingValues.map {
                    it.getAsString(MediaStore.Audio.Media.DISPLAY_NAME)
                }
        )
    }
}
