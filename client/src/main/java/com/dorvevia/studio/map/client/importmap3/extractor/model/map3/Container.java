/*
 * Holds one imported map element: its coordinates, zoom, style and type codes, the view it sits
 * in, its resource id, labels and an activation flag, plus the properties it inherits. Only the id
 * is set by the constructor. Every other field keeps its Java default (0, null or false) until a
 * setter runs. Unlike Link, the id can be changed after construction.
 */
package com.dorvevia.studio.map.client.importmap3.extractor.model.map3;

public class Container extends AbstractMap3Object {
	
	private int coordX;
	private int coordY;
	private int type;
	private int zoom;
	private int style;
	/**
	 * Stored as a long, while the coordinates, zoom, style and type are ints, so values outside
	 * the int range fit only in the two ids.
	 */
	private long viewId;
	private long id;
	private String alias;
	private String police;
	private String pos;
	private String name;
	private String resourceId;
	private String comment;
	private boolean activate;
	
	/**
	 * Calls super() with no properties, so getProperties() returns an empty map until properties
	 * are added.
	 */
	public Container(long id) {
		super();
		this.id = id;
	}
	public String getAlias() {
		return alias;
	}

	public String getComment() {
		return comment;
	}

	public int getCoordX() {
		return coordX;
	}

	public int getCoordY() {
		return coordY;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPolice() {
		return police;
	}

	public String getPos() {
		return pos;
	}

	public String getResourceId() {
		return resourceId;
	}

	public int getStyle() {
		return style;
	}

	public int getType() {
		return type;
	}

	public long getViewId() {
		return viewId;
	}

	public int getZoom() {
		return zoom;
	}

	public boolean isActivate() {
		return activate;
	}

	public void setActivate(boolean activate) {
		this.activate = activate;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCoordX(int coordX) {
		this.coordX = coordX;
	}

	public void setCoordY(int coordY) {
		this.coordY = coordY;
	}

	/**
	 * Replacing the id after construction changes identity for any code that has already stored
	 * this object by its old id.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPolice(String police) {
		this.police = police;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setViewId(long viewId) {
		this.viewId = viewId;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
}
