// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the SDK's files, kept in the app's files directory (FileStore).
package app.core;

import com.talradex.state.ApplicationContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Objects;

public final class FileUtils {
    private FileUtils() {
    }

    public static File getFile(String name) {
        return new File(ApplicationContext.get().getFilesDir(), name);
    }

    public static Object read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean matches(File file, Object value) {
        return Objects.deepEquals(read(file), value);
    }

    public static void delete(File file) {
        file.delete();
    }
}
