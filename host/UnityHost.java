// The start: plays Unity's part and no more. It launches UnityPlayerActivity under Robolectric (a
// link given as the first argument becomes the launch intent's data), then reads Unity's calls
// from standard input, one a line: a public method's name and its String arguments separated by
// spaces, the last taking the rest of the line; "key N" sends key code N, "click" presses the
// latest dialog's positive button. After each call it prints what the method returned and what a
// player would now see. At the end of input it pauses, stops and destroys the activity.
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("host.link", args[0]);
        }
        System.exit(new JUnitCore().run(UnityHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN);
        String link = System.getProperty("host.link");
        if (link != null) {
            launch.setData(Uri.parse(link));
        }
        ActivityController<UnityPlayerActivity> controller =
            Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        UnityPlayerActivity activity = controller.get();
        int toasts = 0;
        AlertDialog dialog = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 2);
            try {
                if (words[0].equals("key")) {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(words[1])));
                } else if (words[0].equals("click")) {
                    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                } else if (!words[0].isEmpty()) {
                    call(activity, line.trim());
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            }
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + started.getAction() + " " + started.getData() + " " + started.getPackage());
            }
        }
        controller.pause().stop().destroy();
    }

    private static void call(UnityPlayerActivity activity, String line) throws Exception {
        String name = line.split(" ", 2)[0];
        for (Method method : activity.getClass().getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            String[] words = line.split(" ", method.getParameterCount() + 1);
            if (words.length == method.getParameterCount() + 1) {
                Object result = method.invoke(activity, (Object[]) Arrays.copyOfRange(words, 1, words.length));
                if (method.getReturnType() != void.class) {
                    System.out.println("returns: " + result);
                }
                return;
            }
        }
        System.out.println("no method " + line);
    }
}
