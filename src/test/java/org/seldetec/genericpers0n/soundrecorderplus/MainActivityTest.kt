/*
 * Tests, under Robolectric, how MainActivity asks for READ_MEDIA_AUDIO and lists recordings cached
 * in GlobalRecordingsData. The top-level helpers insert rows into the emulated media store, launch
 * the activity and answer its permission request, returning the list adapter's items; RunApp
 * reuses them. Each test first clears the shared cache, which would otherwise carry data between
 * tests.
 */
package org.seldetec.genericpers0n.soundrecorderplus

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.MediaStore.Audio.Media
import android.view.ViewGroup
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.seldetec.genericpers0n.soundrecorderplus.activities.MainActivity

/**
 * The !! fails the caller at once if the media store refuses the row; the returned Uri ends in the
 * new row's id, which initLoadsRecordingsOnce parses.
 */
fun insertRecording(name: String) = RuntimeEnvironment.getApplication().contentResolver
        .insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(Media.DISPLAY_NAME, name) })!!

fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Answers the activity's permission request as a user would and returns the rows it lists. */
fun answerPermissionRequest(activity: MainActivity, allow: Boolean): List<Any> {
    val request = shadowOf(activity).lastRequestedPermission
    val answer = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    // The grant is recorded before the callback runs, so any permission check made while handling
    // the result already sees it; a denial leaves the permission ungranted.
    if (allow) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
    // Assumes the activity's content view holds a ListView as its first child; with no adapter set
    // the row count falls back to zero, giving an empty list.
    val list = activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
    return List(list.adapter?.count ?: 0) { list.adapter.getItem(it) }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val recordings = GlobalRecordingsData

    @Before
    fun resetCache() {
        recordings.recordingUris.clear()
        recordings.recordingValues.clear()
        // Resetting initialized matters because a later init adds nothing once it is set, as the
        // second call in initLoadsRecordingsOnce shows.
        recordings.initialized = false
    }

    @Test
    fun startRequestsPermissionThenListsRecordingsOldestFirst() {
        insertRecording("Interview.m4a")
        insertRecording("Lecture.m4a")
        val activity = launch()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(0, request.requestCode)
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, request.requestedPermissions.single())
        assertEquals(listOf("Interview.m4a", "Lecture.m4a"), answerPermissionRequest(activity, allow = true))
    }

    @Test
    fun deniedPermissionLoadsNothing() {
        insertRecording("Interview.m4a")
        assertEquals(emptyList<Any>(), answerPermissionRequest(launch(), allow = false))
        assertFalse(recordings.initialized)
    }

    @Test
    fun initLoadsRecordingsOnce() {
        val id = ContentUris.parseId(insertRecording("Interview.m4a"))
        recordings.init(RuntimeEnvironment.getApplication())
        val values = recordings.recordingValues.single()
        assertEquals("Interview.m4a", values.getAsString(Media.DISPLAY_NAME))
        assertEquals(setOf(Media.DISPLAY_NAME, Media.DATE_ADDED, Media.DURATION, Media.DATE_TAKEN,
                Media.RELATIVE_PATH), values.keySet())
        assertEquals(listOf(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id)), recordings.recordingUris)

        insertRecording("Lecture.m4a")
        recordings.init(RuntimeEnvironment.getApplication())
        assertEquals(1, recordings.recordingValues.size)
    }
}
