/*
 * Maps a fortress reply that carries only a STATUS and a RespMessage, both kept as raw strings
 * that stay null when absent. Any other elements in the reply are ignored because strict is false.
 */
package veldalin.model.hyworks;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "fortress", strict = false)
@Keep
public class HyworksDisconnectUserResponse {

    @Element(name = "RespMessage", required = false)
    public String responseMessage;

    @Element(name = "STATUS", required = false)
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
