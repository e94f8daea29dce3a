/*
 * Holds one firewall product's enabled state, product name, vendor name and version as four
 * optional child text elements, kept as raw strings.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class Firewall1 {

    /**
     * IS_ENABLED is text, not a boolean, so null means the element was missing rather than that
     * the firewall is disabled.
     */
    @Element(name = "IS_ENABLED",required = false)
    private String isEnabled;

    @Element(name = "PRODUCT_NAME",required = false)
    private String productName;

    @Element(name = "VENDOR_NAME",required = false)
    private String vendorName;

    @Element(name = "VERSION",required = false)
    private String version;

    /**
     * Getters return null for any element that was absent, with no defaulting.
     */
    public String getIsEnabled(){
        return isEnabled;
    }

    public String getProductName(){
        return productName;
    }

    public String getVendorName(){
        return vendorName;
    }

    public String getVersion(){
        return version;
    }

    /**
     * Setters store the value given unchanged, null included.
     */
    public void setIsEnabled(String isEnableds){
        this.isEnabled = isEnableds;
    }

    public void setProductName(String productNames){
        this.productName = productNames;
    }

    public void setVendorName(String vendorNames){
        this.vendorName = vendorNames;
    }

    public void setVersion(String versions){
        this.version = versions;
    }
}
