/*
 * Starts CheckUpdateService whenever a broadcast arrives while NetworkCheck reports an available
 * network.
 */
package veldalin.recievers;

import android.content.Context;
import android.content.Intent;

import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import veldalin.network.NetworkCheck;
import veldalin.services.CheckUpdateService;

public class NetworkChangeReciever extends MAMBroadcastReceiver {

    /**
     * A new NetworkCheck is created on every call, so nothing is cached between broadcasts.
     */
    public boolean hasNetworkConnection(Context context) {
        NetworkCheck networkCheck = new NetworkCheck(context);
        return networkCheck.isNetworkAvailable();
    }

    @Override
    public void onMAMReceive(Context context, Intent intent) {
        // Broadcasts that arrive without a network start nothing.
        if(hasNetworkConnection(context)) {
            context.startService(new Intent(context, CheckUpdateService.class));
        }
    }
}
