package veldalin.network;

import android.content.Context;

/**
 * Whether the given context's device has a connected network.
 */
public class NetworkCheck {

    private final Context context;

    public NetworkCheck(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtilities.isInternetConnected(context);
    }
}
