/*
 * Detailed map as exchanged by the export and import endpoints: the map fields with its root view
 * nested as a full ViewDetail, the URL of its image, the privilege of each ACL group on it and the
 * ACL groups allowed to create maps.
 */
package com.dorvevia.studio.map.server.rest.api.dto.detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MapDetail {

    @ApiModelProperty(position = -1, value = "The id of Map Detail")
    private Long id;
    private String label;
    private String md5;
    private String imageUrl;

    @ApiModelProperty(position = 99, value = "The root view")
    private ViewDetail view;

    private Map<Long, MapPrivilege> accessRules;
    private List<Long> aclGroupCreators;
}
