package org.elteren.service.entity.file;

import java.io.File;

/**
 * An idea item image uploaded into the temp area of one HTTP session, or that area itself.
 */
public class IdeaItemTempFile extends IdeaTempFile {

    public IdeaItemTempFile(File file) {
        super(file);
    }
}
