/*
 * JAXB root element getAclGroups carrying a list of long ids. Because of field access, JAXB reads
 * and writes the ids field directly rather than going through getIds.
 */
package com.dorvevia.studio.map.aclservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ids" })
@XmlRootElement(name = "getAclGroups")
public class GetAclGroups {

    @XmlElement(type = Long.class)
    protected List<Long> ids;

    // Returns the live list, creating it on the first call; there is no setter, so callers add ids
    // to this list.
    public List<Long> getIds() {
        if (ids == null) {
            ids = new ArrayList<Long>();
        }
        return this.ids;
    }

}
