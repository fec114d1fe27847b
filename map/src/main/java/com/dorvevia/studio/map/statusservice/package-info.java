/**
 * Gives this package's root elements the status service namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/statusService/")
package com.dorvevia.studio.map.statusservice;

import javax.xml.bind.annotation.XmlSchema;
