package veldalin.model.common;

import androidx.annotation.Keep;

/**
 * The attestation verdict, as Gson reads it from the JWS payload.
 */
@Keep
public class SafetyNetResponse {
    private boolean ctsProfileMatch;
    private boolean basicIntegrity;

    public boolean isCtsProfileMatch() {
        return ctsProfileMatch;
    }

    public boolean isBasicIntegrity() {
        return basicIntegrity;
    }
}
