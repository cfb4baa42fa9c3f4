// Stand-in for ShareSDK (Mob's cn.sharesdk): a plain stand-in that shares through Android's share chooser.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

/** Gives the platforms; every one shares through the system share chooser. */
public final class ShareSDK {

    private ShareSDK() {
    }

    /** The platform with the given NAME; all platforms hand their share to the chooser. */
    public static Platform getPlatform(String name) {
        // Every name gives a new Platform that opens the system chooser here, unlike ShareSDK,
        // which gives the named service's own platform.
        return new Platform();
    }

    /**
     * Opens the share chooser with the title as subject and the text followed by the link. Without
     * a context (Platform.share is given none), it starts from the application, in a new task.
     */
    public static void showChooser(Context context, String title, String text, String link) {
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (link != null) {
            body.append(body.length() > 0 ? "\n" : "").append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (context == null) {
            context = application();
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to share from", e);
        }
    }
}
