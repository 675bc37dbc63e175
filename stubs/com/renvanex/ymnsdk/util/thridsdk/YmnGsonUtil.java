// Stands in for the Ymn SDK's Gson helper.
package com.renvanex.ymnsdk.util.thridsdk;

import com.google.gson.Gson;

public class YmnGsonUtil {
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
