/*
 * Checked exception with only a message; Importer catches it from container extraction.
 */
package com.dorvevia.studio.map.client.importmap3;

public class ImportMap3Exception  extends Exception {

	private static final long serialVersionUID = -4826144842774089516L;

	public ImportMap3Exception(String message) {
		super(message);
	}
}
