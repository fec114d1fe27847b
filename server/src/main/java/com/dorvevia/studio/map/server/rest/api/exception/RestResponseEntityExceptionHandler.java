/*
 * Maps exceptions from the REST controllers to HTTP responses. Each handler logs the exception,
 * wraps a short title and a detail (the message or the binding errors) in a GenericErrorResponse,
 * and returns it with a fixed status. The overrides reshape how the Spring base class handles
 * bind, validation and unsupported-method errors. The @ExceptionHandler methods cover application
 * exceptions and, last, any other Exception. Spring picks the handler whose declared type is
 * closest to the thrown exception, so the Exception catch-all only answers what no other handler
 * claims. Some handlers go through handleExceptionInternal; others build the ResponseEntity
 * directly.
 */
package com.dorvevia.studio.map.server.rest.api.exception;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.exception.AuthenticationException;

import java.util.Set;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

/**
 * As a RestControllerAdvice, it applies to exceptions thrown by every controller, and the returned
 * body is written as the response payload.
 */
@RestControllerAdvice
public class RestResponseEntityExceptionHandler extends ResponseEntityExceptionHandler
{

    // 400

    @Override
    protected ResponseEntity<Object> handleBindException(final BindException ex, final HttpHeaders headers,
        final HttpStatus status, final WebRequest request)
    {
        // The incoming headers and status are ignored, and the response always gets fresh headers
        // and 400. The title comes from the bound object's name: a target named imageInfo gives
        // "Invalid imageInfo", with every field and global error as the detail.
        logger.error("400 Status Code", ex);
        final BindingResult result = ex.getBindingResult();
        final GenericErrorResponse bodyOfResponse = new GenericErrorResponse("Invalid " + result.getObjectName(),
            result.getAllErrors());
        return this.handleExceptionInternal(ex, bodyOfResponse, new HttpHeaders(), HttpStatus.BAD_REQUEST, request);
    }

    // 400

    @Override
    protected ResponseEntity<Object> handleMethodArgumentNotValid(final MethodArgumentNotValidException ex,
        final HttpHeaders headers, final HttpStatus status, final WebRequest request)
    {
        // Same shape as the bind handler: request-body validation failures become 400 with the
        // binding errors listed.
        logger.error("400 Status Code", ex);
        final BindingResult result = ex.getBindingResult();
        final GenericErrorResponse bodyOfResponse = new GenericErrorResponse("Invalid " + result.getObjectName(),
            result.getAllErrors());
        return this.handleExceptionInternal(ex, bodyOfResponse, new HttpHeaders(), HttpStatus.BAD_REQUEST, request);
    }

    // 405

    @Override
    protected ResponseEntity<Object> handleHttpRequestMethodNotSupported(final HttpRequestMethodNotSupportedException ex,
        final HttpHeaders headers, final HttpStatus status, final WebRequest request)
    {
        // Logged as a warning on the base class's pageNotFoundLogger, without a stack trace,
        // unlike the error-level logs in the other handlers.
        pageNotFoundLogger.warn(ex.getMessage());

        // When the exception lists the methods the URL accepts, they are copied into the Allow
        // header; a null or empty list leaves the header unset.
        final Set<HttpMethod> supportedMethods = ex.getSupportedHttpMethods();
        if (!CollectionUtils.isEmpty(supportedMethods))
        {
            headers.setAllow(supportedMethods);
        }
        final GenericErrorResponse bodyOfResponse = new GenericErrorResponse("HTTP method not supported",
            ex.getMessage());
        // Unlike the other overrides, this keeps the incoming headers and status, so the status
        // chosen by the base class reaches the client together with the Allow header.
        return this.handleExceptionInternal(ex, bodyOfResponse, headers, status, request);
    }

    // 403

    @ExceptionHandler(AccessDeniedException.class)
    public ResponseEntity<Object> handleAccessDeniedException(final RuntimeException ex, final WebRequest request)
    {
        // The detail is fixed text, so the exception message (for example "Invalid session" from
        // SessionContextManager) is logged but never sent to the client.
        logger.error("403 Status Code", ex);
        final GenericErrorResponse bodyOfResponse = new GenericErrorResponse("Access not authorized",
            "Accessing the resource you were trying to reach is forbidden");
        return this.handleExceptionInternal(ex, bodyOfResponse, new HttpHeaders(), HttpStatus.FORBIDDEN, request);
    }

    // 404

