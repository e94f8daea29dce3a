package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an image and decodes it.
 */
public class BitmapLoader {

    private final URL url;

    public BitmapLoader(URL url) {
        this.url = url;
    }

    /** The screen size ("WIDTHxHEIGHT") bounds the decoded size; null or other text keeps it whole. */
    public Bitmap load(String screenSize) throws java.io.IOException {
        try (InputStream in = url.openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null || screenSize == null || !screenSize.matches("\\d+x\\d+")) return bitmap;
            int max = Math.max(Integer.parseInt(screenSize.split("x")[0]), Integer.parseInt(screenSize.split("x")[1]));
            if (bitmap.getWidth() <= max && bitmap.getHeight() <= max) return bitmap;
            float scale = max / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
            return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
    }
}
