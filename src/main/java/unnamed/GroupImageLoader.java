package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telink.TelinkApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Group icons (assets "0.png", "1.png", ...) and the user's avatar (kept in memory and, when
 * asked, in a file of the app's files directory, which the avatar upload sends).
 */
public class GroupImageLoader {
    private static Bitmap userIcon;

    /** Decodes an asset; null if it is absent. */
    public static Bitmap loadBitmap(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // decodeStream returns null for data it cannot decode, which also ends loadIcons.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** All group icons in index order, up to the first missing one. */
    public static List<Bitmap> loadIcons() {
        List<Bitmap> icons = new ArrayList<>();
        Context context = TelinkApplication.getInstance();
        Bitmap icon;
        // Names are indexes from 0.png upward. The loop stops at the first missing or undecodable
        // asset, so icons after a gap are not loaded.
        while ((icon = loadBitmap(context, icons.size() + ".png")) != null) {
            icons.add(icon);
        }
        return icons;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void setUserIcon(boolean toFile, Bitmap bitmap) {
        // Memory is updated before the file write, so a failed write still leaves the new avatar
        // in use for this run.
        userIcon = bitmap;
        if (!toFile) {
            return;
        }
        // Overwrites the previous file. PNG is lossless, so quality 100 changes nothing.
        try (FileOutputStream out = new FileOutputStream(getUserIconPath())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.log("GroupImageLoader", "avatar not saved: " + e.getMessage());
        }
    }

    /** The avatar in memory, else the saved file, else null. */
    public static Bitmap getUserIcon() {
        // The file is decoded once; after that the memory copy is returned. If decoding yields
        // null, the next call tries again.
        if (userIcon == null && getUserIconPath().exists()) {
            userIcon = BitmapFactory.decodeFile(getUserIconPath().getPath());
        }
        return userIcon;
    }

    public static File getUserIconPath() {
        return new File(TelinkApplication.getInstance().getFilesDir(), "user_icon.png");
    }
}
