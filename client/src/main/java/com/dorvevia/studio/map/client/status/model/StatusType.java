package com.dorvevia.studio.map.client.status.model;

/**
 * The state type of a status: soft until the check confirmed it, then hard.
 */
public enum StatusType {
	SOFT, HARD
}
