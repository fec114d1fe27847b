/*
 * Empty JAXB root element getServerVersion; it has no fields, so the message is the element name
 * alone.
 */
package com.dorvevia.studio.map.authenticationservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "getServerVersion")
public class GetServerVersion {

}
