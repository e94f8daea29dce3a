/* Stand-in for the PDF view library (not served): renders the pages with the platform PdfRenderer. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Shows every page of a PDF file, one under the other. */
public class PDFView extends ScrollView {

    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromAsset(String name) {
        return new Configurator(null, name);
    }

    public class Configurator {
        private final File file;
        private final String asset;
        private int defaultPage;
        private OnErrorListener onError;

        Configurator(File file, String asset) {
            this.file = file;
            this.asset = asset;
        }

        public Configurator enableSwipe(boolean enable) { return this; }

        /**
         * Ignored: this stub always stacks pages vertically, while the library lays them out side
         * by side when this is true.
         */
        public Configurator swipeHorizontal(boolean horizontal) { return this; }

        public Configurator enableDoubletap(boolean enable) { return this; }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        public Configurator onError(OnErrorListener listener) { onError = listener; return this; }

        public Configurator enableAnnotationRendering(boolean enable) { return this; }

        /**
         * Ignored in this stub, so a password-protected file fails to open; the library uses this
         * password to open such a file.
         */
        public Configurator password(String password) { return this; }

        public Configurator scrollHandle(Object handle) { return this; }

        public Configurator enableAntialiasing(boolean enable) { return this; }

        /**
         * Renders every page to a bitmap synchronously on the calling thread; the library decodes
         * the document in the background and renders only what is visible.
         */
        public void load() {
            pages.removeAllViews();
            try {
                File source = file;
                if (source == null) {
                    source = new File(getContext().getCacheDir(), asset);
                    try (InputStream in = getContext().getAssets().open(asset); OutputStream out = new FileOutputStream(source)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                }
                try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY))) {
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        try (PdfRenderer.Page page = renderer.openPage(i)) {
                            Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            ImageView view = new ImageView(getContext());
                            view.setAdjustViewBounds(true);
                            view.setImageBitmap(bitmap);
                            pages.addView(view);
                        }
                    }
                }
                if (defaultPage > 0 && defaultPage < pages.getChildCount()) {
                    post(() -> scrollTo(0, pages.getChildAt(defaultPage).getTop()));
                }
            } catch (Exception | LinkageError e) {
                // a host without the platform's PDF renderer ends here too
                if (onError != null) onError.onError(e);
            }
        }
    }
}
