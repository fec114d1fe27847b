/*
 * Turns an element's "outputWidgetFormat" text into display text by replacing macros with live
 * values from its status and metrics. Three passes run in a fixed order, each rewriting the text
 * left by the one before: quoted metric macros such as #label@'Steal Time'#, then unquoted metric
 * macros such as #label@cpu#, then status macros such as #checkLatency#. The two lookup tables
 * filled once in the static block map a macro's property name to a function over a metric or over
 * the element's IStatusOwn. Quoted names go first because their pattern accepts '#' inside the
 * quotes, which the unquoted pattern cannot match whole.
 */
package com.dorvevia.studio.map.server.service.cxf.common.mappers;

import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.metric.impl.Metric;
import com.dorvevia.studio.map.server.model.resource.ResourceStatusProperties;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutputRealtimeValueTranslator {
    private static final Logger LOGGER = LoggerFactory.getLogger(OutputRealtimeValueTranslator.class);

    // #cpu@'Steal Time'#
    private static final Pattern NEW_METRIC_MACRO_PATTERN = Pattern.compile("#([A-Za-z]+)@('[^']+')#");
    // #cpu@s#
    private static final Pattern METRIC_MACRO_PATTERN = Pattern.compile("#([A-Za-z]+)@([^#]+)#");
    // #RESOURCERTT#
    private static final Pattern STATUS_MACRO_PATTERN = Pattern.compile("#([A-Za-z]+)#");

    /**
     * Status macro name to the function that renders it from the element's IStatusOwn; a name not
     * found here leaves the macro text unchanged in the output.
     */
    private static final Map<String, Function<IStatusOwn, String>> OUTPUT_SERVICE_PROPS = new HashMap<>();

    /**
     * Metric macro name to a function returning a pair: the left side is the text to insert, the
     * right side is an optional unit that is carried forward to a later unitName macro.
     */
    private static final Map<String, Function<Metric, Pair<String, String>>> OUTPUT_METRIC_PROPS = new HashMap<>();


    static {
        OUTPUT_SERVICE_PROPS.put("checkCommand", s -> StringUtils.toString(s.getCheckCommand()));
        // Resource-based entries read the resource's property map on each call rather than a
        // status field, so the value is whatever that map holds at render time.
        OUTPUT_SERVICE_PROPS.put("resourceName", s -> StringUtils.toString(s.getResource().getProperties().get("name")));
        OUTPUT_SERVICE_PROPS.put("parentLabel", s -> StringUtils.toString(s.getResource().getProperties().get("parentLabel")));
        OUTPUT_SERVICE_PROPS.put("checkexecutionTime", s -> String.valueOf(s.getExecutionTime()));
        OUTPUT_SERVICE_PROPS.put("checkNext", s -> StringUtils.toDateString(s.getNextCheck()));
        OUTPUT_SERVICE_PROPS.put("checkLast", s -> StringUtils.toDateString(s.getLastCheck()));
        OUTPUT_SERVICE_PROPS.put("checkLastUpdate", s -> StringUtils.toDateString(s.getLastUpdate()));
        OUTPUT_SERVICE_PROPS.put("checkLatency", s -> String.valueOf(s.getLatency()));

        // Only an exact match with HARD.value renders as HARD; every other state type value,
        // including ones outside the enum, renders as SOFT.
        OUTPUT_SERVICE_PROPS.put("statusType", s -> s.getStateType() == ResourceStatusProperties.StatusType.HARD.value ? ResourceStatusProperties.StatusType.HARD.toString() : ResourceStatusProperties.StatusType.SOFT.toString());
        OUTPUT_SERVICE_PROPS.put("statusOutput", s -> StringUtils.toString(s.getOutput()));
        OUTPUT_SERVICE_PROPS.put("extendedOutput", s -> StringUtils.toString(s.getExtendedOutput()));

        OUTPUT_SERVICE_PROPS.put("statusLastChange", s -> StringUtils.toDateString(s.getLastStateChange()));
        OUTPUT_SERVICE_PROPS.put("statusLastOK", s -> StringUtils.toDateString(s.getLastTimeOk()));
        OUTPUT_SERVICE_PROPS.put("statusLastUp", s -> StringUtils.toDateString(s.getLastTimeUp()));
        OUTPUT_SERVICE_PROPS.put("statusLastDown", s -> StringUtils.toDateString(s.getLastTimeDown()));
        OUTPUT_SERVICE_PROPS.put("statusLastWarning", s -> StringUtils.toDateString(s.getLastTimeWarning()));
        OUTPUT_SERVICE_PROPS.put("statusLastUnknown", s -> StringUtils.toDateString(s.getLastTimeUnknown()));
        OUTPUT_SERVICE_PROPS.put("statusLastCritical", s -> StringUtils.toDateString(s.getLastTimeCritical()));
        OUTPUT_SERVICE_PROPS.put("statusLastUnreachable", s -> StringUtils.toDateString(s.getLastTimeUnreachable()));

        OUTPUT_SERVICE_PROPS.put("statusChangePercent", s -> String.valueOf(s.getPercentStateChange()));
        OUTPUT_SERVICE_PROPS.put("notifNumber", s -> String.valueOf(s.getCurrentNotificationNumber()));

        OUTPUT_SERVICE_PROPS.put("statusPerfdata", s -> StringUtils.toString(s.getResource().getProperties().get("statusPerfdata")));

        // label and unitName always return a null right side, so they never set or replace the
        // carried unit.
        OUTPUT_METRIC_PROPS.put("label", m -> Pair.of(StringUtils.toString(m.getMetricName()), null));
        OUTPUT_METRIC_PROPS.put("unitName", m -> Pair.of(StringUtils.toString(m.getUnitName()), null));
        // Value macros go through toReadableString with the metric's unit; a non-null right side
        // from these becomes the unit that the next unitName macro prints.
        OUTPUT_METRIC_PROPS.put("min", m -> StringUtils.toReadableString(m.getMin(), m.getUnitName()));
        OUTPUT_METRIC_PROPS.put("max", m -> StringUtils.toReadableString(m.getMax(), m.getUnitName()));
        OUTPUT_METRIC_PROPS.put("warn", m -> StringUtils.toReadableString(m.getWarn(), m.getUnitName()));
        OUTPUT_METRIC_PROPS.put("crit", m -> StringUtils.toReadableString(m.getCrit(), m.getUnitName()));
        OUTPUT_METRIC_PROPS.put("currentValue", m -> StringUtils.toReadableString(m.getCurrentValue(), m.getUnitName()));
        OUTPUT_METRIC_PROPS.put("critLow", m -> StringUtils.toReadableString(m.getCritLow(), m.getUnitName()));
        OUTPUT_METRIC_PROPS.put("warnLow", m -> StringUtils.toReadableString(m.getWarnLow(), m.getUnitName()));
    }

    /**
     * generate output widget text from the element's format with macros
     * and metric definition merged with current value.
     */
    public static String generateOutputWidgetRealtimeValue(ElementWithContext element) {
        // Keys the metrics by name: distinct() first drops equal duplicates, and the merge
        // function keeps the first metric when two different ones share a name, which stops toMap
        // from throwing IllegalStateException on a repeated key.
        Map<String, Metric> metrics = element.getStatusOwn().getMetrics().stream().distinct().collect(Collectors.toMap(Metric::getMetricName,
                (m) -> m, (r, l) -> r));


        String outputTextWithMacros = element.getProperties().get("outputWidgetFormat");
        // Without a format there is nothing to expand, so the widget shows a single "?".
        if (null == outputTextWithMacros) {
            return "?";
        }

        // Group 2 of the quoted pattern keeps the quotes, so #label@'Steal Time'# looks up a
        // metric named 'Steal Time' with its quotes included.
        String newFormatMetricMacroReplaced = parseMetricMacroOfOutputWidget(NEW_METRIC_MACRO_PATTERN, outputTextWithMacros, metrics);
        // Runs on the output of the quoted pass, so macros already replaced there cannot be
        // matched a second time.
        String metricMacroReplaced = parseMetricMacroOfOutputWidget(METRIC_MACRO_PATTERN, newFormatMetricMacroReplaced, metrics);
        //step 3, replace service props
        String outputWidgetRealtimeValue = parseStatusMacroOfOutputWidget(STATUS_MACRO_PATTERN, metricMacroReplaced, element);
        LOGGER.trace("OUTPUT_WIDGET_FORMAT: {}", outputWidgetRealtimeValue);
        return outputWidgetRealtimeValue;
    }

    /**
     * Replaces each metric macro in the text and returns the result. The matcher stays bound to
     * the original text while the replaced copy is rebuilt step by step. Each new search starts
     * just after the current macro's opening '#', so a closing '#' can open the next macro: in
     * "#label@cpu#unitName@cpu#" both macros are found.
     */
    private static String parseMetricMacroOfOutputWidget(Pattern metricMacroPattern, String textWithMacros, Map<String, Metric> metrics) {
        //step 2, replace metrics
        Matcher metricMatcher = metricMacroPattern.matcher(textWithMacros);
        // Holds the right side of the latest value macro across iterations and across metrics. For
        // example, with "#currentValue@cpu# #unitName@cpu#", a unit returned for currentValue is
        // what unitName prints, and it is then cleared so it applies only once.
        String convertedUnit = null;
        // Any IllegalStateException from the matcher ends the scan; the text replaced so far is
        // still returned.
        if (metricMatcher.find()) {
            try {
                do {
                    String metricMacro = metricMatcher.group(0);
                    String metricProp = metricMatcher.group(1);
                    String metricName = metricMatcher.group(2);
                    LOGGER.trace("MACRO: {}, prop: {}, metric: {}", metricMacro, metricProp, metricName);
                    if (metrics.containsKey(metricName)) {
                        // An unknown property on a known metric renders as "?@" followed by the
                        // metric name, so the output shows which metric the bad macro referred to.
                        Pair<String, String> valuePair = OUTPUT_METRIC_PROPS.getOrDefault(metricProp, m -> Pair.of("?@" + metricName, null)).apply(metrics.get(metricName));
                        String propValue = valuePair.getLeft();
                        if (null != valuePair.getRight()){
                            convertedUnit = valuePair.getRight();
                        }
                        LOGGER.trace("VALUE: {}, CONVERTED UNIT: {}", propValue,convertedUnit);
                        // The carried unit takes precedence over the metric's raw unit only when a
                        // value macro came earlier in the text; a unitName macro placed first
                        // prints the raw unit.
                        if("unitName".equals(metricProp) && null != convertedUnit ){
                            propValue = convertedUnit;
                            convertedUnit = null;
                        }
                        // String.replace swaps every occurrence of this macro at once, so later
                        // matches of the same macro find nothing left to replace.
                        textWithMacros = textWithMacros.replace(metricMacro, propValue);
                    } else {
                        // A macro naming a metric the element does not have becomes "?".
                        textWithMacros = textWithMacros.replace(metricMacro, "?");
                    }
                } while (metricMatcher.find(metricMatcher.start(1)));
            } catch (IllegalStateException e) {
                LOGGER.trace("{} : {}", metricMacroPattern.pattern(), e.getMessage());
            }
        }
        return textWithMacros;
    }

    /**
     * Replaces #name# status macros using OUTPUT_SERVICE_PROPS. It scans the same way as the
     * metric pass, and a name with no entry is replaced by itself, so unknown macros survive in
     * the output.
     */
    private static String parseStatusMacroOfOutputWidget(Pattern statusMacroPattern, String textWithMacros, ElementWithContext element) {


        //step 3, replace service props
        Matcher serviceMatcher = statusMacroPattern.matcher(textWithMacros);
        if (serviceMatcher.find()) {
            try {
                do {
                    String serviceMacro = serviceMatcher.group(0);
                    String serviceProp = serviceMatcher.group(1);
                    // getStatusOwn() is called again for each macro.
                    String propValue = OUTPUT_SERVICE_PROPS.getOrDefault(serviceProp, s -> serviceMacro).apply(element.getStatusOwn());
                    LOGGER.trace("MACRO: {}, prop: {}, VALUE: {}", serviceMacro, serviceProp, propValue);
                    textWithMacros = textWithMacros.replace(serviceMacro, propValue);
                } while (serviceMatcher.find(serviceMatcher.start(1)));
            } catch (IllegalStateException e) {
                LOGGER.trace("{} : {}", STATUS_MACRO_PATTERN.pattern(), e.getMessage());
            }
        }

        return textWithMacros;

    }


}
