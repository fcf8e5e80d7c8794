package org.elteren.service.accessor.file;

import java.io.File;
import java.util.Locale;

import org.elteren.service.entity.file.IdeaFile;
import org.elteren.service.entity.file.IdeaItemFile;
import org.elteren.service.entity.file.IdeaItemTempFile;
import org.elteren.service.entity.file.IdeaTempFile;
import org.elteren.service.entity.file.local.IdeaFileUtil;
import org.elteren.service.entity.type.IdeaFileType;

/**
 * Builds the idea files on the local disk. The layout under the root folder is:
 * <pre>
 * idea/&lt;ideaId&gt;/image/&lt;fileName&gt;                      idea image
 * idea/&lt;ideaId&gt;/thumbnail/&lt;fileName&gt;                  idea thumbnail
 * idea/&lt;ideaId&gt;/item/&lt;itemId&gt;/image/&lt;fileName&gt;        item image
 * idea/&lt;ideaId&gt;/item/&lt;itemId&gt;/thumbnail/&lt;fileName&gt;    item thumbnail
 * temp/&lt;sessionId&gt;/idea/&lt;fileName&gt;                   uploaded idea image
 * temp/&lt;sessionId&gt;/item/&lt;fileName&gt;                   uploaded item image
 * </pre>
 * The returned files may not exist yet.
 */
public class IdeaFileAccessor {

    private IdeaFileAccessor() {
    }

    /**
     * The directory of an idea, holding its images and its items' images.
     */
    public static IdeaFile getIdeaFile(long ideaId) {
        return new IdeaFile(getIdeaDirectory(ideaId));
    }

    /**
     * The image or the thumbnail of an idea; both have the same file name.
     */
    public static IdeaFile getIdeaFile(long ideaId, String fileName, IdeaFileType fileType) {
        return new IdeaFile(new File(new File(getIdeaDirectory(ideaId), getTypeDirectoryName(fileType)), fileName));
    }

    /**
     * The directory of an idea item.
     */
    public static IdeaItemFile getIdeaItemFile(long ideaId, long itemId) {
        return new IdeaItemFile(getIdeaItemDirectory(ideaId, itemId));
    }

    /**
     * The image or the thumbnail of an idea item.
     */
    public static IdeaItemFile getIdeaItemFile(long ideaId, long itemId, String fileName, IdeaFileType fileType) {
        return new IdeaItemFile(new File(new File(getIdeaItemDirectory(ideaId, itemId), getTypeDirectoryName(fileType)),
                fileName));
    }

    /**
     * The session's temp directory for uploaded idea images.
     */
    public static IdeaTempFile getIdeaTempFile(String sessionId) {
        return new IdeaTempFile(getIdeaTempDirectory(sessionId));
    }

    /**
     * An uploaded idea image of the session.
     */
    public static IdeaTempFile getIdeaTempFile(String fileName, String sessionId) {
        return new IdeaTempFile(new File(getIdeaTempDirectory(sessionId), fileName));
    }

    /**
     * The session's temp directory for uploaded item images.
     */
    public static IdeaItemTempFile getIdeaItemTempFile(String sessionId) {
        return new IdeaItemTempFile(getIdeaItemTempDirectory(sessionId));
    }

    /**
     * An uploaded item image of the session.
     */
    public static IdeaItemTempFile getIdeaItemTempFile(String fileName, String sessionId) {
        return new IdeaItemTempFile(new File(getIdeaItemTempDirectory(sessionId), fileName));
    }

    private static File getIdeaDirectory(long ideaId) {
        return new File(new File(IdeaFileUtil.getRootDirectory(), "idea"), String.valueOf(ideaId));
    }

    private static File getIdeaItemDirectory(long ideaId, long itemId) {
        return new File(new File(getIdeaDirectory(ideaId), "item"), String.valueOf(itemId));
    }

    private static File getIdeaTempDirectory(String sessionId) {
        return new File(IdeaFileUtil.getSessionTempDirectory(sessionId), "idea");
    }

    private static File getIdeaItemTempDirectory(String sessionId) {
        return new File(IdeaFileUtil.getSessionTempDirectory(sessionId), "item");
    }

    /** IMAGE maps to "image", THUMBNAIL to "thumbnail". */
    private static String getTypeDirectoryName(IdeaFileType fileType) {
        return fileType.name().toLowerCase(Locale.ENGLISH);
    }
}
