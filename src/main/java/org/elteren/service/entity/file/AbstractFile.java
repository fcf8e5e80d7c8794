package org.elteren.service.entity.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stored file that can be read from and written to through streams.
 */
public abstract class AbstractFile {

    /**
     * Opens the file for reading.
     */
    public abstract InputStream open() throws IOException;

    /**
     * Opens the file for writing, creating it (and its parent directories) or replacing its content.
     */
    public abstract OutputStream create() throws IOException;
}
