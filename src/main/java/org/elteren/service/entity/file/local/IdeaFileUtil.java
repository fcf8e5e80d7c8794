package org.elteren.service.entity.file.local;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Locates the folder that holds all idea files on the local disk. The folder is the system property
 * {@code idea.file.root}, by default {@code idea-files} under {@code java.io.tmpdir}.
 */
public class IdeaFileUtil {

    /** System property naming the root folder. */
    public static final String ROOT_PROPERTY = "idea.file.root";

    private IdeaFileUtil() {
    }

    /**
     * The root folder of all idea files, read from the system property on every call.
     */
    public static File getRootDirectory() {
        String root = System.getProperty(ROOT_PROPERTY);
        if (root == null) {
            return new File(System.getProperty("java.io.tmpdir"), "idea-files");
        }
        return new File(root);
    }

    /**
     * The folder of one session's uploads: {@code <root>/temp/<sessionId>}.
     */
    public static File getSessionTempDirectory(String sessionId) {
        return new File(new File(getRootDirectory(), "temp"), sessionId);
    }

    /**
     * Deletes the session's temp folder with all idea and item uploads in it. Nothing happens if it
     * does not exist.
     */
    public static void deleteAllSessionTempFiles(String sessionId) throws IOException {
        FileUtils.deleteDirectory(getSessionTempDirectory(sessionId));
    }
}
