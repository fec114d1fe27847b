package com.dorvevia.studio.map.element;

import com.dorvevia.studio.map.commons.BaseModelDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ElementDto complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ElementDto">
 *   &lt;complexContent>
 *     &lt;extension base="{http://map.studio.dorvevia.com/commons}BaseModelDto">
 *       &lt;sequence>
 *         &lt;element name="elementRelations" type="{http://map.studio.dorvevia.com/element}ElementRelationDto" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElementDto", propOrder = {
    "elementRelations"
})
public class ElementDto
    extends BaseModelDto
{

    protected List<ElementRelationDto> elementRelations;

    /**
     * Objects of the following type(s) are allowed in the list {@link ElementRelationDto }
     * 
     * 
     */
    public List<ElementRelationDto> getElementRelations() {
        if (elementRelations == null) {
            elementRelations = new ArrayList<ElementRelationDto>();
        }
        return this.elementRelations;
    }

}
