/**
 * Gives every element in this package the same XML namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/preferenceService/")
package com.dorvevia.studio.map.preferenceservice;

import javax.xml.bind.annotation.XmlSchema;
