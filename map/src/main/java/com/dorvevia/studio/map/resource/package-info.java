/**
 * Sets the XML namespace for every type mapped in this package.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/resource")
package com.dorvevia.studio.map.resource;

import javax.xml.bind.annotation.XmlSchema;
