/*
 * Maps Body's NEXT_AUTH element, which holds an optional NextAuthRequest and an optional
 * NextAuthResponse; after parsing, either, both or neither may be present.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
@Keep
public class NextAuth {
    /**
     * The child names NextAuthRequest and NextAuthResponse are mixed case, unlike the upper-case
     * NEXT_AUTH parent, and must match that case exactly.
     */
    @Element(name = "NextAuthRequest" , required = false)
    public NextAuthRequest nextAuthRequest;
    @Element(name = "NextAuthResponse" , required = false)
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
