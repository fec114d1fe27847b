/*
 * Builds a tooltip for a link node, reading every displayed value from the target of the wrapped
 * relation. createContent adds four sections to the parent in turn: a header tinted with the
 * colour of the node's own status, the status output text, a four-column grid with last change,
 * last check, state duration and status type, and a line chart. The chart data comes from a
 * GraphWebService created from the Eclipse context kept by the constructor, queried with the
 * node's resource id, a period, a point count and, for metric links, the metric labels. The
 * tooltip size is fixed at 480 by 360.
 */
package com.dorvevia.studio.map.client.elements.model.ui.tooltips;

import com.dorvevia.studio.client.chart.ChartComposite;
import com.dorvevia.studio.client.chart.LinesChart;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.ListOfMetricLine;
import com.dorvevia.studio.client.model.StudioColor;
import com.dorvevia.studio.client.model.StudioFont;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.tooltips.ATooltip;
import com.dorvevia.studio.client.utils.DateUtils;
import com.dorvevia.studio.map.client.elements.GraphUtils;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.LinkType;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.status.GraphWebService;
import com.dorvevia.studio.map.client.status.model.GraphData;
import com.dorvevia.studio.map.client.status.model.GraphPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;
import com.dorvevia.studio.map.client.status.model.StatusType;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LinkTooltip extends ATooltip {

    /** Largeur du tooltip. */
    private static final int TOOLTIP_WIDTH = 480;
    /** Hauteur du tooltip. */
    private static final int TOOLTIP_HEIGHT = 360;
    /** Taille du texte pour le titre des graphiques. */
    private static final int GRAPH_TITLE_FONT_SIZE = 8;
    /** Taille du texte pour les axes des graphiques. */
    private static final int GRAPH_AXES_FONT_SIZE = 6;

    /** Fonte du resourceName. */
    private static final StudioFont TITLE_FONT = new StudioFont("Calibri", 12, StudioFont.Style.BOLD);
    /** Fonte des valeurs des infos. */
    private static final StudioFont VALUE_FONT = new StudioFont("Calibri", 9, StudioFont.Style.NORMAL);

    /** Fonte des noms des infos. */
    private static final StudioFont LABEL_FONT = new StudioFont("Calibri", 9, StudioFont.Style.BOLD);

    /** Parser de date .*/
    private static final SimpleDateFormat DATE_PARSER = new SimpleDateFormat("yyyy:MM:dd - HH:mm:ss");

    /** Contexte eclipse. */
    private final IEclipseContext context;

    /**
     * Constructeur.
     *
     * @param relation la relation du tooltip
     * @param context  le contexte eclipse
     */
    protected LinkTooltip(INodeRelation relation, IEclipseContext context) {
        super(relation);
        // Kept only for getLinesChart, which needs it to build the GraphWebService by injection.
        this.context = context;
    }

    @Override
    public void createContent(Composite parent) {
        parent.setBackground(StudioColor.LIGHT_GREY.toSWT());

        // The sections are added to parent in the order of these calls, so reordering them changes
        // the order in which header, output, infos and chart appear.
        this.createHeaderSection(parent);
        this.createOutputSection(parent);
        this.createInfosSection(parent);
        this.createGraphSection(parent);

    }

    @Override
    public Point getSize() {
        // A fixed size regardless of content; long output text or a wide chart must fit inside 480
        // by 360.
        return new Point(TOOLTIP_WIDTH, TOOLTIP_HEIGHT);
    }

    private void createGraphSection(Composite parent) {
        // Section principale (tous les graphiques).
        Composite graphSection = SWTUtils.createComposite(parent, 1, true);
        graphSection.setLayoutData(SWTUtils.createGridDataFill());
        graphSection.setLayout(new GridLayout(1, true));
        // White is set here so the chart area stands apart from the light grey background that
        // createContent gives the parent.
        graphSection.setBackground(new StudioColor(0xff, 0xff, 0xff).toSWT());
        INode aLink = this.relation.getTarget();
        LinkType linkType = aLink.getProperty(ElementPropertyDescriptors.LINK_TYPE);
        ArrayList<String> soughtMetricLabels = new ArrayList<>();
        // Metric labels are collected only for METRIC links: the source label always, the target
        // label too when the link is flagged as double; for any other link type the list passed to
        // getLinesChart stays empty.
        if (LinkType.METRIC == linkType) {
            String metricSource = aLink.getProperty(ElementPropertyDescriptors.METRIC_SOURCE);
            soughtMetricLabels.add(metricSource);
            Boolean linkIsDouble = aLink.getProperty(ElementPropertyDescriptors.LINK_IS_DOUBLE);
            if (linkIsDouble) {
                String metricTarget = aLink.getProperty(ElementPropertyDescriptors.METRIC_TARGET);
                soughtMetricLabels.add(metricTarget);
            }
        }
        // Fetches the chart data from the graph service before the chart widget is created.
        LinesChart linesChart = this.getLinesChart(soughtMetricLabels);

        // Construction graphique ligne.
        ChartComposite chart = new ChartComposite(graphSection, linesChart);
        chart.setLayoutData(SWTUtils.createGridDataFill());
    }

    private void createHeaderSection(Composite parent) {
        //===== Header content
        Composite headerSection = SWTUtils.createComposite(parent, 1, true);
        headerSection.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        headerSection.setLayout(new GridLayout(1, true));

        INode aLink = this.relation.getTarget();

        // The header colour comes from the node stored under STATUS_OWN, read through its COLOR
        // property.
        INode ownStatus = aLink.getProperty(StatusPropertyDescriptors.STATUS_OWN);
        StudioColor statutColor = ownStatus.getProperty(PropertyDescriptors.COLOR);

        // The same colour is applied to the section and to both labels below so the labels do not
        // show a different background over the tinted header.
        headerSection.setBackground(statutColor.toSWT());

        // Element name.
        Label resourceNameLabel = new Label(headerSection, SWT.CENTER);
        resourceNameLabel.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        resourceNameLabel.setFont(TITLE_FONT.toSWT());
        resourceNameLabel.setBackground(statutColor.toSWT());
        // First line shows the resource name, second line the parent resource name, both centred.
        resourceNameLabel.setText(aLink.getProperty(ResourcePropertyDescriptors.RESOURCE_NAME));
        // Service description.
        Label serviceDescriptionLabel = new Label(headerSection, SWT.CENTER);
        serviceDescriptionLabel.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        serviceDescriptionLabel.setFont(VALUE_FONT.toSWT());
        serviceDescriptionLabel.setBackground(statutColor.toSWT());
        serviceDescriptionLabel.setText(aLink.getProperty(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME));
    }

    private void createInfosSection(Composite parent) {
        // Section principale (toutes les informations techniques).
        Composite infosSection = SWTUtils.createComposite(parent, 4, true);
        infosSection.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        // Four equal columns hold two label/value pairs per row; the eight labels below fill the
        // grid cell by cell in creation order, giving last change and last check on the first row
        // and duration and status type on the second.
        infosSection.setLayout(new GridLayout(4, true));
        /*==================================================================================================================================
        | infosSection :
        |
        |
        |
        |    Last change:                         Last check:
        |    Current state duration:              State type:
        |
        |
        |=================================================================================================================================*/
        // ==== Colonne 1
        // ==== Ligne 1

        // Last change.
        Label topLeftLabel = new Label(infosSection, SWT.RIGHT);
        topLeftLabel.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        topLeftLabel.setFont(LABEL_FONT.toSWT());
        // Caption text is built from the descriptor's label followed by " : ".
        topLeftLabel.setText(StatusPropertyDescriptors.STATUS_LAST_CHANGE.label + " : ");

        INode aLink = this.relation.getTarget();

        // Last change value.
        Label topLeftValue = new Label(infosSection, SWT.LEFT);
        topLeftValue.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        topLeftValue.setFont(VALUE_FONT.toSWT());
        Date lastChange = aLink.getProperty(StatusPropertyDescriptors.STATUS_LAST_CHANGE);
        Optional<Date> optionalLastChange = Optional.ofNullable(lastChange);
        SimpleDateFormat changeFormat = DATE_PARSER;
        // When the node has no last change date, the value label is still created but left empty,
        // which keeps the following cells in their columns.
        optionalLastChange.map(date -> changeFormat.format(date)).ifPresent(text -> topLeftValue.setText(text));

        // ==== Colonne 2
        // ==== Ligne 1

        // Last check
        Label topRightLabel = new Label(infosSection, SWT.RIGHT);
        topRightLabel.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        topRightLabel.setFont(LABEL_FONT.toSWT());
        topRightLabel.setText(StatusPropertyDescriptors.CHECK_LAST.label + " : ");

        // Last check value.
        Label topRightValue = new Label(infosSection, SWT.LEFT);
        topRightValue.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        topRightValue.setFont(VALUE_FONT.toSWT());
        Date lastCheck = aLink.getProperty(StatusPropertyDescriptors.CHECK_LAST);
        Optional<Date> optionalLastCheck = Optional.ofNullable(lastCheck);
        SimpleDateFormat checkFormat = DATE_PARSER;
        // Same pattern as the last change value: formatted with the shared DATE_PARSER pattern
        // "yyyy:MM:dd - HH:mm:ss" when present, empty otherwise.
        optionalLastCheck.map(date -> checkFormat.format(date)).ifPresent(text -> topRightValue.setText(text));

        // ==== Ligne 2

        // Current State duration label.
        Label botLeftLabel = new Label(infosSection, SWT.RIGHT);
        botLeftLabel.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        botLeftLabel.setFont(LABEL_FONT.toSWT());
        botLeftLabel.setText(StatusPropertyDescriptors.STATUS_CURRENT_STATE_DURATION.label + " : ");

        // Current State duration value.
        Label botLeftValue = new Label(infosSection, SWT.LEFT);
        botLeftValue.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        botLeftValue.setFont(VALUE_FONT.toSWT());

        // The duration is derived from the last change date, so it is left empty whenever that
        // date is missing.
        if (lastChange != null) {
            // Both ends of the interval use the system default zone, because the end is
            // LocalDateTime.now() in that zone.
            LocalDateTime lastChangeDateTime = LocalDateTime.ofInstant(lastChange.toInstant(), ZoneId.systemDefault());
            // The interval ends at the moment the tooltip content is built and is not refreshed
            // afterwards.
            String stateDuration = DateUtils.formatTimeInterval(lastChangeDateTime, LocalDateTime.now());
            botLeftValue.setText(stateDuration);
        }

        // ==== Colonne 2

        // ==== Ligne 2

        // State type label.
        Label botRightLabel = new Label(infosSection, SWT.RIGHT);
        botRightLabel.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        botRightLabel.setFont(LABEL_FONT.toSWT());
        botRightLabel.setText(StatusPropertyDescriptors.STATUS_TYPE.label + " : ");

        // State type value.
        Label botRightValue = new Label(infosSection, SWT.LEFT);
        botRightValue.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        botRightValue.setFont(VALUE_FONT.toSWT());
        StatusType statutType = aLink.getProperty(StatusPropertyDescriptors.STATUS_TYPE);
        // Shows the status type through its toString, or nothing when the node has no type.
        Optional.ofNullable(statutType).map(StatusType::toString).ifPresent(text -> botRightValue.setText(text));
    }

    private void createOutputSection(Composite parent) {
        // Section de la sortie du statut.
        Composite outputSection = SWTUtils.createComposite(parent, 1, true);
        outputSection.setLayoutData(SWTUtils.createGridDataHorizontalFill());
        outputSection.setLayout(new GridLayout(1, true));

        // Output description value.
        Label outputValue = new Label(outputSection, SWT.CENTER | SWT.WRAP);
        // Centred both ways and grabbing spare space, with SWT.WRAP so long output text breaks
        // across lines.
        outputValue.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
        outputValue.setFont(VALUE_FONT.toSWT());
        String output = relation.getTarget().getProperty(StatusPropertyDescriptors.STATUS_OUTPUT);
        // A null output leaves the label empty but still occupying its section.
        Optional.ofNullable(output).ifPresent(text -> outputValue.setText(text));
    }

    /**
     * Retourne le {@link LinesChart} à afficher.
     *
     * @param soughtMetricLabels les labels de metrics à afficher
     * @return le {@link LinesChart}
     */
    private LinesChart getLinesChart(List<String> soughtMetricLabels) {

        // A new service instance is created and injected from the stored context on each call.
        GraphWebService service = ContextInjectionFactory.make(GraphWebService.class, this.context);

        INode aLink = this.relation.getTarget();
        long serviceId = aLink.getProperty(ElementPropertyDescriptors.RESOURCE_ID);
        // The stored period value is multiplied by 60 * 60 before the query, so a value of 24
        // becomes 86400.
        int period = aLink.getProperty(GraphPropertyDescriptors.LINE_CHART_PERIOD).intValue() * 60 * 60;
        Integer points = aLink.getProperty(GraphPropertyDescriptors.LINE_CHART_NB_POINTS);

        // Récupérer les données du graphique.
        GraphData graphData = service.getGraph(serviceId, period, points, soughtMetricLabels);

        // Construction du graphique.
        LinesChart lineChart = new LinesChart().setDates(graphData.getTimesInMilliAsArray())
                .setLines(GraphUtils.getLinesFromGraph(graphData))
                .setShowGrid(aLink.getProperty(GraphPropertyDescriptors.CHART_SHOW_GRID))
                .setStack(aLink.getProperty(GraphPropertyDescriptors.CHART_STACK))
                .setMarkerSize(aLink.getProperty(GraphPropertyDescriptors.CHART_MARKER_SIZE))
                .setMarkerStyle(aLink.getProperty(GraphPropertyDescriptors.CHART_MARKER_STYLE))
                .setShowThreshold(aLink.getProperty(GraphPropertyDescriptors.CHART_DISPLAY_THRESHOLD))
                .setFill(aLink.getProperty(GraphPropertyDescriptors.CHART_FILL_LINES))
                .setTitle(aLink.getLabel());
        lineChart.refreshLines(ListOfMetricLine.EMPTY);

        // Legend and title share the 8-point size, while the axes use the smaller 6-point size to
        // fit the fixed tooltip area.
        lineChart.setLegendFontSize(GRAPH_TITLE_FONT_SIZE);
        lineChart.setTitleFontSize(GRAPH_TITLE_FONT_SIZE);
        lineChart.setAxesFontSize(GRAPH_AXES_FONT_SIZE);
        return lineChart;
    }

}
