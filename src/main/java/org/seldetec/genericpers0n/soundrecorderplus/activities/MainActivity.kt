package org.seldetec.genericpers0n.soundrecorderplus.activities

private const val PERMISSIONS_REQUEST = 0
