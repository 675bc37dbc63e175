// Stands in for the Ymn SDK's result callback.
package com.renvanex.ymnsdk.feature;

public interface YmnCallback {
    void onCallBack(int cmd, String msg);
}
