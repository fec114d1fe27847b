/**
 * Places every JAXB type in this package in the ACL schema namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/acl")
package com.dorvevia.studio.map.acl;

import javax.xml.bind.annotation.XmlSchema;
