/*
 * Holds the placement and look of one element on a view. It covers position (the top-left abscissa
 * and ordinate), size, label and font settings, colours, border and line settings, and a style.
 * Every field is boxed, so an unset value stays null and, through NON_NULL, is left out of the
 * JSON instead of being sent as a default. ViewDetailConverter reads width, height, abscissa and
 * ordinate from here when it adds an element to a view, and the label when it builds error
 * messages.
 */
package com.dorvevia.studio.map.server.rest.api.dto;

import com.dorvevia.studio.map.server.model.StyleType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

/**
 * ignoreUnknown lets a client send extra properties without making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
public class GraphicalAttribute {
    @ApiModelProperty(value = "Locked element can't be move")
    protected Boolean locked;

    @ApiModelProperty(value = "Term which describes the element")
    protected String label;

    @ApiModelProperty(value = "Whether label should be displayed or not")
    protected Boolean displayLabel;

    @ApiModelProperty(value = "Font style to use")
    protected String font;

    @ApiModelProperty(value = "Font color to use")
    protected String fontColor;

    @ApiModelProperty(value = "Whether we should use status color of the underlying resource instead of font color")
    protected Boolean useFontStatusColor;

    /**
     * Sent as given, with no checks made in this class.
     */
    protected String image;

    protected Boolean displayImage;

    /**
     * The top left x position of the element
     */
    @ApiModelProperty(value = "The top left x position of the element")
    protected Double abscissa;

    /**
     * The top left y position of the element
     */
    @ApiModelProperty(value = "The top left y position of the element")
    protected Double ordinate;

    /**
     * The width of the element
     */
    @ApiModelProperty(value = "The width of the element")
    protected Double width;

    /**
     * The height of the element
     */
    @ApiModelProperty(value = "The height of the element")
    protected Double height;

    /**
     * Whether the width of this element should be equals to its height
     */
    @ApiModelProperty(value = "Whether the width of this element should be equals to its height")
    protected Boolean keepRatio;

    /**
     * Style of horizontal alignment of text for this shape (e.g., left, centered,
     * right)
     */
    @ApiModelProperty(value = "Style of horizontal alignment of text for this shape (e.g., left, centered, right)")
    protected Integer alignmentH;

    /**
     * Style of vertical alignment of text for this shape (e.g., top, centered,
     * down)
     */
    @ApiModelProperty(value = "Style of vertical alignment of text for this shape (e.g., top, centered, down)")
    protected Integer alignmentV;

    /**
     * The color of the element
     */
    @ApiModelProperty(value = "The color of the element")
    protected String color;

    /**
     * Whether the status color should be used or not as a background for
     * this element (i.e., replacing the defined color)
     */
    @ApiModelProperty(value = "Whether the status color should be used or not as a background for this element (i.e., replacing the defined color)")
    protected Boolean useBackgroundStatusColor;

    /**
     * True means the shape is not transparent
     */
    @ApiModelProperty(value = "True means the shape is not transparent")
    protected Boolean opaque;

    /**
     * A free-form string with no allowed values set here.
     */
    protected String layer;

    /**
     * Transparency value that is applied if this shape is not opaque
     */
    @ApiModelProperty(value = "Transparency value that is applied if this shape is not opaque")
    protected Integer alpha;

    /**
     * Color of the border for this shape
     */
    @ApiModelProperty(value = "Color of the border for this shape")
    protected String borderColor;

    /**
     * Line style identifier for this shape (e.g. straight, dashed)
     */
    @ApiModelProperty(value = "Line style identifier for this shape (e.g. straight, dashed)")
    protected Integer line;

    /**
     * The width of lines
     */
    @ApiModelProperty(value = "The width of lines")
    protected Integer thickness;

    /**
     * StyleType is an enum; Jackson reads and writes it by constant name by default, so only ICON,
     * GEOMETRIC and WEATHER are listed for the API.
     */
    @ApiModelProperty(value = "The element's style", allowableValues = "ICON, GEOMETRIC, WEATHER")
    protected StyleType style;

}
