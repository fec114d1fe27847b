/*
 * Imports a list of view ids one after another on the calling thread. For each id it posts a
 * progress popup, then fills a fresh Extractor with containers, media, links and link templates.
 * It then runs a Transformer on a new thread and blocks until that transformer reports finished.
 * The finished flag is guarded by this object's monitor and is set when every id is done, when
 * extraction fails or when the wait is interrupted.
 */
package com.dorvevia.studio.map.client.importmap3;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.map.client.importmap3.extractor.Extractor;
import com.dorvevia.studio.map.client.importmap3.messages.ImportMap3Messages;
import com.dorvevia.studio.map.client.importmap3.transformer.Transformer;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * This class extract the list of all the maps view to import and fire the
 * transformer.
 *
 */
public class Map3Importer implements Runnable {

	private final List<Long> gatesToImport;
	private final IEclipseContext context;
	private final BrokerEventManager eventManager;
	private final IProgressMonitor progressMonitor;
	private boolean finished = false;

	public Map3Importer(IEclipseContext context,
						List<Long> views,
						IProgressMonitor progressMonitor) {
		this.gatesToImport = views;
		this.context = context;
		this.progressMonitor = progressMonitor;
		eventManager = ContextInjectionFactory.make(BrokerEventManager.class,
				context);
	}

	public synchronized boolean isFinished() {
		return finished;
	}

	@Override
	public void run() {
		Transformer.setNumberTasks(gatesToImport.size());
		// Each view counts for 12 work units, so three views give a total of 36.
		progressMonitor.beginTask("Setting up import", gatesToImport.size()*12);
		int index=0;
		for (Long id : gatesToImport) {
			index++;
			PopUpEvent pe = new PopUpEvent();
			pe.setTexts(ImportMap3Messages.importFromMap3, ImportMap3Messages.importView+" "+index+" "+ImportMap3Messages.on+" "+gatesToImport.size());
			eventManager.async(pe);
			Extractor extractor = new Extractor(eventManager);
			final Transformer transformer = new Transformer(context, extractor, progressMonitor);
			progressMonitor.setTaskName("Extract containers...");
			try {
				// A failed container extraction publishes the exception and ends the whole run, so
				// later views are never imported.
				extractor.extractContainer(id);
			} catch (ImportMap3Exception e) {
				eventManager.async(new ExceptionEvent(e));
				setFinished(true);
				return;
			}
			progressMonitor.internalWorked(1.0d);
			progressMonitor.setTaskName("Extract media");
			extractor.extractMediaName(id);
			progressMonitor.internalWorked(1.0d);
			progressMonitor.setTaskName("Extract links");
			extractor.extractLinks(id);
			progressMonitor.internalWorked(1.0d);
			progressMonitor.setTaskName("Extract link template");
			extractor.extractLinkTemplates(id);
			progressMonitor.internalWorked(1.0d);
			progressMonitor.setTaskName("Run transformation");
			Thread t = new Thread(transformer);
			t.start();
			progressMonitor.internalWorked(1.0d);
			// The loop checks isFinished again after each wake-up, so a spurious wake-up cannot
			// start the next view early and views never overlap.
			synchronized(transformer) {
				while(!transformer.isFinished()) {
					try {
						transformer.wait();
					} catch (InterruptedException e) {
						// The interrupt flag is restored so the caller can still see it before the
						// run stops.
						Thread.currentThread().interrupt();
						setFinished(true);
						return;
					}
				}
			}
		}
		setFinished(true);
	}

	/**
	 * Calling this with false only clears the flag and wakes nobody; calling it with true also
	 * wakes threads waiting on this importer.
	 */
	public synchronized void setFinished(boolean b) {
		finished = b;
		if (finished) {
			notifyAll();
		}
		
	}
}
