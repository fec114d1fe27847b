/**
 * Gives this package's bound schema types the resourceService namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/resourceService/")
package com.dorvevia.studio.map.resourceservice;

import javax.xml.bind.annotation.XmlSchema;
