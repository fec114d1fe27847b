/*
 * Holds the identity returned by an authentication reply: session, user, expiry, two version
 * strings, two token strings, a slot and a super-admin flag. Most setters are protected, so only
 * this package, where CSIdentityFactory fills the object, or a subclass can set them. setMapToken
 * is the one public setter.
 */
package com.dorvevia.studio.map.client.importmap3.map3.model.authentication;

public class CSIdentity {
	
	/**
	 * session id
	 */
	private String sessionId;
	
	/**
	 * user id
	 */
	private String userId;
	
	/**
	 * token expiration
	 */
	private String expire;
	
	/**
	 * version of map
	 */
	private String versionMap;
	
	/**
	 * version of centreon
	 */
	private String versionCentreon;
	
	/**
	 * mapbox access token
	 */
	private String apiToken;
	
	/**
	 * mapbox map project id
	 */
	private String mapToken;
	/**
	 * Has a setter but no getter, so from outside it shows only in toString.
	 */
	private String slot;
	
	/**
	 * is super admin
	 */
	private boolean superAdmin;

	public String getApiToken() {
		return apiToken;
	}

	public String getExpire() {
		return expire;
	}

	public String getMapToken() {
		return mapToken;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public String getVersionCentreon() {
		return versionCentreon;
	}

	public String getVersionMap() {
		return versionMap;
	}

	/**
	 * The only public setter, so code outside the package can replace the map token after parsing.
	 */
	public void setMapToken(String mapBoxMapProjectId) {
		this.mapToken = mapBoxMapProjectId;
	}

	/**
	 * Lists every field, including slot and superAdmin, which have no getters. apiToken and
	 * mapToken are printed under labels that differ from their field names.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CSIdentity [sessionId=");
		builder.append(sessionId);
		builder.append(", userId=");
		builder.append(userId);
		builder.append(", expire=");
		builder.append(expire);
		builder.append(", versionMap=");
		builder.append(versionMap);
		builder.append(", versionCentreon=");
		builder.append(versionCentreon);
		builder.append(", mapBoxAccesToken=");
		builder.append(apiToken);
		builder.append(", mapBoxMapProjectId=");
		builder.append(mapToken);
		builder.append(", slot=");
		builder.append(slot);
		builder.append(", superAdmin=");
		builder.append(superAdmin);
		builder.append("]");
		return builder.toString();
	}

	protected void setApiToken(String apitoken) {
		this.apiToken = apitoken;
	}

	protected void setExpire(String expire) {
		this.expire = expire;
	}

	protected void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	protected void setSlot(String slot) {
		this.slot = slot;
	}

	/**
	 * The factory passes Boolean.parseBoolean of the attribute. Only "true", in any case, gives
	 * true, and a missing attribute gives false.
	 */
	protected void setSuperAdmin(boolean superAdmin) {
		this.superAdmin = superAdmin;
	}

	protected void setUserId(String userId) {
		this.userId = userId;
	}

	protected void setVersionCentreon(String versionCentreon) {
		this.versionCentreon = versionCentreon;
	}

	protected void setVersionMap(String versionMap) {
		this.versionMap = versionMap;
	}
}
