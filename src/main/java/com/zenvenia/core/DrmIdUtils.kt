package com.zenvenia.core

import android.media.MediaDrm
import java.util.UUID

object DrmIdUtils {
    private val WIDEVINE_UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")

    /**
     * Hex of the Widevine device unique id; null when the device has none.
     */
    fun getDeviceUniqueId(): String? {
        var drm: MediaDrm? = null
        return try {
            drm = MediaDrm(WIDEVINE_UUID)
            drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
                ?.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        } finally {
            @Suppress("DEPRECATION")
            drm?.release()
        }
    }
}
