/*
 * Holds a signature and a signerCert as two optional text elements, kept as raw strings with no
 * decoding or verification here.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class Authority {

    /**
     * A missing element leaves its field null, so callers must handle either value being absent.
     */
    @Element(name = "signature",required = false)
    private String signature;

    @Element(name = "signerCert",required = false)
    private String signerCert;

    public String getSignature(){
        return signature;
    }

    public String getSignerCert(){
        return signerCert;
    }

    public void  setSignature(String signatures){
        this.signature = signatures;
    }

    public void setSignerCert(String signerCerts){
        this.signerCert = signerCerts;
    }
}
