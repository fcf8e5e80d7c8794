/*
 * Unchecked exception that either wraps a causing throwable or carries only a message, so callers
 * need not declare it.
 */
package org.elteren.idea.exception;

public class LinkRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -2531304178809452564L;

	public LinkRuntimeException(Throwable e) {
		super(e);
	}
	
	public LinkRuntimeException(String message) {
		super(message);
	}
}
