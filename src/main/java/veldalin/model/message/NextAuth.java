package veldalin.model.message;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

/**
 * Holds an optional request and response side by side, and either, both or neither may be set.
 * Both fields are public alongside their accessors.
 */
@o_2(strict=false)
@Keep
public class NextAuth {
    @d_2(name = "NextAuthRequest" , required = false)
    public NextAuthRequest nextAuthRequest;
    @d_2(name = "NextAuthResponse" , required = false)
    public NextAuthResponse nextAuthResponse;

    public NextAuthRequest getNextAuthRequest() {
        return nextAuthRequest;
    }

    public NextAuthResponse getNextAuthResponse() {
        return nextAuthResponse;
    }

    public void setNextAuthRequest(NextAuthRequest nextAuthRequest) {
        this.nextAuthRequest = nextAuthRequest;
    }

    public void setNextAuthResponse(NextAuthResponse nextAuthResponse) {
        this.nextAuthResponse = nextAuthResponse;
    }
}
