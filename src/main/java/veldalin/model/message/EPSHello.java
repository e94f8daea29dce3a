package veldalin.model.message;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

/**
 * Wraps a single EPS. It has the same shape as EpsResponse, but the two are distinct types.
 */
@o_2(strict = false)
@Keep
public class EPSHello {
    @d_2(name = "EPS", required = false)
    private EPS eps;

    public EPS getEps() {
        return eps;
    }

    public void setEps(EPS eps) {
        this.eps = eps;
    }
}
