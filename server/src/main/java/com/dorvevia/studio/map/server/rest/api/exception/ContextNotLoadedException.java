/*
 * Unchecked exception raised when a required context is not loaded; the REST exception handler in
 * this package answers it with HTTP 405 and the exception message as the detail.
 */
package com.dorvevia.studio.map.server.rest.api.exception;

public class ContextNotLoadedException extends RuntimeException
{

    private static final long serialVersionUID = -2996251432664456871L;

    /**
     * With no message, the 405 body built from getMessage() carries a null detail.
     */
    public ContextNotLoadedException() {}

    public ContextNotLoadedException(final String message, final Throwable cause, final boolean enableSuppression,
        final boolean writableStackTrace)
    {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public ContextNotLoadedException(final String message, final Throwable cause)
    {
        super(message, cause);
    }

    public ContextNotLoadedException(final String message)
    {
        super(message);
    }

    public ContextNotLoadedException(final Throwable cause)
    {
        super(cause);
    }

}
