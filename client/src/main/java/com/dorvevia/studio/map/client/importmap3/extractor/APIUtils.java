package com.dorvevia.studio.map.client.importmap3.extractor;

import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.object.Server;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.map.client.importmap3.map3.model.authentication.CSIdentity;
import com.dorvevia.studio.map.client.importmap3.map3.model.authentication.CSIdentityFactory;
import com.dorvevia.studio.map.client.importmap3.map3.model.authentication.MapX509TrustManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * Utility methods about xml
 */
public class APIUtils {

  /** Connection protocol. */
  private static final String PROTOCOL_HTTP = "http://";

  /** Connection protocol. */
  private static final String PROTOCOL_HTTPS = "https://";

  /** Url suffix */
  private static final String URL_SUFFIX = "modules/centreon-map-server/webServices/portal.php";

  /** Deflate constant. */
  private static final String ENCODING_DEFLATE = "deflate";

  /** GZIP constant. */
  private static final String ENCODING_GZIP = "gzip";

  /** REQ Type : VIEW */
  public static final String REQ_TYPE_VIEW = "view";

  /** REQ Type : TREE */
  public static final String REQ_TYPE_TREE = "tree";

  /** REQ Type : LINK */
  public static final String REQ_TYPE_LINK = "link";

  /** REQ Type : LINKLIB */
  public static final String REQ_TYPE_LINKLIB = "linklib";

  /** REQ Type : RESOURCE */
  public static final String REQ_TYPE_RESOURCE = "resource";

  /** REQ Type : GEO */
  public static final String REQ_TYPE_GEO = "geo";

  /** REQ Action : UPDATE */
  public static final String REQ_ACTION_UPDATE = "update";

  /** REQ Action : LIST */
  public static final String REQ_ACTION_LIST = "list";

  /** REQ Action : IMAGE */
  public static final String REQ_ACTION_IMAGE = "image";

  /** ANSWER. */
  public static final String ANSWER = "answer";

  /** Connection timeout (1 minute) */
  private static final int CONNEXION_TIMEOUT = 60000;

  /** Read timeout (1 minute) */
  private static final int READ_TIMEOUT = 60000;

  /**
   * Build a HttpUrlConnection with all the required configuration.
   *
   * @param pServer
   *  the remote host to contact (Central or Poller)
   * @return the configured HttpUrlConnection
   * @throws Exception
   *  could not build connection
   */
  public static HttpURLConnection buildConnection(final Server pServer) throws Exception {
    // Create URL Stream data
    String lUrl = pServer.getProperty(AuthenticationPropertyDescriptors.USE_SSL) ? PROTOCOL_HTTPS : PROTOCOL_HTTP;

    String lServerAddress = pServer.getProperty(PropertyDescriptors.ADDRESS);

    if (lServerAddress.endsWith("/")) {
      lServerAddress = lServerAddress.substring(0, lServerAddress.length() - 1);
    }

    String lPrefix = pServer.getProperty(AuthenticationPropertyDescriptors.URL);
    lPrefix = lPrefix.startsWith("/") ? lPrefix : "/" + lPrefix;
    lPrefix = lPrefix.endsWith("/") ? lPrefix : lPrefix + "/";

    lUrl += lServerAddress + ":" + pServer.getProperty(AuthenticationPropertyDescriptors.PORT) + lPrefix;

    lUrl += URL_SUFFIX;

    // Open URL Stream as well as the connection
    URL lURL = new URL(lUrl);

    HttpURLConnection lConnexion = (HttpURLConnection) lURL.openConnection();
    if (pServer.getProperty(AuthenticationPropertyDescriptors.USE_SSL)) {
      ((HttpsURLConnection) lConnexion).setSSLSocketFactory(createSocketFactory(pServer));
    }
    // Set request specificities
    // Set timeouts
    lConnexion.setConnectTimeout(CONNEXION_TIMEOUT);
    lConnexion.setReadTimeout(READ_TIMEOUT);
    // set type connexion POST and send information
    lConnexion.setDoOutput(true);

    return lConnexion;
  }

