/*
 * Checked exception that either wraps a causing throwable or carries a message, so callers must
 * catch or declare it.
 */
package org.elteren.idea.exception;

public class MovieNotFoundException extends Exception {

	private static final long serialVersionUID = -6079074327496130261L;

	public MovieNotFoundException(Throwable e) {
		super(e);
	}
	
	public MovieNotFoundException(String message) {
		super(message);
	}
}
