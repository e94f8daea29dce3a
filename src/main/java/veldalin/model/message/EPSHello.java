/*
 * Wraps one optional EPS element so that Body's EPS_HELLO child can carry EPS data.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class EPSHello {
    @Element(name = "EPS", required = false)
    private EPS eps;

    public EPS getEps() {
        return eps;
    }

    public void setEps(EPS eps) {
        this.eps = eps;
    }
}
