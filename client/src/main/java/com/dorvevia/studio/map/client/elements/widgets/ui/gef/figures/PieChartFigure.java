/*
 * A chart figure built on a new PieChart, whose getChart returns that model as a PieChart.
 */
package com.dorvevia.studio.map.client.elements.widgets.ui.gef.figures;

import com.dorvevia.studio.client.chart.PieChart;

/**
 * Pie chart figure.
 * 
 */
public class PieChartFigure extends ChartFigure {

    public PieChartFigure() {
        super(new PieChart());
    }
    
    @Override
    public PieChart getChart() {
        return (PieChart) super.getChart();
    }
}
