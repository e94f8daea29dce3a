package veldalin.model.message;

import androidx.annotation.Keep;

import p.f.a.d_2;
import p.f.a.o_2;

/**
 * Same single-EPS wrapper as EPSHello. eps is public and also has accessors.
 */
@o_2(strict = false)
@Keep
public class EpsResponse {
    @d_2(name = "EPS", required = false)
    public EPS eps;

    public EPS getEps() {
        return eps;
    }

    public void setEps(EPS eps) {
        this.eps = eps;
    }
}
