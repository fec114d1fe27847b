/*
 * Holds one imported connection: its source and target object ids, owning view, category, host and
 * service ids, and an optional template id, plus its inherited properties. The id is final and
 * fixed by the constructor. The other fields start at Java defaults and are filled through
 * setters.
 */
package com.dorvevia.studio.map.client.importmap3.extractor.model.map3;

public class Link extends AbstractMap3Object {
	
	private int type;
	/**
	 * Host and service ids are ints while the other ids are longs, so values outside the int range
	 * do not fit here.
	 */
	private int hostId;
	private int serviceId;
	/**
	 * Final, with no setter, so a Link keeps the id it was built with.
	 */
	private final long id;
	private long viewId;
	private long sourceId;
	private long targetId;
	private long categoryId;
	/**
	 * Boxed Long, unlike the other ids, so it can be null. It stays null until setTemplateId is
	 * called.
	 */
	private Long templateId;
	private String name; 
	private String alias;
	
	public Link(long id) {
		super();
		this.id = id;
	}
	
	public String getAlias() {
		return alias;
	}

	public long getCategoryId() {
		return categoryId;
	}

	public int getHostId() {
		return hostId;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getServiceId() {
		return serviceId;
	}

	public long getSourceId() {
		return sourceId;
	}

	public long getTargetId() {
		return targetId;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public int getType() {
		return type;
	}

	public long getViewId() {
		return viewId;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public void setHostId(int hostId) {
		this.hostId = hostId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setViewId(long viewId) {
		this.viewId = viewId;
	}
}
