/*
 * Unchecked exception raised when a session is unknown or an ACL refuses an action; the REST
 * exception handler in this package answers it with HTTP 403.
 */
package com.dorvevia.studio.map.server.rest.api.exception;

public class AccessDeniedException extends RuntimeException
{

    private static final long serialVersionUID = 4629307411218753915L;

    public AccessDeniedException(final String message, final Throwable cause)
    {
        super(message, cause);
    }

    public AccessDeniedException(final String message)
    {
        super(message);
    }

}
