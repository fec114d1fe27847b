/*
 * Measures wall-clock milliseconds between successive calls and groups the intervals by step name.
 * Each step() charges the time since the previous step, or since construction, to the named Step.
 * That Step keeps its latest interval, running total and count, and toString joins all steps.
 */
package com.dorvevia.studio.client.utils;

import java.util.Map;
import java.util.TreeMap;

public class Counter {

    public static class Step {

        private final String name;
        /**
         * Starts at 1 because a Step is created on its first interval, which the constructor also
         * stores as the total.
         */
        private int counter = 1;
        private long last;
        private long total;

        private Step(String name, long last) {
            this.name = name;
            this.last = last;
            this.total = last;
        }

        public int getCounter() {
            return counter;
        }

        public long getLast() {
            return last;
        }

        public String getName() {
            return name;
        }

        public long getTotal() {
            return total;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("[").append(name).append(" ").append(last).append("ms");
            if (counter == 1) {
                builder.append("]");
                return builder.toString();
            }
            // Repeated steps also show the total, count and integer average; for example,
            // intervals 10 and 25 for step a give "[a 25ms, 35ms, 2times,  17ms]".
            builder.append(", ").append(total).append("ms, ").append(counter).append("times,  ").append(total / counter).append("ms]");
            return builder.toString();
        }

        private void add(long last) {
            counter++;
            this.last = last;
            total += last;
        }
    }

    /**
     * TreeMap keeps steps ordered by name, not by call order.
     */
    private final Map<String, Step> steps = new TreeMap<>();
    private final long start = System.currentTimeMillis();
    private final String name;
    private long last = start;

    public Counter() {
        this("");
    }

    public Counter(String name) {
        this.name = name;
    }

    public String finish() {
        // Repeated finish calls add to the same "finished" step.
        step("finished");
        return toString();
    }

    public Step getStep(String name) {
        return steps.get(name);
    }

    public void step(String name) {
        long now = System.currentTimeMillis();
        // The reference time moves on every call, so intervals never overlap and together cover
        // the time since construction.
        long delta = now - last;
        Step step = steps.get(name);
        if (step == null) {
            step = new Step(name, delta);
            steps.put(name, step);
        }
        else {
            step.add(delta);
        }
        last = now;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(name).append(" ");
        for (Map.Entry<String, Step> step : steps.entrySet()) {
            builder.append(step.getValue());
        }
        return builder.toString();
    }
}
