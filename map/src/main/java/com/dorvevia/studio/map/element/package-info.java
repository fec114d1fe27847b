/**
 * Binds the JAXB types of this package, such as ElementDto, to the element XML namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/element")
package com.dorvevia.studio.map.element;

import javax.xml.bind.annotation.XmlSchema;
