package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The LOAD_REALM request body: the realm whose settings are asked for, or none for the list.
 */
@Root(strict = false)
@Keep
public class LoadRealm {
    @Element(name = "realmName", required = false)
    private String realmName;

    public LoadRealm() {
    }

    public LoadRealm(String realmName) {
        this.realmName = realmName;
    }
}
