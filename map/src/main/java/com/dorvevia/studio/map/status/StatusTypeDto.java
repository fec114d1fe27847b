package com.dorvevia.studio.map.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StatusTypeDto complex type: the element type of {@link ArrayOfStatusTypeDto }.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusTypeDto")
public class StatusTypeDto {

}
