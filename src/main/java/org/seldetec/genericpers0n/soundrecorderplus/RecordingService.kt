/*
 * Defines a file-private constant, LOG_TAG, holding the tag text.
 */
package org.seldetec.genericpers0n.soundrecorderplus

private const val LOG_TAG: String = "RecordingService"
