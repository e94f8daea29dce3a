/*
 * Holds the reply to a logout request, read from a fortress root by Simple XML; only the response
 * message and STATUS are mapped, both optional text, and all other elements are skipped.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "fortress", strict = false)
@Keep
public class HyworksLogoutUserResponse {

    @Element(name = "RespMessage",required = false)
    public String responseMessage;

    /**
     * Stays null if the reply has no STATUS element, so callers comparing it must guard against
     * null.
     */
    @Element(name = "STATUS",required = false)
    public String status;

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
