// Stands in for vivo's union SDK (no registry serves it): the player's real-name record.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean hasRealNameInfo, int realNameAge);

    void onGetRealNameInfoFailed();
}
