/**
 * Gives the status package's bound schema types the status namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/status")
package com.dorvevia.studio.map.status;

import javax.xml.bind.annotation.XmlSchema;
