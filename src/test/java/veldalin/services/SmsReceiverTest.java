/*
 * Checks that an SMS_RECEIVED broadcast carrying one raw PDU reaches SmsReceiver and that the
 * decoded text is handed to the listener set through SmsReceiver.setListener; delivery runs on
 * Robolectric's main looper, so the looper is idled before the assertions.
 */
package veldalin.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    /** A GSM deliver PDU whose text is "How are you?". */
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    @Test
    public void handsEachMessageBodyToTheListener() {
        List<String> bodies = new ArrayList<>();
        // Collecting the bodies in a list lets the test count deliveries as well as read their
        // text.
        SmsReceiver.setListener(bodies::add);
        byte[] pdu = new byte[PDU.length() / 2];
        // Each byte comes from two hex characters: a pair such as "FF" parses to 255, and the cast
        // to byte keeps it as -1.
        for (int i = 0; i < pdu.length; i++) pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        // The "pdus" extra is an Object array holding one byte array per PDU, the shape the
        // platform uses for this action.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // sendBroadcast only queues the delivery, so idling the main looper is what runs the
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bodies.size());
        assertEquals("How are you?", bodies.get(0));
    }
}
