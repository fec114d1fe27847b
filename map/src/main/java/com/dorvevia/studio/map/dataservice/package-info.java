/**
 * Binds the JAXB types of this package to the data service XML namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/dataService/")
package com.dorvevia.studio.map.dataservice;

import javax.xml.bind.annotation.XmlSchema;
