package org.elteren.service.entity.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

/**
 * A file or directory of an idea on the local disk. The path need not exist yet.
 */
public class IdeaFile extends AbstractFile {

    private final File file;

    public IdeaFile(File file) {
        this.file = file;
    }

    @Override
    public InputStream open() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public OutputStream create() throws IOException {
        FileUtils.forceMkdir(file.getParentFile());
        return new FileOutputStream(file);
    }

    /**
     * The last element of the path, e.g. "IDEA00001.png".
     */
    public String getFileName() {
        return file.getName();
    }

    /**
     * The length in bytes, 0 if the file does not exist.
     */
    public long getSize() {
        return file.length();
    }

    public boolean exists() {
        return file.exists();
    }

    /**
     * Deletes the file (or an empty directory).
     *
     * @return true if it was deleted
     */
    public boolean delete() {
        return file.delete();
    }

    /**
     * Deletes this directory with everything in it. Nothing happens if it does not exist.
     */
    public void deleteDirectory() throws IOException {
        FileUtils.deleteDirectory(file);
    }

    /**
     * The path on disk, for subclasses.
     */
    protected File getFile() {
        return file;
    }
}
