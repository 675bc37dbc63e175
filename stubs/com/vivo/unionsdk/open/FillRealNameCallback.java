// Stands in for vivo's union SDK (no registry serves it): the status of the real-name fill dialog.
package com.vivo.unionsdk.open;

public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
