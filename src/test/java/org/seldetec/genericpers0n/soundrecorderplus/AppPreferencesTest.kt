/*
 * Checks under Robolectric that the bitrate and sample-rate preference helpers start at their
 * defaults, return what their setters stored, and that a non-numeric stored bitrate makes the
 * getter throw NumberFormatException.
 */
package org.seldetec.genericpers0n.soundrecorderplus

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun bitrate() {
        assertEquals(192000, getPrefBitrate(context))
        setPrefBitrate(context, 128000)
        assertEquals(128000, getPrefBitrate(context))
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("pref_bitrate", "high").commit()
        // runCatching turns the throw into a value; if nothing is thrown, exceptionOrNull gives
        // null and the comparison fails.
        assertEquals(NumberFormatException::class.java, runCatching { getPrefBitrate(context) }.exceptionOrNull()?.javaClass)
    }

    @Test
    fun sampleRate() {
        assertEquals(44100, getPrefSampleRate(context))
        setPrefSampleRate(context, 48000)
        assertEquals(48000, getPrefSampleRate(context))
    }
}
