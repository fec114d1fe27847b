package com.dorvevia.studio.client.chart;

import com.dorvevia.studio.client.commons.threads.GraphicalThreadDelayer;

import org.eclipse.birt.chart.device.ICallBackNotifier;
import org.eclipse.birt.chart.device.IDeviceRenderer;
import org.eclipse.birt.chart.exception.ChartException;
import org.eclipse.birt.chart.factory.GeneratedChartState;
import org.eclipse.birt.chart.factory.Generator;
import org.eclipse.birt.chart.model.Chart;
import org.eclipse.birt.chart.model.attribute.Bounds;
import org.eclipse.birt.chart.model.attribute.CallBackValue;
import org.eclipse.birt.chart.model.attribute.impl.BoundsImpl;
import org.eclipse.birt.chart.util.PluginSettings;
import org.eclipse.birt.core.framework.PlatformConfig;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * A chart control that uses an SWT composite as the painting canvas. The chart
 * is rendered through the BIRT SWT device into an image which is then drawn on
 * the composite.
 */
public class ChartComposite extends Composite implements PaintListener, ICallBackNotifier, ControlListener, Runnable {
	/**
	 * Chart design-time model.
	 */
	private Chart chart;
	/**
	 * Thread delaying the rendering after paint requests.
	 */
	private GraphicalThreadDelayer thread;
	/**
	 * Device renderer.
	 */
	private IDeviceRenderer renderer;
	/**
	 * Cached state of the generated chart.
	 */
	private GeneratedChartState chartState;
	/**
	 * Indicator if chart needs to be generated.
	 */
	private boolean needsGeneration = true;

	/**
	 * Constructs a chart canvas.
	 *
	 * @param parent
	 * @param chart  displayed chart model
	 * @see Composite
	 */
	public ChartComposite(final Composite parent, final Chart chart) {
		this(parent, chart, null);
	}

	/**
	 * Constructs a chart canvas.
	 *
	 * @param parent
	 * @param chart  displayed chart model
	 * @param config optional platform configuration
	 * @see Composite
	 */
	public ChartComposite(final Composite parent, final Chart chart, final PlatformConfig config) {
		super(parent, SWT.NONE);

		this.setBackground(parent.getBackground());
		this.chart = chart;
		try {
			this.renderer = PluginSettings.instance(config).getDevice("dv.SWT"); //$NON-NLS-1$
			this.renderer.setProperty("device.component", this); //$NON-NLS-1$
		} catch (final ChartException ex) {
			ex.printStackTrace();
		}

		this.addPaintListener(this);
		this.addControlListener(this);
	}

	@Override
	public void callback(final Object event, final Object source, final CallBackValue value) {
		if (this.chart instanceof ICallBackNotifier) {
			((ICallBackNotifier) this.chart).callback(event, source, value);
		}
	}

	/**
	 * @see ControlListener
	 */
	@Override
	public void controlMoved(final ControlEvent e) {
	}

	/**
	 * @see ControlListener
	 */
	@Override
	public void controlResized(final ControlEvent e) {
		this.regenerateChart();
	}

	/**
	 * Returns the design-time model of this chart.
	 *
	 * @see <code>ChartComposite.getRunTimeModel</code>
	 */
	public Chart getDesignTimeModel() {
		return this.chart;
	}

	/**
	 * Returns the generated runtime model of this chart.
	 * <p>
	 * Attention: Any modification should not be done on the generated chart model
	 * except in the callback method that is be fired right after the chart
	 * generation.
	 * <p>
	 *
	 * @see <code>ChartComposite.getDesignTimeModel</code>
	 * @see ICallBackNotifier#callback
	 */
	public Chart getRunTimeModel() {
		return this.chartState.getChartModel();
	}

	/**
	 * @see PaintListener
	 */
	@Override
	public void paintControl(final PaintEvent e) {
		if ((this.thread == null) || !this.thread.isAlive()) {
			this.thread = new GraphicalThreadDelayer(this, true, 100);
			this.thread.start();
		} else {
			this.thread.requireRedelay();
		}
	}

	/**
	 * @see org.eclipse.birt.chart.device.ICallBackNotifier#peerInstance
	 */
	@Override
	public Object peerInstance() {
		return this;
	}

	/**
	 * Causes the chart to re-generate itself. This method is called when the
	 * control is resized.
	 */
	public void regenerateChart() {
		this.needsGeneration = true;
		this.repaintChart();
	}

	/**
	 * Causes the chart to re-draw itself without regenerating it, unlike
	 * "regenerateChart".
	 */
	public void repaintChart() {
		this.redraw();
	}

	@Override
	public void run() {
		if (this.isDisposed() || (this.chart == null)) {
			return;
		}

		final Rectangle d = this.getClientArea();

		final Image imgChart = new Image(this.getDisplay(), d);

		final GC gcImage = new GC(imgChart);
		final GC gcComposite = new GC(this);
		try {
			this.renderer.setProperty("device.output.context", gcImage); //$NON-NLS-1$
			Bounds bo = BoundsImpl.create(0, 0, d.width, d.height);
			bo.scale(72d / (this.renderer.getDisplayServer().getDpiResolution()));
			final Generator generator = Generator.instance();
			if (this.needsGeneration) {
				this.chartState = generator.build(this.renderer.getDisplayServer(), this.chart, bo, null, null, null);
				this.needsGeneration = false;
			}
			generator.render(this.renderer, this.chartState);
			gcComposite.drawImage(imgChart, d.x, d.y);
		} catch (final ChartException ce) {
			ce.printStackTrace();
		} finally {
			gcImage.dispose();
			gcComposite.dispose();
			imgChart.dispose();
		}
	}

	/**
	 * Sets a new chart to be painted.
	 *
	 * @param chart
	 * @see Chart
	 */
	public void setChart(final Chart chart) {
		this.chart = chart;
		this.regenerateChart();
	}
}
