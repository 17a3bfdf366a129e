/*
 * Collects what profile writing needs: an asset manager, an executor, a result callback, a profile
 * name and a target file. It also fixes desiredVersion once, at construction, from the running SDK
 * level. openAssetStream opens a named asset through whichever AssetManager it is given, which
 * need not be the stored one. A compressed asset ends in resultCallback plus a null stream instead
 * of an exception.
 */
package androidx.profileinstaller;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Executor;

import l1.g_2;

public final class ProfileAssetWriter {

    public final AssetManager assetManager;
    public final Executor executor;
    public final c_2.c_3 resultCallback;
    public final String profileName;
    public final File profileFile;
    public final byte[] desiredVersion;

    public l1.b_2[] h;
    public byte[] i;
    public boolean g = false;

    public ProfileAssetWriter(AssetManager assetManager, l1.c_2 executor, c_2.c_3 resultCallback, String profileName, File profileFile) {
        this.assetManager = assetManager;
        this.executor = executor;
        this.resultCallback = resultCallback;
        this.profileName = profileName;
        this.profileFile = profileFile;

        byte[] version = null;

        // SDK_INT is read only here, so an instance's version bytes never change after
        // construction.
        int sdkVersion = Build.VERSION.SDK_INT;

        // Version bytes depend on the SDK level; unsupported levels get none
        if (sdkVersion <= 33) {
            // Levels 26 and 27 each pick their own table, 28 to 30 share g_2.b, and 31 to 33 share
            // g_2.a. A level below 26 matches no case. Example: SDK 29 falls through to the
            // assignment under case 30 and takes g_2.b.
            switch (sdkVersion) {
                case 26:
                    version = g_2.d;
                    break;
                case 27:
                    version = g_2.c;
                    break;
                case 28:
                case 29:
                case 30:
                    version = g_2.b;
                    break;
                case 31:
                case 32:
                case 33:
                    version = g_2.a;
                    break;
            }
        }
        // Readers of desiredVersion must handle null for levels outside 26 to 33.
        this.desiredVersion = version;
    }

    /**
     * This returns null when the asset cannot be opened as a file descriptor. Other IOExceptions
     * propagate.
     */
    public final FileInputStream openAssetStream(AssetManager assetManager, String assetName) throws IOException {
        FileInputStream inputStream;
        try {
            // The stream is read from the asset's file descriptor, and nothing here closes it, so
            // the caller must.
            inputStream = assetManager.openFd(assetName).createInputStream();
        } catch (FileNotFoundException e) {
            inputStream = null;
            String message = e.getMessage();
            // openFd cannot open assets stored compressed in the APK. Only that message invokes
            // resultCallback.a() before null is returned, and a null message skips it.
            if (message != null && message.contains("compressed")) {
                resultCallback.a();
            }
            return inputStream;
        }
        return inputStream;
    }
}
