package org.seldetec.genericpers0n.soundrecorderplus

/**
 * A class listening for changes to the list of recordings.
 */
interface RecordingsListener {
    /**
     * Called when the list of recordings changes.
     */
    fun onRecordingsChanged()
}
