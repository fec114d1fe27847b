/*
 * Declares shared PropertyDescriptor constants, each built from an identifier, a label, an
 * optional category, a value class, a default value, an optional other descriptor and a final
 * boolean flag. Graphic ones pass the GRAPHICS category. Labels are either literal strings or
 * CommonsMessages and ModelMessages fields, read once when the class initializes. Some pass an
 * earlier descriptor as the extra argument, forming chains: IMAGE_SMALL to IMAGE to DEFAULT_IMAGE,
 * CURRENT_DIMENSION through DIMENSION and DEFAULT_DIMENSION to MIN_DIMENSION, CURRENT_POSITION
 * through POSITION to DEFAULT_POSITION, and CURRENT_ZOOM to ZOOM.
 */
package com.dorvevia.studio.client.model.property;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.AlignmentHorizontal;
import com.dorvevia.studio.client.model.AlignmentVertical;
import com.dorvevia.studio.client.model.Line;
import com.dorvevia.studio.client.model.ListOfPos;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;
import com.dorvevia.studio.client.model.StyleTypes;
import com.dorvevia.studio.client.model.messages.ModelMessages;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;

/**
 * Holds only static constants. Static fields initialize in textual order, so a descriptor passed
 * as another's extra argument must be declared above it, and each chain here is declared base
 * first. DEFAULT_POSITION passes null there, so its chain ends with it. The final flag is true on
 * every descriptor whose comment calls it read only, and on several others such as SCOPE and
 * ADDRESS. The protected constructor and the protected GRAPHICS category let a subclass add
 * descriptors in that category.
 */
public class PropertyDescriptors {

	/**
	 * Read Only AObject Property. This property is read only.
	 */
	public static final PropertyDescriptor<Boolean> READ_ONLY = new PropertyDescriptor<Boolean>(
			"readOnly", "Read only", Boolean.class, Boolean.FALSE, true);

	/** Graphics property category **/
	protected static final String GRAPHICS = "Graphics";

	/** Scope association Property. */
	public static final PropertyDescriptor<INode> SCOPE = new PropertyDescriptor<INode>(
			"scope", "Scope", INode.class, null, true);

	/** Last updated Property. */
	public static final PropertyDescriptor<Long> LAST_UPDATED = new PropertyDescriptor<Long>(
			"lastUpdated", "Last updated", Long.class, null, true);

	/** Hidden property classification */
	public static final PropertyDescriptor<Boolean> HIDDEN = new PropertyDescriptor<Boolean>(
			"hidden", "Hidden", GRAPHICS, Boolean.class, Boolean.FALSE, false);

	/** Locked property classification */
	public static final PropertyDescriptor<Boolean> LOCKED = new PropertyDescriptor<Boolean>(
			"locked", "Locked", GRAPHICS, Boolean.class, Boolean.FALSE, false);

	/** Status Is Active Property. */
	public static final PropertyDescriptor<Boolean> ACTIVE = new PropertyDescriptor<Boolean>(
			"active", "Active", Boolean.class, Boolean.TRUE, true);

	/** Opaque property. */
	public static final PropertyDescriptor<Boolean> OPAQUE = new PropertyDescriptor<Boolean>(
			"opaque", CommonsMessages.opaque, GRAPHICS, Boolean.class,
			Boolean.FALSE, false);

	/** Display label property. */
	public static final PropertyDescriptor<Boolean> DISPLAY_LABEL = new PropertyDescriptor<Boolean>(
			"displayLabel", CommonsMessages.displayLabel, Boolean.class,
			Boolean.TRUE, false);

	/** Display image property. */
	public static final PropertyDescriptor<Boolean> DISPLAY_IMAGE = new PropertyDescriptor<Boolean>(
			"displayImage", CommonsMessages.displayImage, GRAPHICS,
			Boolean.class, Boolean.TRUE, false);

	/** Alignment Horizontal property. */
	public static final PropertyDescriptor<AlignmentHorizontal> HORIZONTAL_ALIGNMENT = new PropertyDescriptor<AlignmentHorizontal>(
			"alignmentH", CommonsMessages.alignmentH, GRAPHICS,
			AlignmentHorizontal.class, AlignmentHorizontal.CENTER, false);

