package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    /**
     * Writes the text to a file of that name in the app's files directory, replacing it.
     */
    public static boolean writeFile(String name, String content) {
        // Needs AppUtils.context set first. The whole file is replaced, and an I/O failure returns
        // false instead of throwing.
        File file = new File(AppUtils.context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
