/*
 * Records, for each context id, the session tokens that should not receive element change
 * notifications, and WhatsUpElementListener checks this before it sends a filtered event. Every
 * call goes through a synchronized view of the map.
 */
package com.dorvevia.studio.map.server.business.context.model.whatsup.filter;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.utils.CollectionsUtils;

import java.util.Collections;
import java.util.Map;
import java.util.TreeSet;

public class WhatsUpEventFilter extends AComponent {

  private Map<String, TreeSet<String>> filtered;

  public WhatsUpEventFilter() {
    Map<String, TreeSet<String>> map = new CollectionsUtils.MultiMap(4);
    filtered = Collections.synchronizedMap(map);
  }

  public void filter(String tokenSession, String contextId) {
    // The tokens sit in a TreeSet, so filtering a token twice has no extra effect and one unfilter
    // call clears it.
    synchronized (filtered) {
      filtered.get(contextId).add(tokenSession);
    }
  }

  public boolean isFiltered(String tokenSession, String contextId) {
    boolean contains;
    synchronized (filtered) {
      contains = filtered.get(contextId).contains(tokenSession);
    }
    if (contains) {
      logger.trace("[Event] Filtered : " + tokenSession + " " + contextId);
      return true;
    }
    return false;
  }

  public void unfilter(String tokenSession, String contextId) {
    synchronized (filtered) {
      filtered.get(contextId).remove(tokenSession);
    }
  }
}
