/**
 * Places this package's wrapper types in the ACL service namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/aclService/")
package com.dorvevia.studio.map.aclservice;

import javax.xml.bind.annotation.XmlSchema;
