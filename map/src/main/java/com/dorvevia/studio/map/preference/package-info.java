/**
 * Binds this package's JAXB types to the preference XML namespace by default.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/preference")
package com.dorvevia.studio.map.preference;

import javax.xml.bind.annotation.XmlSchema;
