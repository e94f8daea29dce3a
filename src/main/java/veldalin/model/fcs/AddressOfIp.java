/*
 * Holds the mval and val attributes of one address element as text; either may be absent, and a
 * missing one stays null.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Because strict is false, extra attributes or children on address are skipped instead of failing
 * the read.
 */
@Root(name = "address",strict = false)
@Keep
public class AddressOfIp {

    @Attribute(name = "mval",required = false)
    private String mval;

    @Attribute(name = "val",required = false)
    private String val;

    public String getMval(){
        return mval;
    }

    public String getVal(){
        return val;
    }

    public void setMval(String mvala){
        this.mval = mvala;
    }

    public void setVal(String value){
        this.val = value;
    }
}
