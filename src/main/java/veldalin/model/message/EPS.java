/*
 * Maps the EPS element found under EPS_HELLO and EPS_RESPONSE, which combines an enable flag,
 * credentials, network identity and protection-software status. MAC and IP are nested objects with
 * their own address fields. FIREWALL, ANTI_VIRUS and ANTI_SPYWARE bind to types from the fcs model
 * package. Every other value, including ENABLE_EPS, stays a raw string and is not checked or
 * converted here.
 */
package veldalin.model.message;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import veldalin.model.fcs.Antispyware;
import veldalin.model.fcs.Antivirus;
import veldalin.model.fcs.Firewall;

@Root(strict = false)
@Keep
public class EPS {
    /**
     * Kept as text, so callers must compare or parse it themselves. A missing element gives null,
     * not a false value.
     */
    @Element(name = "ENABLE_EPS", required = false)
    private String enableEps;
    @Element(name = "USER_NAME", required = false)
    private String username;
    @Element(name = "OTP" , required = false)
    private String otp;
    /**
     * This MAC element holds child elements and binds to the MAC type, unlike the MAC in Login,
     * which is a plain string.
     */
    @Element(name = "MAC" , required = false)
    private MAC mac;
    @Element(name = "IP" , required = false)
    private IP ip;
    @Element(name = "FIREWALL" , required = false)
    private Firewall firewall;
    @Element(name = "ANTI_VIRUS", required = false)
    private Antivirus antivirus;
    @Element(name = "ANTI_SPYWARE", required = false)
    private Antispyware antispyware;
    /**
     * Stored as plain text; no structure is imposed on the CUSTOM content.
     */
    @Element(name = "CUSTOM" , required = false)
    private String custom;

    public Antispyware getAntispyware() {
        return antispyware;
    }

    public Antivirus getAntivirus() {
        return antivirus;
    }

    public String getCustom() {
        return custom;
    }

    public String getEnableEps() {
        return enableEps;
    }

    public Firewall getFirewall() {
        return firewall;
    }

    public IP getIp() {
        return ip;
    }

    public MAC getMac() {
        return mac;
    }

    public String getOtp() {
        return otp;
    }

    public String getUsername() {
        return username;
    }

    public void setAntispyware(Antispyware antispyware) {
        this.antispyware = antispyware;
    }

    public void setAntivirus(Antivirus antivirus) {
        this.antivirus = antivirus;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setEnableEps(String enableEps) {
        this.enableEps = enableEps;
    }

    public void setFirewall(Firewall firewall) {
        this.firewall = firewall;
    }

    public void setIp(IP ip) {
        this.ip = ip;
    }

    public void setMac(MAC mac) {
        this.mac = mac;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
