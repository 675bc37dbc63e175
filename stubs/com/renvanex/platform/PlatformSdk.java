// Stands in for the Ymn SDK's platform facts: those of the loaded channel plugin.
package com.renvanex.platform;

import com.renvanex.ymnsdk.YmnSdk;

public class PlatformSdk {
    private static final PlatformSdk instance = new PlatformSdk();

    public static PlatformSdk getInstance() {
        return instance;
    }

    public String getPlatformId() {
        return YmnSdk.getChannel().getPluginId();
    }

    public String getPlatformName() {
        return YmnSdk.getChannel().getPluginName();
    }

    public String getPlatformVersion() {
        return String.valueOf(YmnSdk.getChannel().getPluginVersion());
    }
}
