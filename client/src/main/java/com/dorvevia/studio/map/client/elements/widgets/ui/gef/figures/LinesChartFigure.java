/*
 * A chart figure fixed to a LinesChart model, whose getChart returns that type without a cast at
 * call sites.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.gef.figures;

import com.dorvevia.studio.client.chart.LinesChart;

/**
 * Lines chart figure.
 * 
 */
public class LinesChartFigure extends ChartFigure {

    public LinesChartFigure() {
        super(new LinesChart());
    }

    @Override
    public LinesChart getChart() {
        return (LinesChart) super.getChart();
    }
}
