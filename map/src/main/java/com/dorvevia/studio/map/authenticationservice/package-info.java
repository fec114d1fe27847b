/**
 * Binds this package's request and response wrapper elements to the authentication service
 * namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/authenticationService/")
package com.dorvevia.studio.map.authenticationservice;

import javax.xml.bind.annotation.XmlSchema;
