// Stands in for vivo's union SDK (no registry serves it): the channel string of the installed game.
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
