package com.dorvevia.studio.client.model.ui.dnd.drop;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.model.repository.IRepository;

import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.URLTransfer;

/**
 * This drop target is used to drop links (from web browser) and add them to Centreon
 */
public class MediaURLDropTargetListener extends MediaFileDropTargetListener {
  /**
   * Constructor
   * 
   * @param repository the repository target
   * @param eventManager the event manager
   */
  public MediaURLDropTargetListener(IRepository repository, BrokerEventManager eventManager) {
    super(repository, eventManager);
  }

  /**
   * @see com.dorvevia.studio.client.model.ui.dnd.drop.MediaFileDropTargetListener#getSupportedTransfer()
   */
  @Override
  public Transfer getSupportedTransfer() {
    return URLTransfer.getInstance();
  }
}
