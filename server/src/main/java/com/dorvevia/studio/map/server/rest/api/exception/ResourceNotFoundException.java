/*
 * Unchecked exception raised when a requested element, map or view cannot be found or loaded; the
 * REST exception handler in this package answers it with HTTP 404 and the message as the detail.
 */
package com.dorvevia.studio.map.server.rest.api.exception;

public class ResourceNotFoundException extends RuntimeException
{

    private static final long serialVersionUID = -8150349112467364718L;

    public ResourceNotFoundException(final String message, final Throwable cause)
    {
        super(message, cause);
    }

    public ResourceNotFoundException(final String message)
    {
        super(message);
    }

    public ResourceNotFoundException(final Throwable cause)
    {
        super(cause);
    }

}