	/** Alignment Vertical property. */
	public static final PropertyDescriptor<AlignmentVertical> VERTICAL_ALIGNMENT = new PropertyDescriptor<AlignmentVertical>(
			"alignmentV", CommonsMessages.alignmentV, GRAPHICS,
			AlignmentVertical.class, AlignmentVertical.MIDDLE, false);

	/** Address Property. */
	public static final PropertyDescriptor<String> ADDRESS = new PropertyDescriptor<String>(
			"address", "Address", String.class, "", true);

	/** Context ID Property. */
	public static final PropertyDescriptor<String> CONTEXT_ID = new PropertyDescriptor<String>(
			"contextId", "Context ID", String.class, "", true);

	/** AObject description Property. Descriptive Label. */
	public static final PropertyDescriptor<String> DESCRIPTION = new PropertyDescriptor<String>(
			"description", ModelMessages.propertyDescription, String.class, "",
			false);

	/** Image Default Property */
	public static final PropertyDescriptor<String> DEFAULT_IMAGE = new PropertyDescriptor<String>(
			"imageDefault", CommonsMessages.imageDefault, GRAPHICS,
			String.class, null, true);

	/** Image Property */
	public static final PropertyDescriptor<String> IMAGE = new PropertyDescriptor<String>(
			"image", CommonsMessages.image, GRAPHICS, String.class, null,
			DEFAULT_IMAGE, true);

	/** Image Small Property */
	public static final PropertyDescriptor<String> IMAGE_SMALL = new PropertyDescriptor<String>(
			"imageSmall", CommonsMessages.imageSmall, GRAPHICS, String.class,
			null, IMAGE, true);

	/** Line Property */
	public static final PropertyDescriptor<Line> LINE = new PropertyDescriptor<Line>(
			"line", CommonsMessages.line, GRAPHICS, Line.class, null, false);

	/** Layer Property */
	public static final PropertyDescriptor<String> LAYER = new PropertyDescriptor<String>(
			"layer", CommonsMessages.layer, GRAPHICS, String.class, "101",
			false);

	/** Shape Property */
	public static final PropertyDescriptor<String> SHAPE = new PropertyDescriptor<String>(
			"shape", CommonsMessages.shape, GRAPHICS, String.class,
			"rectangle", false);

	/** Alpha Property */
	public static final PropertyDescriptor<Integer> ALPHA = new PropertyDescriptor<Integer>(
			"alpha", CommonsMessages.opacity, GRAPHICS, Integer.class, 150,
			false);

	/** Thickness Property */
	public static final PropertyDescriptor<Integer> THICKNESS = new PropertyDescriptor<Integer>(
			"thickness", CommonsMessages.thickness, GRAPHICS, Integer.class, 1,
			false);

	/** Style Property */
	public static final PropertyDescriptor<TypeDescriptor> STYLE = new PropertyDescriptor<TypeDescriptor>(
			"style", CommonsMessages.style, GRAPHICS, TypeDescriptor.class,
			StyleTypes.DEFAULT_STYLE, false);

	/** Font Property. */
	public static final PropertyDescriptor<StudioFont> FONT = new PropertyDescriptor<StudioFont>(
			"font", ModelMessages.propertyFont, GRAPHICS, StudioFont.class,
			StudioFont.DEFAULT, false);

	/** Color Property. */
	public static final PropertyDescriptor<StudioColor> COLOR = new PropertyDescriptor<StudioColor>(
			"color", ModelMessages.propertyColor, GRAPHICS, StudioColor.class,
			StudioColor.BLACK, false);

	/** Font-Color Property. */
	public static final PropertyDescriptor<StudioColor> FONT_COLOR = new PropertyDescriptor<StudioColor>(
			"fontColor", ModelMessages.propertyFontColor, GRAPHICS,
			StudioColor.class, StudioColor.BLACK, false);

	/** Border-Color Property. */
	public static final PropertyDescriptor<StudioColor> BORDER_COLOR = new PropertyDescriptor<StudioColor>(
			"borderColor", ModelMessages.propertyBorderColor, GRAPHICS,
			StudioColor.class, StudioColor.BLACK, false);