  /**
   * Open connection set method and request and return document.
   *
   * @param pConnection
   *  HTTP connection to the Centreon server
   * @param pRequest
   *  Content of request
   * @return the response document too parse
   * @throws Exception
   *  could not build connection or document
   */
  public static Document executeRequest(final URLConnection pConnection, final Document pRequest)
    throws Exception {
    // add body into connexion
    try (OutputStream lOutputStream = pConnection.getOutputStream()) {
      // write request
      XmlUtilities.OUTPUTTER.output(pRequest, lOutputStream);
      // flush request
      lOutputStream.flush();

      // Get The Answer and returns it to the device
      InputStream lResponse = null;
      Document lReturnXML = null;
      try {
        SAXBuilder lBuilder = null;
        // determine return type answer
        String encoding = pConnection.getContentEncoding();
        if (ENCODING_GZIP.equalsIgnoreCase(encoding)) {
          lResponse = new GZIPInputStream(pConnection.getInputStream());
        } else if (ENCODING_DEFLATE.equalsIgnoreCase(encoding)) {
          lResponse =
            new InflaterInputStream(pConnection.getInputStream(), new Inflater(true));
        } else {
          lResponse = pConnection.getInputStream();
        }

        lBuilder = new SAXBuilder();
        // ignore external entities of the answer
        lBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        lBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        lReturnXML = lBuilder.build(lResponse);
      } finally {
        if (lResponse != null) {
          lResponse.close();
        }
        lOutputStream.close();
      }

      return lReturnXML;
    }
  }

  /**
   * Generate a static request for map 3 server
   *
   * @param pUserId
   *  identifier of logged user
   * @param pSessionId
   *  session id of the logged user
   * @param pType
   *  type of request
   * @param pAction
   *  action to perform
   * @param pParams
   *  other parameters to use
   * @return the requested document.
   */
  public static Document forgeRequest(final String pUserId,
                                      final String pSessionId,
                                      final String pType,
                                      final String pAction,
                                      final Map<String, String> pParams) {
    Document lDoc = new Document();
    Element lRoot = new Element("value");

    // identity
    Element lHeader = new Element("header");
    Element lModule = new Element("module");
    lModule.setAttribute("name", "centreon-map");
    lModule.setAttribute("version", "3.8.1");
    lHeader.addContent(lModule);
    Element lUser = new Element("user");
    lUser.setAttribute("id", pUserId);
    lUser.setAttribute("session", pSessionId);
    lHeader.addContent(lUser);
    lRoot.addContent(lHeader);

    // request
    Element lRequest = new Element("request");
    lRequest.setAttribute("type", pType);
    lRequest.setAttribute("action", pAction);
    lRequest.setAttribute("view_id", "-1");

    if (pParams != null) {
      for (final Map.Entry<String, String> lParam : pParams.entrySet()) {
        lRequest.setAttribute(lParam.getKey(), lParam.getValue());
      }
    }
    lRoot.addContent(lRequest);
    // attach to document.
    lDoc.setRootElement(lRoot);
    return lDoc;
  }

  /**
   * Log in a Centreon MAP server.
   *
   * @param pServer
   *  map 3 server
   * @param pLogin
   *  login of the user
   * @param pPassword
   *  password of the user
   * @return an Identity to use on all following connection
   * @throws Exception
   *  any connection exception or anything else
   */
  public static CSIdentity login(final Server pServer, final String pLogin, final String pPassword) throws Exception {
    URLConnection lConnection = buildConnection(pServer);
    Document lReq = forgeLoginRequest(pLogin, pPassword);
    Document lDoc = executeRequest(lConnection, lReq);
    return CSIdentityFactory.create(lDoc);
  }

  /**
   * Generate a login request
   *
   * @param pLogin
   *  identifier of logged user
   * @param pPassword
   *  password of the user
   * @return the request content
   */
  private static Document forgeLoginRequest(final String pLogin,
                                            final String pPassword) {
    Document lDoc = new Document();
    Element lRoot = new Element("value");

    // identity
    Element lHeader = new Element("header");
    Element lIdentity = new Element("identity");
    lIdentity.setAttribute("user_name", pLogin);
    lIdentity.setAttribute("user_password", pPassword);
    lHeader.addContent(lIdentity);
    Element lModule = new Element("module");
    lModule.setAttribute("name", "centreon-map");
    lModule.setAttribute("version", "3.8.1");
    lHeader.addContent(lModule);
    lRoot.addContent(lHeader);

    // attach identity to root.
    lDoc.setRootElement(lRoot);
    return lDoc;
  }

  /**
   * Build the SSL socket factory to use for a connection to the given server.
   *
   * @param pServer
   *  remote server to connect to
   * @return the socket factory
   * @throws Exception
   *  could not initialize the SSL context
   */
  private static SSLSocketFactory createSocketFactory(final Server pServer) throws Exception {
    // create client for https
    SSLContext sslContext = SSLContext.getInstance("SSL");

    TrustManager[] trustAllCerts = new TrustManager[] { new MapX509TrustManager(pServer) };
    sslContext.init(null, trustAllCerts, new SecureRandom());
    return sslContext.getSocketFactory();
  }

  /**
   * Private constructor to prevent instantiation
   */
  private APIUtils() {
    // do nothing
  }
}
