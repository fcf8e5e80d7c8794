package org.elteren.service.entity.param;

/**
 * The range of rows a list query returns: an offset and a number of rows, or all rows.
 */
public class Index {

    private final int start;

    private final int size;

    private final boolean paged;

    /**
     * All rows, unpaged.
     */
    public Index() {
        this.start = 0;
        this.size = 0;
        this.paged = false;
    }

    /**
     * The first {@code size} rows.
     */
    public Index(int size) {
        this(0, size);
    }

    /**
     * {@code size} rows from the zero-based offset {@code start}.
     */
    public Index(int start, int size) {
        this.start = start;
        this.size = size;
        this.paged = true;
    }

    /**
     * The zero-based offset of the first row; 0 when unpaged.
     */
    public int getStart() {
        return this.start;
    }

    /**
     * The number of rows; meaningless when unpaged.
     */
    public int getSize() {
        return this.size;
    }

    /**
     * Whether the rows are limited to start and size; false for {@link #Index()}.
     */
    public boolean isPaged() {
        return this.paged;
    }
}
