/**
 * Puts every JAXB-bound class of this package into the gate service XML namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/gateService/")
package com.dorvevia.studio.map.gateservice;

import javax.xml.bind.annotation.XmlSchema;
