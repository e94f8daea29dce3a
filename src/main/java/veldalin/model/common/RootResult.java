/*
 * Holds the outcome of a set of device integrity checks as boolean flags and combines them into
 * verdicts. Ten flags, from dangProps to nativeRootCheck3, each count against the device when
 * true. The other two, ctsProfileMatch and basicIntegrity, count for it when true.
 * isDeviceCompletelySafe requires both verdicts, so a freshly built object with every flag false
 * returns false there.
 */
package veldalin.model.common;

import androidx.annotation.Keep;

@Keep
public class RootResult {
  private boolean basicIntegrity;
  private boolean ctsProfileMatch;
  private boolean dangApps;
  private boolean dangProps;
  private boolean nativeRootCheck1;
  private boolean nativeRootCheck3;
  private boolean rootCloakingApps;
  private boolean rootMgmtApps;
  private boolean rwPaths;
  private boolean suBinaryJava;
  private boolean suBinaryJava2;
  private boolean testKeys;

  public boolean isCtsProfileMatch() {
    return this.ctsProfileMatch;
  }

  public void setCtsProfileMatch(boolean ctsProfileMatch) {
    this.ctsProfileMatch = ctsProfileMatch;
  }

  public boolean isBasicIntegrity() {
    return this.basicIntegrity;
  }

  public void setBasicIntegrity(boolean basicIntegrity) {
    this.basicIntegrity = basicIntegrity;
  }

  public boolean isDangProps() {
    return this.dangProps;
  }

  public void setDangProps(boolean dangProps) {
    this.dangProps = dangProps;
  }

  public boolean isSuBinaryJava() {
    return this.suBinaryJava;
  }

  public void setSuBinaryJava(boolean suBinaryJava) {
    this.suBinaryJava = suBinaryJava;
  }

  public boolean isRwPaths() {
    return this.rwPaths;
  }

  public void setRwPaths(boolean rwPaths) {
    this.rwPaths = rwPaths;
  }

  public boolean isDangApps() {
    return this.dangApps;
  }

  public void setDangApps(boolean dangApps) {
    this.dangApps = dangApps;
  }

  public boolean isRootCloakingApps() {
    return this.rootCloakingApps;
  }

  public void setRootCloakingApps(boolean rootCloakingApps) {
    this.rootCloakingApps = rootCloakingApps;
  }

  public boolean isRootMgmtApps() {
    return this.rootMgmtApps;
  }

  public void setRootMgmtApps(boolean rootMgmtApps) {
    this.rootMgmtApps = rootMgmtApps;
  }

  public boolean isTestKeys() {
    return this.testKeys;
  }

  public void setTestKeys(boolean testKeys) {
    this.testKeys = testKeys;
  }

  public boolean isNativeRootCheck1() {
    return this.nativeRootCheck1;
  }

  public void setNativeRootCheck1(boolean nativeRootCheck1) {
    this.nativeRootCheck1 = nativeRootCheck1;
  }

  public boolean isSuBinaryJava2() {
    return this.suBinaryJava2;
  }

  public void setSuBinaryJava2(boolean suBinaryJava2) {
    this.suBinaryJava2 = suBinaryJava2;
  }

  public boolean isNativeRootCheck3() {
    return this.nativeRootCheck3;
  }

  public void setNativeRootCheck3(boolean nativeRootCheck3) {
    this.nativeRootCheck3 = nativeRootCheck3;
  }

  /**
   * True only when no local check flag is set and at least one of ctsProfileMatch or
   * basicIntegrity is true; e.g. all flags false gives true && false, i.e. false.
   */
  public boolean isDeviceCompletelySafe() {
    return isSafeWOSafetyNet() && isSafetyNetVerified();
  }

  /**
   * Returns false as soon as any of the ten local check flags is true, so a single positive check
   * decides the result; ctsProfileMatch and basicIntegrity play no part here.
   */
  public boolean isSafeWOSafetyNet() {
    if (this.dangProps || this.suBinaryJava || this.rwPaths || this.dangApps || this.rootCloakingApps || this.rootMgmtApps || this.testKeys || this.nativeRootCheck1 || this.suBinaryJava2 || this.nativeRootCheck3) {
      return false;
    }
    return true;
  }

  /**
   * Either flag on its own is enough; only when both are false does this return false.
   */
  public boolean isSafetyNetVerified() {
    return this.ctsProfileMatch || this.basicIntegrity;
  }
}
