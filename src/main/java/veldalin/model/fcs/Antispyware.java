/*
 * Wraps a COUNT text element and one nested entry, bound from the ANTI_VIRUS_1 element into
 * Antispyware1; both are optional and stay null when absent.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class Antispyware {
    /**
     * The element name is ANTI_VIRUS_1, the same name Antivirus uses, so the class that gets
     * filled depends only on which type the parent element is mapped to.
     */
    @Element(name = "ANTI_VIRUS_1",required = false)
    private Antispyware1 antispyware1;

    @Element(name = "COUNT",required = false)
    private String count;

    public Antispyware1 getAntispyware1(){
        return antispyware1;
    }

    public String getCount(){
        return count;
    }

    public void setAntispyware1(Antispyware1 antispywares){
        this.antispyware1 = antispywares;
    }

    public void setCount(String counts){
        this.count = counts;
    }
}
