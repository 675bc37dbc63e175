// Stands in for vivo's union SDK (no registry serves it): the settings of its start.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {
    private boolean passPrivacy;

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    @Override
    public String toString() {
        return "passPrivacy=" + passPrivacy;
    }
}
