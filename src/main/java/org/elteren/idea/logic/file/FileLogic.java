/*
 * Spring component that wraps the static IdeaFileAccessor to get, create and delete file handles
 * for ideas, idea items and per-session temporary uploads. Temp files are keyed by session id and
 * file name, and stored files by idea and item ids. The create methods first resolve a handle and
 * then pass it the uploaded file. The delete methods resolve a handle and remove its directory
 * only when the handle is non-null and exists.
 */
package org.elteren.idea.logic.file;

import java.io.File;
import java.io.IOException;

import org.elteren.idea.entity.param.IdeaId;
import org.elteren.service.accessor.file.IdeaFileAccessor;
import org.elteren.service.entity.file.IdeaFile;
import org.elteren.service.entity.file.IdeaItemFile;
import org.elteren.service.entity.file.IdeaItemTempFile;
import org.elteren.service.entity.file.IdeaTempFile;
import org.elteren.service.entity.type.IdeaFileType;
import org.springframework.stereotype.Component;

@Component
public class FileLogic {

    public FileLogic() {
    }

    /**
     * Resolves the session's temp file handle by name, then hands it the uploaded file; an
     * IOException from create propagates, so the handle is returned only when create completes.
     */
    public IdeaTempFile createIdeaTempFile(File uploadedFile, String fileName, String sessionId) throws IOException {
        IdeaTempFile tempFile = IdeaFileAccessor.getIdeaTempFile(fileName, sessionId);
        tempFile.create(uploadedFile);
        return tempFile;
    }

    /**
     * Same flow as createIdeaTempFile but for item temp files; the declared return type is
     * IdeaTempFile, so the IdeaItemTempFile from the accessor is returned as that type.
     */
    public IdeaTempFile createIdeaItemTempFile(File uploadedFile, String fileName, String sessionId) throws IOException {
        IdeaItemTempFile tempFile = IdeaFileAccessor.getIdeaItemTempFile(fileName, sessionId);
        tempFile.create(uploadedFile);
        return tempFile;
    }

    public IdeaTempFile getIdeaTempFile(String fileName, String sessionId) {
        return IdeaFileAccessor.getIdeaTempFile(fileName, sessionId);
    }

    /**
     * These single-argument overloads resolve the session-level handle without a file name; the
     * delete methods below use them to reach the session's temp directory.
     */
    public IdeaTempFile getIdeaTempFile(String sessionId) {
        return IdeaFileAccessor.getIdeaTempFile(sessionId);
    }

    public IdeaItemTempFile getIdeaItemTempFile(String fileName, String sessionId) {
        return IdeaFileAccessor.getIdeaItemTempFile(fileName, sessionId);
    }

    public IdeaItemTempFile getIdeaItemTempFile(String sessionId) {
        return IdeaFileAccessor.getIdeaItemTempFile(sessionId);
    }

    /**
     * The idea image is looked up by numeric id, with the file name built from the formal id plus
     * ".png"; deleteIdeaImageFile uses the same naming, so both must change together.
     */
    public IdeaFile getIdeaFile(IdeaId ideaId, IdeaFileType fileType) {
        return IdeaFileAccessor.getIdeaFile(ideaId.getId(), ideaId.getFormalId() + ".png", fileType);
    }

    public IdeaItemFile getIdeaItemFile(long ideaId, long ideaItemId, String fileName, IdeaFileType fileType) {
        return IdeaFileAccessor.getIdeaItemFile(ideaId, ideaItemId, fileName, fileType);
    }

    /**
     * Returns true once a handle was obtained and delete was invoked, and false when the accessor
     * gave null; the result does not depend on what delete itself did.
     */
    public boolean deleteIdeaImageFile(IdeaId ideaId, IdeaFileType fileType) {
        IdeaFile ideaFile = IdeaFileAccessor.getIdeaFile(ideaId.getId(), ideaId.getFormalId() + ".png", fileType);
        if (ideaFile != null) {
            ideaFile.delete();
            return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    public void deleteIdeaDirectory(long ideaId) throws IOException {
        IdeaFile ideaFile = IdeaFileAccessor.getIdeaFile(ideaId);

        // Checking both null and existence makes a missing directory a no-op instead of a call on
        // an absent handle.
        if (ideaFile != null && ideaFile.exists()) {
            ideaFile.deleteDirectory();
        }
    }

    @SuppressWarnings("unused")
    public void deleteIdeaItemDirectory(long ideaId, long ideaItemId) throws IOException {
        IdeaItemFile ideaItemFile = IdeaFileAccessor.getIdeaItemFile(ideaId, ideaItemId);

        if (ideaItemFile != null && ideaItemFile.exists()) {
            ideaItemFile.deleteDirectory();
        }
    }

    @SuppressWarnings("unused")
    public void deleteIdeaTempDirectory(String sessionId) throws IOException {
        IdeaTempFile ideaTempFile = getIdeaTempFile(sessionId);
        if (ideaTempFile != null && ideaTempFile.exists()) {
            ideaTempFile.deleteDirectory();
        }
    }

    /**
     * Removes the session's whole item temp directory via deleteDirectory, resolved without a file
     * name, and skips when the handle is null or does not exist.
     */
    public void deleteIdeaItemTempFile(String sessionId) throws IOException {
        IdeaItemTempFile ideaItemTempFile = getIdeaItemTempFile(sessionId);

        if (ideaItemTempFile != null && ideaItemTempFile.exists()) {
            ideaItemTempFile.deleteDirectory();
        }

    }

}
