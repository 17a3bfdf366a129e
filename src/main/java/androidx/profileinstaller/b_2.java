package androidx.profileinstaller;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Executor;

import l1.g_2;

public final class b_2 {

    public final AssetManager a;
    public final Executor b;
    public final c_2.c_3 c;
    public final String f;
    public final File e;
    public final byte[] d;

    public l1.b_2[] h;
    public byte[] i;
    public boolean g = false;

    public b_2(AssetManager assetManager, l1.c_2 executor, c_2.c_3 resultCallback, String profileName, File profileFile) {
        this.a = assetManager;
        this.b = executor;
        this.c = resultCallback;
        this.f = profileName;
        this.e = profileFile;

        byte[] obj = null;

        int sdkVersion = Build.VERSION.SDK_INT;

        // Version bytes depend on the SDK level; unsupported levels get none
        if (sdkVersion <= 33) {
            switch (sdkVersion) {
                case 26:
                    obj = g_2.d;
                    break;
                case 27:
                    obj = g_2.c;
                    break;
                case 28:
                case 29:
                case 30:
                    obj = g_2.b;
                    break;
                case 31:
                case 32:
                case 33:
                    obj = g_2.a;
                    break;
            }
        }
        // Readers of d must handle null for levels outside 26 to 33.
        this.d = obj;
    }

    /**
     * This returns null when the asset cannot be opened as a file descriptor. Other IOExceptions
     * propagate.
     */
    public final FileInputStream a(AssetManager assetManager, String assetName) throws IOException {
        FileInputStream inputStream;
        try {
            inputStream = assetManager.openFd(assetName).createInputStream();
        } catch (FileNotFoundException e) {
            inputStream = null;
            String message = e.getMessage();
            // openFd cannot open assets stored compressed in the APK. Only that message invokes
            // c.a() before null is returned, and a null message skips it.
            if (message != null && message.contains("compressed")) {
                c.a();
            }
            return inputStream;
        }
        return inputStream;
    }
}
