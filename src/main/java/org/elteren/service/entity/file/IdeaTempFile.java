package org.elteren.service.entity.file;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * An idea image uploaded into the temp area of one HTTP session, or that area itself.
 */
public class IdeaTempFile extends IdeaFile {

    public IdeaTempFile(File file) {
        super(file);
    }

    /**
     * Copies the uploaded file to this path, replacing what was there.
     */
    public void create(File uploadedFile) throws IOException {
        FileUtils.copyFile(uploadedFile, getFile());
    }
}
