/*
 * The kinds of creation tool, each with its display label, which CustomCreationFactory and
 * ContextCreationToolEntry read.
 */
package com.dorvevia.studio.client.gef.palette;

public enum CreationTool {
	PIE_CHART("Pie chart"),
	LINE_CHART("Line chart"),
	GAUGE("Gauge"),
	OUTPUT("Output"),
	LINK_LEGEND("Link legend"),

	PROCESS("Process"),
	WEATHER("Weather"),
	RESOURCES("Resources"),
	CONTAINER("Container"),

	IMAGE("Image"),
	URL("URL"),
	TEXT("Text"),

	ELLIPSE("Ellipse"),
	TRIANGLE("Triangle"),
	RECTANGLE("Rectangle"),
	POLYGON("Polygon"),

	LINK("Link"),
	LINK_TEMPLATE("Link template");

	public final String label;

	private CreationTool(String label) {
		this.label = label;
	}

}
