/*
 * Wraps a COUNT text element and one FIREWALL_1 entry bound into Firewall1; both are optional and
 * null when absent.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class Firewall {
    @Element(name = "COUNT",required = false)
    private String count;

    /**
     * Only FIREWALL_1 is bound, and other children are skipped because strict is false.
     */
    @Element(name = "FIREWALL_1",required = false)
    private Firewall1 firewall1;

    public String getCount(){
        return count;
    }

    public Firewall1 getFirewall1(){
        return firewall1;
    }

    public void setCount(String counts){
        this.count = counts;
    }

    public void setFirewall1(Firewall1 firewalls){
        this.firewall1 = firewalls;
    }
}
