package org.elteren.service.entity.file;

import java.io.File;

/**
 * A file of an idea item (its image), or the item's directory.
 */
public class IdeaItemFile extends IdeaFile {

    public IdeaItemFile(File file) {
        super(file);
    }
}
