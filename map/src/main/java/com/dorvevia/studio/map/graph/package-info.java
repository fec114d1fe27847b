/**
 * Binds this package's JAXB types to the graph XML namespace by default.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/graph")
package com.dorvevia.studio.map.graph;

import javax.xml.bind.annotation.XmlSchema;
