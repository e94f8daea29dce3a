/*
 * Wraps a COUNT text element and one nested Antivirus1 entry read from ANTI_VIRUS_1; both are
 * optional and null when missing.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class Antivirus {
    /**
     * Only the child named exactly ANTI_VIRUS_1 is bound, and because strict is false any other
     * children are skipped.
     */
    @Element(name = "ANTI_VIRUS_1",required = false)
    private Antivirus1 antivirus1;

    @Element(name = "COUNT",required = false)
    private String count;

    public Antivirus1 getAntivirus1(){
        return antivirus1;
    }

    public String getCount(){
        return count;
    }

    public void setAntivirus1(Antivirus1 antivirus){
        this.antivirus1 = antivirus;
    }

    public void setCount(String counts){
        this.count = counts;
    }
}