	/** Minimum Dimension Property. Read Only */
	public static final PropertyDescriptor<Pos> MIN_DIMENSION = new PropertyDescriptor<Pos>(
			"dimMin", CommonsMessages.dimenesionMin, GRAPHICS, Pos.class,
			Pos.NULL, true);

	/** Default Dimension Property. Read Only */
	public static final PropertyDescriptor<Pos> DEFAULT_DIMENSION = new PropertyDescriptor<Pos>(
			"dimDefault", CommonsMessages.dimenesionDefault, GRAPHICS,
			Pos.class, null, MIN_DIMENSION, true);

	/** Dimension Property. */
	public static final PropertyDescriptor<Pos> DIMENSION = new PropertyDescriptor<Pos>(
			"dim", CommonsMessages.dimenesion, GRAPHICS, Pos.class, Pos.NULL,
			DEFAULT_DIMENSION, false);

	/** Current Dimension Property. Read Only */
	public static final PropertyDescriptor<Pos> CURRENT_DIMENSION = new PropertyDescriptor<Pos>(
			"dimCurrent", CommonsMessages.dimenesionCurrent, GRAPHICS,
			Pos.class, Pos.NULL, DIMENSION, true);

	/** Default Position Property. Read Only */
	public static final PropertyDescriptor<Pos> DEFAULT_POSITION = new PropertyDescriptor<Pos>(
			"posDefault", CommonsMessages.positionDefault, GRAPHICS,
			Pos.class, Pos.NULL, null, true);

	/** Position Property. */
	public static final PropertyDescriptor<Pos> POSITION = new PropertyDescriptor<Pos>(
			"pos", CommonsMessages.position, GRAPHICS, Pos.class, Pos.NULL,
			DEFAULT_POSITION, false);

	/** Current Position Property. Read Only */
	public static final PropertyDescriptor<Pos> CURRENT_POSITION = new PropertyDescriptor<Pos>(
			"posCurrent", CommonsMessages.positionCurrent, GRAPHICS,
			Pos.class, Pos.NULL, POSITION, true);

	/** Zoom Level Property. */
	public static final PropertyDescriptor<Double> ZOOM = new PropertyDescriptor<Double>(
			"zoom", CommonsMessages.zoom, GRAPHICS, Double.class, 1.,
			false);

	/** Current Zoom level */
	public static final PropertyDescriptor<Double> CURRENT_ZOOM = new PropertyDescriptor<Double>(
			"zoomCurrent", CommonsMessages.zoomCurrent, GRAPHICS, Double.class,
			1., ZOOM, true);

	/** Points Property */
	public static final PropertyDescriptor<ListOfPos> POINTS = new PropertyDescriptor<ListOfPos>(
			"points", "Points", GRAPHICS, ListOfPos.class, ListOfPos.EMPTY,
			false);

	/** Bendpoints Property */
	public static final PropertyDescriptor<ListOfPos> BENDPOINTS = new PropertyDescriptor<ListOfPos>(
			"bendpoints", "Bendpoints", GRAPHICS, ListOfPos.class,
			ListOfPos.EMPTY, false);

	/** Previous Id Property */
	public static final PropertyDescriptor<Long> PREVIOUS_ID = new PropertyDescriptor<Long>(
			"previousId", "Previous Id", Long.class, null, false);

	/**
	 * A Boolean with no category, default FALSE and final flag false. Its label is a literal
	 * string, not a field of the message classes.
	 */
	public static final PropertyDescriptor<Boolean> NEED_UPDATE = new PropertyDescriptor<Boolean>(
			"needUpdate", "need update", Boolean.class, Boolean.FALSE, false);

	/**
	 * Shaped like NEED_UPDATE, with the same class, default, flag and kind of label, but it has
	 * its own identifier, needReplacement.
	 */
	public static final PropertyDescriptor<Boolean> NEED_REPLACEMENT = new PropertyDescriptor<Boolean>(
			"needReplacement", "need replacement", Boolean.class, Boolean.FALSE, false);

	/**
	 * Protected constructor
	 */
	protected PropertyDescriptors() {
	}
}
