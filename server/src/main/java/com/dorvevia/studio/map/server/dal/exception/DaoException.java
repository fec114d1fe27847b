/*
 * Checked exception for data access failures, created with or without a message.
 */
package com.dorvevia.studio.map.server.dal.exception;

public class DaoException extends Exception {

    private static final long serialVersionUID = -8089599708101028887L;

    public DaoException() {
        super();
    }

    public DaoException(String message) {
        super(message);
    }

}
