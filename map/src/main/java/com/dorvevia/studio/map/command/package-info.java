/**
 * Gives this package's JAXB schema types their default XML namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/command")
package com.dorvevia.studio.map.command;

import javax.xml.bind.annotation.XmlSchema;
