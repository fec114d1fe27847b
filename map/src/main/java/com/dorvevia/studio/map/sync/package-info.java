/**
 * Gives the EventDto type in this package the sync namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/sync")
package com.dorvevia.studio.map.sync;

import javax.xml.bind.annotation.XmlSchema;
