/*
 * Maps the common resource base type that every resource DTO in the package extends.
 */
package com.dorvevia.studio.map.resource;

import com.dorvevia.studio.map.commons.BaseModelDto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceDto")
@XmlSeeAlso(
{ ResourceHostGroupDto.class, ResourcePollerDto.class, ResourceHostDto.class, ResourceServiceGroupDto.class, ResourceServiceDto.class, ResourceMetaDto.class,
		ResourceBaDto.class })
public class ResourceDto extends BaseModelDto
{

}
