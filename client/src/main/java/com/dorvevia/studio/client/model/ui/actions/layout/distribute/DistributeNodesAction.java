/*
 * Provides fixed-parameter grid, row or column distribution with a spacing of at least 10. A value
 * of -1 for rows or columns lets the base class derive that count from the selection size.
 */
package com.dorvevia.studio.client.model.ui.actions.layout.distribute;

import com.dorvevia.studio.client.model.repository.IRepository;

import org.eclipse.core.runtime.Assert;

public final class DistributeNodesAction extends ADistributeNodesAction {

    private static final int DEFAULT_SPACING = 10;

    private final int rows;
    private final int columns;
    private final int spacing;


    public DistributeNodesAction(IRepository repository) {
        // Both counts at -1 give the automatic, almost square grid.
        this(repository, DEFAULT_SPACING, -1, -1);
    }

    public DistributeNodesAction(IRepository repository, int spacing, int rows, int columns) {
        super(repository);

        this.rows = rows;
        this.columns = columns;
        // Values below 10 are raised to 10: 4 becomes 10.
        this.spacing = Math.max(spacing, DEFAULT_SPACING);

        // This runs after the fields are set and rejects fixing rows and columns together.
        Assert.isTrue(columns == -1 || rows == -1, "only one direction can be fixed");
    }

    @Override
    protected int getColumns() {
        return columns;
    }

    @Override
    protected int getRows() {
        return rows;
    }

    @Override
    protected int getSpacing() {
        return spacing;
    }
}
