/*
 * Wraps the EPS element under Body's EPS_RESPONSE; it has the same shape as EPSHello but a
 * different parent element.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class EpsResponse {
    @Element(name = "EPS", required = false)
    public EPS eps;

    public EPS getEps() {
        return eps;
    }

    public void setEps(EPS eps) {
        this.eps = eps;
    }
}
