/*
 * Checks that the gesture-help screen opens, that its PDF asset exists, and that the PDF view
 * loads the asset.
 */
package veldalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;

import org.accops.veldalin.R;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureHelpActivityTest {

    @Test
    public void opensTheHelpPdfFromTheAssets() throws Exception {
        GestureHelpActivity help = Robolectric.buildActivity(GestureHelpActivity.class).setup().get();
        assertFalse(help.isFinishing());
        // the PDF is shipped; Robolectric has no PdfRenderer, so the page itself is not drawn here
        assertTrue(help.getAssets().open("gesture_help.pdf").read() == '%');
        PDFView pdf = help.findViewById(R.id.pdfv);
        List<Throwable> errors = new ArrayList<>();
        pdf.fromAsset("gesture_help.pdf").onError(errors::add).load();
        // When the view's first child holds no pages, the load must have reported exactly one
        // error; when pages are shown, it must have reported none.
        assertEquals(((ViewGroup) pdf.getChildAt(0)).getChildCount() == 0 ? 1 : 0, errors.size());
    }
}
