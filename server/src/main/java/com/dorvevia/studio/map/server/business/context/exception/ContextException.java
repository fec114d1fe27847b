/*
 * Checked exception raised when a context lookup or close fails, optionally carrying the
 * underlying cause.
 */
package com.dorvevia.studio.map.server.business.context.exception;

public class ContextException extends Exception {

    private static final long serialVersionUID = 9119321270433902493L;

    public ContextException(String message) {
        super(message);
    }

    public ContextException(String message, Throwable e) {
        super(message, e);
    }

}
