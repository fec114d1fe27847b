/*
 * How the line of one metric is drawn in a chart: marker style and size, colour as "r:g:b", and
 * whether it is shown. Its text form is "label,style,size,color,visible", which
 * ListOfMetricLineSerializer reads back.
 */
package com.dorvevia.studio.client.model;

public final class MetricLine {
    private final String label;
    private final String style;
    private final int size;
    private final String color;
    private final boolean visible;

    private MetricLine(final MetricLineBuilder builder) {
        this.label = builder.label;
        this.style = builder.style;
        this.size = builder.size;
        this.color = builder.color;
        this.visible = builder.visible;
    }

    public String getLabel() {
        return label;
    }

    public String getStyle() {
        return style;
    }

    public int getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return label + "," + style + "," + size + "," + color + "," + visible;
    }

    /**
     * Builds a metric line for a metric label.
     */
    public static final class MetricLineBuilder {
        private final String label;
        private String style;
        private int size;
        private String color;
        private boolean visible;

        public MetricLineBuilder(final String label) {
            this.label = label;
        }

        public MetricLineBuilder setStyle(final String style) {
            this.style = style;
            return this;
        }

        public MetricLineBuilder setSize(final int size) {
            this.size = size;
            return this;
        }

        public MetricLineBuilder setColor(final String color) {
            this.color = color;
            return this;
        }

        public MetricLineBuilder setVisible(final boolean visible) {
            this.visible = visible;
            return this;
        }

        public MetricLine build() {
            return new MetricLine(this);
        }
    }
}
