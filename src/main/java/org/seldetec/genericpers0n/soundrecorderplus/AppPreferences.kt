/*
 * Stores and reads the recording bitrate and sample rate in the default shared preferences, saving
 * each Int as a string, so the setters and getters must agree on that decimal text form.
 */
package org.seldetec.genericpers0n.soundrecorderplus

import android.content.Context
import androidx.preference.PreferenceManager

private const val PREF_BITRATE = "pref_bitrate"
private const val PREF_SAMPLE_RATE = "pref_sample_rate"

fun setPrefBitrate(context: Context, bitrate: Int) {
    val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
    editor.putString(PREF_BITRATE, bitrate.toString())
    editor.apply()
}

fun getPrefBitrate(context: Context): Int {
    // Falls back to 192000 when the key is absent; toInt throws NumberFormatException if the
    // stored text is not a whole number.
    return (PreferenceManager.getDefaultSharedPreferences(context)
        .getString(PREF_BITRATE, "192000") ?: "192000")
        .toInt()
}

fun setPrefSampleRate(context: Context, sampleRate: Int) {
    val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
    editor.putString(PREF_SAMPLE_RATE, sampleRate.toString())
    editor.apply()
}

fun getPrefSampleRate(context: Context): Int {
    return (PreferenceManager.getDefaultSharedPreferences(context)
        .getString(PREF_SAMPLE_RATE, "44100") ?: "44100")
        .toInt()
}
