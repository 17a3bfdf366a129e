/*
 * Converts a Bitmap resource into its JPEG bytes at quality 100 and wraps them in a new v3.b_2
 * resource. The options argument is not used.
 */
package transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import k3.h_2;

import app.concurrent.v_2;

public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    public final int quality = 100;

    @Override
    public final v_2<byte[]> transcode(v_2<Bitmap> resource, h_2 options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        // Encoding writes into the in-memory stream, which grows as needed.
        bitmap.compress(this.format, this.quality, os);
        // d() runs only after compress has finished reading the bitmap.
        resource.d();
        return new v3.b_2(os.toByteArray());
    }
}
