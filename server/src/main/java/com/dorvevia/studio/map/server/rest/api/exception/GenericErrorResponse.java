/*
 * Body of every error answer of the REST API: a short title and a detail, which is either the
 * exception message or the list of binding errors.
 */
package com.dorvevia.studio.map.server.rest.api.exception;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class GenericErrorResponse
{

    private final String title;

    private final Object detail;

}
