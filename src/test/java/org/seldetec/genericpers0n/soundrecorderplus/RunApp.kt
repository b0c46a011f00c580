package org.seldetec.genericpers0n.soundrecorderplus

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see README): puts the recordings named in -Drecordings into Robolectric's
 * media store, launches MainActivity, answers its permission request as -Dallow says and prints
 * the rows that the list shows. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() {
        // An empty property splits to one blank entry, which is dropped, and trimming lets "a, b"
        // work.
        System.getProperty("recordings", "").split(',').filter { it.isNotBlank() }.forEach { insertRecording(it.trim()) }
        // Only "true" in any letter case grants the permission; any other value denies it.
        answerPermissionRequest(launch(), System.getProperty("allow", "true").toBoolean()).forEach(::println)
    }
}
