/*
 * DTO of a service element, with no fields beyond CentreonResource; its type starts as SERVICE,
 * the name CentreonResource registers for this subclass.
 */
package com.dorvevia.studio.map.server.rest.api.dto.resource;

import com.dorvevia.studio.map.server.model.Element;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Service extends CentreonResource {

    private Element type = Element.SERVICE;
}
