/*
 * Maps nodes to JSON objects with "type" and "id" fields, and reads those two fields from JSON.
 */
package com.dorvevia.studio.client.json;

import com.dorvevia.studio.client.model.node.INode;
import com.eclipsesource.json.JsonObject;

public class JSONMapper {
	
	public static INode jsonToNode(JsonObject json) {
		// A missing key yields the -1 default, and the method then returns null.
		int typeId = json.getInt("type", -1);
		if (typeId == -1) {
			return null;
		}
		long id = json.getLong("id", -1);
		if (id == -1) {
			return null;
		}
		
		return null;
		
	}
	
	public static JsonObject nodeToJson(INode node) {
		JsonObject json = new JsonObject();
		json.set("type", node.getType().getId());
		json.set("id", node.getId());
		return json;
	}

}
