/*
 * Receives incoming SMS broadcasts and hands the body of each message PDU to a single listener
 * shared across all receiver instances, if one has been set.
 */
package veldalin.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import app.callback.ResultListener;

public class SmsReceiver extends MAMBroadcastReceiver {

    /**
     * This field is static, so a listener set through setListener applies to whichever instance
     * the system creates, and it stays set until replaced.
     */
    public static ResultListener listener;

    public SmsReceiver() {
    }

    public static void setListener(ResultListener listener){
        SmsReceiver.listener = listener;
    }

    @Override
    public void onMAMReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        final Object[] pdus = (Object[]) bundle.get("pdus");
        for (int i = 0; i < pdus.length; i++) {
            final SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[i]);
            final String phoneNumber = message.getDisplayOriginatingAddress();
            final String smsBody = message.getMessageBody();
            // Each PDU is delivered separately, so a message split into several parts gives one
            // onResult call per part.
            if(listener != null)
                listener.onResult(smsBody);
        }
    }
}
