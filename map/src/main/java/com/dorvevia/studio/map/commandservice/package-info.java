/**
 * Gives the command service wrapper types their default JAXB namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/commandService/")
package com.dorvevia.studio.map.commandservice;

import javax.xml.bind.annotation.XmlSchema;
