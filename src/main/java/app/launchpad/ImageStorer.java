/*
 * Downloads an image from a URL and returns it as PNG bytes, or null when anything fails.
 * BitmapLoader does the loading, sized by the device screen size.
 */
package app.launchpad;

import android.content.Context;
import android.graphics.Bitmap;

import com.andro.utility.PLog;

import app.util.DeviceInfoCollector;

import image.BitmapLoader;

import java.io.ByteArrayOutputStream;
import java.net.URL;

public class ImageStorer {

    public Context activityContext;

    public ImageStorer(Context context) {
        this.activityContext = context;
    }

    /**
     * Loads image from image url and returns it in the form of byte array.
     *
     * @param imageUrl
     * @return byte array
     */
    public byte[] loadImageAsPng(String imageUrl) {
        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(activityContext);
        try {
            final String newUrl = imageUrl.replaceAll("\\\\", "/");
            System.out.println("check a :" + newUrl);
            URL reuestUrl = new URL(newUrl);

            BitmapLoader loader = new BitmapLoader(reuestUrl);

            Bitmap bitmap = loader.load(deviceInfoCollector.getScreenSize());
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, out)) {
                    return out.toByteArray();
                }
            }
        } catch (Exception e) {
            PLog.e("ImageStorer", e);
        }

        // Reached when the bitmap is null, when compress reports failure, or after any caught
        // exception.
        return null;
    }

}
