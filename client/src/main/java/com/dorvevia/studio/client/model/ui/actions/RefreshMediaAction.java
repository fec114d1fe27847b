package com.dorvevia.studio.client.model.ui.actions;

import com.dorvevia.studio.client.commons.RefreshWebService;

/**
 * Refresh media action used in popups and menubar
 */
public class RefreshMediaAction extends ARefreshAction {
  /**
   * Constructor
   * 
   * @param service the service which will communicate with Centreon
   */
  public RefreshMediaAction(RefreshWebService service) {
    super("Synchronize Centreon Media", service);
  }

  /**
   * refresh medias
   * 
   * @see com.dorvevia.studio.client.model.ui.actions.ARefreshAction#refresh()
   */
  @Override
  protected void refresh() {
    service.refreshMedias();
  }
}
