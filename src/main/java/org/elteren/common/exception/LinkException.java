package org.elteren.common.exception;

/**
 * A checked failure of the common library.
 */
public class LinkException extends Exception {

    private static final long serialVersionUID = 6105815702305441528L;

    public LinkException(String message) {
        super(message);
    }

    public LinkException(String message, Throwable cause) {
        super(message, cause);
    }
}
