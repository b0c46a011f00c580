/*
 * Queries the media store for audio items once and caches, per row, a content URI and a
 * ContentValues holding its display name and date added, plus duration, date taken and relative
 * path on API 29 and later. Both lists are filled in the same loop, so index i in recordingUris
 * and recordingValues describes the same recording. The initialized flag makes later init calls
 * return at once, so the lists reflect the store as it was at the first successful call.
 */
package org.seldetec.genericpers0n.soundrecorderplus

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

object GlobalRecordingsData {
    val recordingUris = ArrayList<Uri>()
    val recordingValues = ArrayList<ContentValues>()
    var initialized = false

    /**
     * Loads the saved recordings from the media store once.
     */
    fun init(context: Context) {
        if (initialized) {
            return
        }

        val contentResolver = context.contentResolver
        // On API 29 and later the query targets the primary external volume; older versions use
        // the legacy external audio URI.
        val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        val projection = mutableListOf<String>(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATE_ADDED
        )

        // These three columns are requested only on API 29 and later; their column ids below stay
        // -1 otherwise, and the loop reads them under the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            projection.addAll(
                    listOf(
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.DATE_TAKEN,
                            MediaStore.Audio.Media.RELATIVE_PATH,
                    )
            )
        }

        // No direction is given, so the order is ascending and the oldest recording comes first in
        // both lists.
        val sortOrder = MediaStore.Audio.Media.DATE_ADDED
        // A null cursor becomes a NullPointerException thrown before initialized is set, so a
        // later init call runs the query again.
        val cursor: Cursor = contentResolver.query(
                /* uri = */ contentUri,
                /* projection = */ projection.toTypedArray(),
                /* selection = */ null,
                /* selectionArgs = */ null,
                /* sortOrder = */ sortOrder
        ) ?: throw NullPointerException("Failed to query content resolver for saved recordings")

        val idColumnId = cursor.getColumnIndex(MediaStore.Audio.Media._ID)
        val displayNameColumnId = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
        val dateAddedColumnId = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)
        var durationColumnId = -1
        var dateTakenColumnId = -1
        var relativePathColumnId = -1

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            durationColumnId = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
            dateTakenColumnId = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_TAKEN)
            relativePathColumnId = cursor.getColumnIndex(MediaStore.Audio.Media.RELATIVE_PATH)
        }

        while (cursor.moveToNext()) {
            val recordingValue = ContentValues()
            recordingValue.put(
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    cursor.getString(displayNameColumnId)
            )
            recordingValue.put(
                    MediaStore.Audio.Media.DATE_ADDED,
                    cursor.getLong(dateAddedColumnId)
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                recordingValue.put(
                        MediaStore.Audio.Media.DURATION,
                        cursor.getLong(durationColumnId)
                )
                recordingValue.put(
                        MediaStore.Audio.Media.DATE_TAKEN,
                        cursor.getLong(dateTakenColumnId)
                )
                recordingValue.put(
                        MediaStore.Audio.Media.RELATIVE_PATH,
                        cursor.getString(relativePathColumnId)
                )
            }

            recordingValues.add(recordingValue)
            // The URI is built from the legacy external content URI and the row's _ID on every API
            // level, including those where the query used the primary-volume URI.
            recordingUris.add(
                    ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            cursor.getLong(idColumnId)
                    )
            )
        }
        cursor.close()

        initialized = true
    }
}
