package com.renvanex.ymnsdk.vivo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class VivoGameCenterUpdateUtils {

    private static final String GAME_CENTER_PACKAGE = "com.vivo.game";

    /**
     * Opens this game's page in the vivo game center, where it can be updated. Without the game
     * center the exception is caught and nothing opens.
     */
    public static void autoUpdateData(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.setPackage(GAME_CENTER_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
