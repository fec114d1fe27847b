/*
 * A Model whose id can be set after it is constructed.
 */
package com.dorvevia.studio.map.server.model;

public interface ModelInput extends Model {
	
	void setId(long id);

}
