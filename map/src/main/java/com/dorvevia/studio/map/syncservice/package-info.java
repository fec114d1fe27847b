/**
 * Gives this package's root elements the sync service namespace.
 */
@XmlSchema(namespace = "http://map.studio.dorvevia.com/syncService/")
package com.dorvevia.studio.map.syncservice;

import javax.xml.bind.annotation.XmlSchema;
