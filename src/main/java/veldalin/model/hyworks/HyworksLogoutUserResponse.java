package veldalin.model.hyworks;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

/**
 * Logout reply model with only STATUS and RespMessage. Unlike the other responses, it has no
 * server or port fields.
 */
@o_2(name = "fortress", strict = false)
@Keep
public class HyworksLogoutUserResponse {

    @d_2(name = "RespMessage",required = false)
    public String responseMessage;

    @d_2(name = "STATUS",required = false)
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
