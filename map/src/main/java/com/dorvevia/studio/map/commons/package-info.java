/**
 * Binds this package's JAXB types, the fault body included, to the commons namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/commons")
package com.dorvevia.studio.map.commons;

import javax.xml.bind.annotation.XmlSchema;
