/*
 * Observable model of a tunnel's [Interface] section, filled from the key/value map TunnelConfig
 * parses and written back by write. The scalar settings are kept as plain strings, and each setter
 * notifies data binding of its property. The two application lists are live observable lists that
 * callers change directly. The public key is never stored but computed on each read from the
 * current private key.
 */
package app.tunnel.viewmodel;

import android.text.TextUtils;
import android.util.Base64;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;
import java.util.Map;

import javax.crypto.KeyAgreement;

import org.accops.veldalin.BR;

/**
 * The [Interface] section of a tunnel configuration, as the editor shows and changes it. Values are
 * kept as typed; the public key is derived from the private key.
 */
public class InterfaceConfig extends BaseObservable {

    /**
     * Each starts as the section's value, or "" when the key was missing, so none is null right
     * after construction.
     */
    private String addresses, dnsServers, listenPort, mtu, privateKey;
    private final ObservableList<String> excludedApplications = new ObservableArrayList<>();
    private final ObservableList<String> includedApplications = new ObservableArrayList<>();

    InterfaceConfig(Map<String, String> section) {
        addresses = TunnelConfig.value(section, "Address");
        dnsServers = TunnelConfig.value(section, "DNS");
        listenPort = TunnelConfig.value(section, "ListenPort");
        mtu = TunnelConfig.value(section, "MTU");
        privateKey = TunnelConfig.value(section, "PrivateKey");
        // split drops blank entries, so "com.a, ,com.b" yields [com.a, com.b], and a missing key
        // gives an empty list.
        excludedApplications.addAll(TunnelConfig.split(section.get("ExcludedApplications")));
        includedApplications.addAll(TunnelConfig.split(section.get("IncludedApplications")));
    }

    public String getAddresses() {
        return addresses;
    }

    public void setAddresses(String addresses) {
        this.addresses = addresses;
        notifyPropertyChanged(BR.addresses);
    }

    public String getDnsServers() {
        return dnsServers;
    }

    public void setDnsServers(String dnsServers) {
        this.dnsServers = dnsServers;
        notifyPropertyChanged(BR.dnsServers);
    }

    public String getListenPort() {
        return listenPort;
    }

    public void setListenPort(String listenPort) {
        this.listenPort = listenPort;
        notifyPropertyChanged(BR.listenPort);
    }

    public String getMtu() {
        return mtu;
    }

    public void setMtu(String mtu) {
        this.mtu = mtu;
        notifyPropertyChanged(BR.mtu);
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
        notifyPropertyChanged(BR.privateKey);
        // The public key depends on the private key, so bound views of both must re-read after
        // this change.
        notifyPropertyChanged(BR.publicKey);
    }

    /** The Curve25519 public key of the private key, or "" while the private key is not one. */
    public String getPublicKey() {
        try {
            byte[] key = Base64.decode(privateKey, Base64.DEFAULT);
            // A Curve25519 key is 32 bytes, or 44 Base64 characters; any other decoded length
            // gives "" without attempting the key agreement.
            if (key.length != 32) return "";
            KeyAgreement agreement = KeyAgreement.getInstance("X25519");
            agreement.init(KeyFactory.getInstance("X25519").generatePrivate(new XECPrivateKeySpec(NamedParameterSpec.X25519, key)));
            // X25519 of the base point (u = 9) is the public key.
            agreement.doPhase(KeyFactory.getInstance("X25519").generatePublic(new XECPublicKeySpec(NamedParameterSpec.X25519, BigInteger.valueOf(9))), true);
            // The 32-byte result is encoded without a line break so it stays a single config
            // value.
            return Base64.encodeToString(agreement.generateSecret(), Base64.NO_WRAP);
        } catch (Exception | LinkageError e) {
            // not a key, or a platform without X25519 key agreement
            return "";
        }
    }

    public ObservableList<String> getExcludedApplications() {
        return excludedApplications;
    }

    public ObservableList<String> getIncludedApplications() {
        return includedApplications;
    }

    void write(StringBuilder out) {
        out.append("[Interface]\n");
        TunnelConfig.line(out, "PrivateKey", privateKey);
        TunnelConfig.line(out, "Address", addresses);
        TunnelConfig.line(out, "DNS", dnsServers);
        TunnelConfig.line(out, "ListenPort", listenPort);
        TunnelConfig.line(out, "MTU", mtu);
        // The lists are joined with ", ", so [com.a, com.b] is written as "ExcludedApplications =
        // com.a, com.b"; an empty list joins to "" and line writes nothing for it.
        TunnelConfig.line(out, "ExcludedApplications", TextUtils.join(", ", excludedApplications));
        TunnelConfig.line(out, "IncludedApplications", TextUtils.join(", ", includedApplications));
    }
}
