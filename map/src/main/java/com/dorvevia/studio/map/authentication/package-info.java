/**
 * Places every JAXB-bound type of this package in its authentication schema namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/authentication")
package com.dorvevia.studio.map.authentication;

import javax.xml.bind.annotation.XmlSchema;
