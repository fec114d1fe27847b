package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.commons.RefreshWebService;
import com.dorvevia.studio.client.model.ui.actions.RefreshMediaAction;
import com.dorvevia.studio.client.model.ui.handlers.StudioActionHandler;

import javax.inject.Inject;

/**
 * Refresh media handler (used in menubar and popup menu)
 */
public class RefreshMediaHandler extends StudioActionHandler {
  /**
   * Constructor
   * 
   * @param service the service which will communicate with Centreon
   */
  @Inject
  public RefreshMediaHandler(RefreshWebService service) {
    super(new RefreshMediaAction(service));
  }
}
