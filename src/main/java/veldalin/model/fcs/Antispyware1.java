/*
 * Holds one security product's details as nine optional child text elements read by Simple XML,
 * and every value, including dates, times and versions, stays as the raw string sent. Its fields
 * and element names match Antivirus1 exactly, so the two classes accept the same XML shape.
 */
package veldalin.model.fcs;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Keep
public class Antispyware1 {

    /**
     * Each element name is upper-case and matched case-sensitively; a child spelled differently is
     * skipped because strict is false, which leaves its field null.
     */
    @Element(name = "DAT_FILE_VERSION",required = false)
    private String datFileVersion;

    /**
     * LAST_SCAN_TIME and LAST_UPDATED_DATE are kept as text with no date parsing, so the format is
     * whatever the sender wrote.
     */
    @Element(name = "LAST_SCAN_TIME",required = false)
    private String lastScanTime;

    @Element(name = "LAST_UPDATED_DATE",required = false)
    private String lastUpdatedDate;

    @Element(name = "PRODUCT_NAME",required = false)
    private String productName;

    /**
     * PRODUCT_UPTODATE and RTP_ENABLED are strings, not booleans, so a missing element gives null
     * rather than false.
     */
    @Element(name = "PRODUCT_UPTODATE",required = false)
    private String productUptoDate;

    @Element(name = "RTP_ENABLED",required = false)
    private String rtpEnabled;

    @Element(name = "VENDOR_NAME",required = false)
    private String vendorName;

    @Element(name = "VERSION",required = false)
    private String version;

    @Element(name = "VIRUS_SIGNATURE_VERSION",required = false)
    private String virusSignatureVersion;

    /**
     * Getters return the stored string, or null when its element was absent.
     */
    public String getDatFileVersion(){
        return datFileVersion;
    }

    public String getLastScanTime(){
        return lastScanTime;
    }

    public String getLastUpdatedDate(){
        return lastUpdatedDate;
    }

    public String getProductName(){
        return productName;
    }

    public String getProductUptoDate(){
        return productUptoDate;
    }

    public String getRtpEnabled(){
        return rtpEnabled;
    }

    public String getVendorName(){
        return vendorName;
    }

    public String getVersion(){
        return version;
    }

    public String getVirusSignatureVersion(){
        return virusSignatureVersion;
    }

    /**
     * Setters store the value unchanged and accept null.
     */
    public void setDatFileVersion(String datFileVersions){
        this.datFileVersion = datFileVersions;
    }

    public void setLastScanTime(String lastScanTimes){
        this.lastScanTime = lastScanTimes;
    }

    public void setLastUpdatedDate(String lastUpdatedDates){
        this.lastUpdatedDate = lastUpdatedDates;
    }

    public void setProductName (String productNames){
        this.productName = productNames;
    }

    public void setProductUptoDate(String productUptoDates){
        this.productUptoDate = productUptoDates;
    }

    public void setRtpEnabled(String rtpEnableds){
        this.rtpEnabled = rtpEnableds;
    }

    public void setVendorName(String vendorNames){
        this.vendorName = vendorNames;
    }

    public void setVersion(String versions){
        this.version = versions;
    }

    public void setVirusSignatureVersion(String virusSignatureVersions){
        this.virusSignatureVersion = virusSignatureVersions;
    }
}
