/*
 * Holds shared state for TTS engine subclasses: a context, a file name, an initialization flag and
 * a destination directory defaulting to DirectoryConstants.DEFAULT_DIR.
 */
package com.realsil.sdk.audioconnect.tts;

import android.content.Context;

import androidx.annotation.Keep;

import n8.DirectoryConstants;

public abstract class BaseTtsEngine {
    @Keep
    public static final boolean DBG = true;
    @Keep
    public Context mContext;
    @Keep
    public String mFileName = null;
    @Keep
    public boolean isInitialized = false;
    @Keep
    public String mdestDir = DirectoryConstants.DEFAULT_DIR;
}