    @ExceptionHandler(ResourceNotFoundException.class)
    public ResponseEntity<Object> handleResourceNotFound(final RuntimeException ex, final WebRequest request)
    {
        // The exception message is returned as the detail, so whatever the thrower put there is
        // visible to the client.
        logger.error("404 Status Code", ex);
        final GenericErrorResponse bodyOfResponse = new GenericErrorResponse("Resource not found", ex.getMessage());
        return this.handleExceptionInternal(ex, bodyOfResponse, new HttpHeaders(), HttpStatus.NOT_FOUND, request);
    }

    // 405

    @ExceptionHandler(ContextNotLoadedException.class)
    public ResponseEntity<Object> handleContextNotLoaded(final RuntimeException ex, final WebRequest request)
    {
        // A missing context gets 405, the same code as an unsupported HTTP method; the two cases
        // are told apart only by the title in the body.
        logger.error("405 Status Code", ex);
        final GenericErrorResponse bodyOfResponse = new GenericErrorResponse("Context not loaded", ex.getMessage());
        return this.handleExceptionInternal(ex, bodyOfResponse, new HttpHeaders(), HttpStatus.METHOD_NOT_ALLOWED,
            request);
    }

    // 500

    /**
     * 500 Internal server error when a {@link RepositoryException} is caught.
     *
     * @param ex the exception to handle
     * @param request the current request
     * @return a response entity with a {@link HttpStatus} INTERNAL_SERVER_ERROR with the {@link GenericErrorResponse}
     *         body containing error information
     */
    @ExceptionHandler(RepositoryException.class)
    public ResponseEntity<Object> handleRepositoryException(final RuntimeException ex, final WebRequest request)
    {
        // This and the following handlers build the ResponseEntity directly instead of calling
        // handleExceptionInternal, so nothing that method does, nor any override of it, applies to
        // these responses.
        logger.error("500 Status Code", ex);
        final GenericErrorResponse bodyOfResponse = new GenericErrorResponse("Repository error occurred",
            ex.getMessage());
        return new ResponseEntity<>(bodyOfResponse, new HttpHeaders(), HttpStatus.INTERNAL_SERVER_ERROR);
    }

    // 401

    /**
     * 401 Unauthorized error when an {@link AuthenticationException} is caught
     *
     * @param ex the exception to handle
     * @param request the current request
     * @return a response entity with a {@link HttpStatus} UNAUTHORIZED with the {@link GenericErrorResponse} body
     *         containing error information
     */
    @ExceptionHandler(AuthenticationException.class)
    public ResponseEntity<Object> handleAuthenticationException(final Exception ex, final WebRequest request)
    {
        // Authentication failures answer 401 with the exception message as the detail.
        logger.error("401 Status Code", ex);
        final GenericErrorResponse bodyOfResponse = new GenericErrorResponse("Error during authentication",
            ex.getMessage());
        return new ResponseEntity<>(bodyOfResponse, new HttpHeaders(), HttpStatus.UNAUTHORIZED);
    }

    // 400

    /**
     * 400 Illegal argument error when an {@link IllegalArgumentException} is caught
     *
     * @param ex the exception to handle
     * @param request the current request
     * @return a response entity with a {@link HttpStatus} BAD_REQUEST with the {@link GenericErrorResponse}
     *         body containing error information
     */
    @ExceptionHandler(IllegalArgumentException.class)
    public ResponseEntity<Object> handleIllegalArgumentException(final Exception ex, final WebRequest request)
    {
        // Only the message is logged, so no stack trace is kept for 400 argument errors; the same
        // message is returned as the detail.
        logger.error(ex.getMessage());
        final GenericErrorResponse bodyOfResponse = new GenericErrorResponse("Argument error occurred", ex.getMessage());
        return new ResponseEntity<>(bodyOfResponse, new HttpHeaders(), HttpStatus.BAD_REQUEST);
    }

    // 500

    /**
     * 500 Internal server error when an {@link Exception} is caught
     *
     * @param ex the exception to handle
     * @param request the current request
     * @return a response entity with a {@link HttpStatus} INTERNAL_SERVER_ERROR with the {@link GenericErrorResponse}
     *         body containing error information
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity<Object> handleInternal(final Exception ex, final WebRequest request)
    {
        // Catch-all: any exception not matched by a more specific handler, including unchecked
        // ones from libraries, ends here as 500 with its raw message as the detail.
        logger.error("500 Status Code", ex);
        final GenericErrorResponse bodyOfResponse = new GenericErrorResponse("Technical error occurred", ex.getMessage());
        return new ResponseEntity<>(bodyOfResponse, new HttpHeaders(), HttpStatus.INTERNAL_SERVER_ERROR);
    }

}
