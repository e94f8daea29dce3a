/*
 * Wraps one RealmInit, read from an optional realmInit child element, which stays null when that
 * element is absent.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class RealmInitHello {
    @Element(name = "realmInit", required = false)
    private RealmInit realmInit;

    public RealmInit getRealmInit() {
        return realmInit;
    }

    public void setRealmInit(RealmInit realmInit) {
        this.realmInit = realmInit;
    }
}
