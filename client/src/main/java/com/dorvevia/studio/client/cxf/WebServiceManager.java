package com.dorvevia.studio.client.cxf;

import java.util.Collection;
import java.util.HashSet;

/**
 * Manages the web services.
 * 
 * <p>
 * This enum register the {@link AWebService} instances and initialize them.
 * </p>
 * 
 */
public enum WebServiceManager {

  /**
   * Single instance.
   */
  INSTANCE;

  /**
   * List of registered web services.
   */
  private final Collection<AWebService<?>> webServices = new HashSet<AWebService<?>>(8);

  /**
   * The url.
   */
  private String url;

  /**
   * User token.
   */
  private String token;

  /**
   * Initialize the web services.
   * 
   * @param newUrl
   *          the url.
   * @param newToken
   *          the user token.
   */
  public void init(final String newUrl, final String newToken) {
    this.url = newUrl;
    this.token = newToken;

    // Initialize services
    for (final AWebService<?> service : this.webServices) {
      service.init(this.url, this.token);
    }
  }

  /**
   * Register a web service to this manager.
   * 
   * @param service
   *          the service to register.
   */
  public final void register(final AWebService<?> service) {
    this.webServices.add(service);
    service.init(this.url, this.token);
  }
}
