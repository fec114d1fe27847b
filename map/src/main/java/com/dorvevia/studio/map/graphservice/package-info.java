/**
 * Binds this package's JAXB types to the graphService XML namespace by default.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/graphService/")
package com.dorvevia.studio.map.graphservice;

import javax.xml.bind.annotation.XmlSchema;
