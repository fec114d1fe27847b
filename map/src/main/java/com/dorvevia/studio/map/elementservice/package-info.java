/**
 * Puts every JAXB-bound class of this package into the element service XML namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/elementService/")
package com.dorvevia.studio.map.elementservice;

import javax.xml.bind.annotation.XmlSchema;
