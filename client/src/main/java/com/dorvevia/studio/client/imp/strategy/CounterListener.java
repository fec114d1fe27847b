package com.dorvevia.studio.client.imp.strategy;

import com.dorvevia.studio.client.model.node.INode;

import org.eclipse.swt.widgets.ProgressBar;

/*
 * Counter update listener
 * 
 * 
 */
public class CounterListener {

	private final ProgressBar progressBar;
	private final INode rootElement;
	private boolean disposed;

	/**
	 * Create a counter update listener
	 * 
	 * @param progressBar
	 * @param rootElement
	 */
	public CounterListener(ProgressBar progressBar, INode rootElement) {
		this.rootElement = rootElement;
		this.progressBar = progressBar;
	}

	/**
	 * Get the counted element
	 * 
	 * @return the counted element
	 */
	public INode getRootElement() {
		return rootElement;
	}

	/**
	 * Is disposed
	 * 
	 * @return is disposed
	 */
	public boolean isDisposed() {
		return disposed;
	}

	/**
	 * Notify
	 * 
	 * @param rootElement
	 * @param count
	 */
	public void notify(INode rootElement, Integer count) {
		if (this.progressBar.isDisposed()) {
			this.disposed = true;
			return;
		}
		if (this.rootElement != null
				&& rootElement != null
				&& !(this.rootElement.getId() == rootElement.getId() && this.rootElement
						.getType() == rootElement.getType()))
			return;
		this.progressBar.setSelection(count);
	}
}
