/*
 * Top-level binding for a realm reply. Its single optional REALMS element is parsed into a Realms
 * object.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class RealmResponse {

    @Element(name = "REALMS", required = false)
    private Realms realms;

    public RealmResponse() {
    }

    /**
     * Convenience constructor for building a reply directly, without parsing.
     */
    public RealmResponse(Realms realms) {
        this.realms = realms;
    }

    public Realms getRealms() {
        return realms;
    }

    public void setRealms(Realms realms) {
        this.realms = realms;
    }
}
