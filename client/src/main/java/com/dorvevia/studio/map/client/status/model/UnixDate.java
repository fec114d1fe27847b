/*
 * A java.util.Date subclass adding no behaviour; both constructors just delegate to Date's.
 */
package com.dorvevia.studio.map.client.status.model;

import java.util.Date;

public class UnixDate extends Date {

    private static final long serialVersionUID = -8365275383515794478L;

    public UnixDate() {
        super();
    }

    public UnixDate(final long l) {
        super(l);
    }
}
