package com.dorvevia.studio.map.server.business.service;

import java.util.Optional;

/**
 * The business service used to handle the metadata associated with the data.
 */
public interface DataBusinessService {

	/**
	 * Retrieves the value that is associated with a key. Returns null if this key
	 * has no value.
	 * 
	 * @param key
	 * @return
	 */
	String getData(String key);

	/**
	 * Associates a new value with a key. If the key was linked to a value, it is
	 * now associated with this new value.
	 * 
	 * @param key
	 * @param value
	 */
	void setData(String key, String value);

	/**
	 * Removes the value associated with a key. Has no effect if the key is not
	 * linked to any value.
	 * 
	 * @param key
	 */
	void removeData(String key);

	/**
	 * Returns the thumbnail that is associated with a key. Considers the previous
	 * thumbnail as "the new one", in case we want to modify an existing thumbnail.
	 * 
	 * @param key
	 * @return
	 */
	Optional<String> getThumbnailData(String key);
}
