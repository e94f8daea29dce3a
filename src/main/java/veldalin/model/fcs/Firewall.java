package veldalin.model.fcs;

import androidx.annotation.Keep;

import p.f.a.Element;
import p.f.a.RootSettings;

/**
 * Firewall summary made of a count kept as text and one FIREWALL_1 entry. Either may be null.
 */
@RootSettings(strict = false)
@Keep
public class Firewall {
    @Element(name = "COUNT",required = false)
    private String count;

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
