package com.velnono.marley.device.ui.devicesettings

import kotlinx.coroutines.delay

/**
 * Coroutine body launched from `GetAllEQSettingsListener.onRead`.
 * Waits two seconds, then calls [EqualizerActivity.postRefresh].
 */
internal suspend fun EqualizerActivity.readSettingsDelayedRefresh() {
    // The wait suspends the coroutine instead of blocking the thread that launched it.
    delay(2000)
    postRefresh()
}
