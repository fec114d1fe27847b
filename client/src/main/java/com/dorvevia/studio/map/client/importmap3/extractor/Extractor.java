package com.dorvevia.studio.map.client.importmap3.extractor;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.authentication.model.AuthenticationPropertyDescriptors;
import com.dorvevia.studio.client.authentication.model.object.Server;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.importmap3.ImportMap3Exception;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.Container;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.Link;
import com.dorvevia.studio.map.client.importmap3.map3.model.authentication.CSIdentity;
import com.dorvevia.studio.map.client.importmap3.messages.ImportMap3Messages;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Extract data about MAP 3/MAP 4 view.
 */
public class Extractor {

  /** List of views by gate ID. */
private static final Map<Long, Container> VIEWS = new HashMap<>(20);

  /** Map 3 server */
  private static Server server;

  /** Map identity to connect */
  private static CSIdentity identity;

  /**
   * Authenticate a user on the Map3 server.
   * 
   * @param pUser
   *  the current logged user
   * @throws Exception
   *  could not authenticate on server
   */
  public static void authenticate(final ACLUser pUser)throws Exception{
    String password = pUser.getProperty(AuthenticationPropertyDescriptors.PWD);
    String login = pUser.getProperty(AuthenticationPropertyDescriptors.LOGIN);

    String lAddress = pUser.getProperty(PropertyDescriptors.ADDRESS);
    boolean useSecureConnection = lAddress.startsWith("https");
    lAddress =
      useSecureConnection ? lAddress.substring(8) : lAddress.substring(7);

    lAddress = lAddress.endsWith("/centreon") ? lAddress.substring(0,lAddress.length()-9) : lAddress;
    int lPort = useSecureConnection ? 443 : 80;

    // build server and identity
    server = new Server("Central", lAddress, lPort, "/centreon/", useSecureConnection, null);
    identity = APIUtils.login(server, login, password);
  }
  
  /** List of containers/ctn_id */
  private final Map<Long, Container> ctnMap = new HashMap<>(1000);

  /** List of container relations/parent_ctn_id . */
  private final Map<Long, List<Long>> ctnRelations = new HashMap<>(1000);

  /** List of links/link_id. */
  private final Map<Long, Link> links = new HashMap<>(10);

  /** List of link templates/link_id. */
  private final Map<Long, Link> linkTemplates = new HashMap<>(10);

  /** Matching between id and image name. */
  private final Map<Long, String> idToMediaName = new HashMap<>(100);

  /** data used for geo extraction and not used by map3. */
  private final Map<Long, String> hostToLatlng = new HashMap<>(100);

  /** Manage events */
  private final BrokerEventManager eventManager;

  /** Parser instance */
  private final Parser parser = new Parser(this);

  /** View currently handled. */
  private Long currentGateId;

  /**
   * Constructor 
   *
   * @param pEventManager
   *  service to manage events
   */
  public Extractor(final BrokerEventManager pEventManager) {
    eventManager = pEventManager;
  }

  /**
   * Adds a container.
   *
   * @param pContainer
   *  Container to add
   */
  public void addContainer(final Container pContainer) {
    ctnMap.put(pContainer.getId(), pContainer);
  }

  /**
   * Adds a Container relation
   *
   * @param pParentId
   *  ID of the parent
   * @param pChildId
   *  ID of the child.
   */
  public void addCtnRelation(final long pParentId, final long pChildId) {
    List<Long> lChildren = ctnRelations.get(pParentId);

    if (lChildren == null) {
      lChildren = new ArrayList<>(10);
      ctnRelations.put(pParentId, lChildren);
    }

    lChildren.add(pChildId);
  }

  /**
   * Register host to latlng to remember it and complete element latlng property.
   *
   * @param pHostId
   *  host to link
   * @param pLatLng
    * the latlng value
   */
  public void addHostToLatLng(final Long pHostId,
                              final String pLatLng) {
    hostToLatlng.put(pHostId, pLatLng);
  }

  /**
   * Extract the tree list from Centreon MAP, then update the XML tree
   * of the corresponding gate ID.
   *
   * @param pGateId
   *  view to export
   * @throws ImportMap3Exception
   *  error occurred during parsing.
   */
  public void extractContainer(final Long pGateId)
  throws ImportMap3Exception{
    currentGateId = pGateId;
    Container c = getCurrentView();
    // Check if viewMap is geo
    if (Boolean.parseBoolean(c.getPropertyValue(GeoPropertyDescriptors.IS_GEO.id)) &&
      StringUtils.isAllNullEmptyOrBlank(System.getProperty(GeoPropertyDescriptors.MAPBOX_TOKEN.id))) {
      throw new ImportMap3Exception(ImportMap3Messages.geolocViewErrorPopup);
    }

    Map<String,String> params = new HashMap<>(1);
    params.put("view_id", pGateId.toString());
    Document doc =
      APIUtils.forgeRequest(identity.getUserId(), identity.getSessionId(),
        APIUtils.REQ_TYPE_TREE, APIUtils.REQ_ACTION_LIST, params);
    try {
      // execute query and get a response
      HttpURLConnection connection = APIUtils.buildConnection(server);
      Document response = APIUtils.executeRequest(connection, doc);
      Element root = response.getRootElement();
      Element r = root.getChild(APIUtils.ANSWER);
      if (r == null){
        return;
      }
      parser.parseElement(r);
    } catch  (ImportMap3Exception lEx) {
      throw lEx;
    } catch (Exception pE) {
      eventManager.async(new ExceptionEvent(pE));
    }

  }

  /**
   * Gets geo coordinate for all configured resources.
   *
   * @param pGateId
   *  view to export
   * @throws ImportMap3Exception
   *  error occurred during parsing.
   */
  public void extractGeoCoords(final Long pGateId) throws ImportMap3Exception {

    Map<String,String> params = new HashMap<>(1);
    params.put("view_id", pGateId.toString());
    Document doc =
      APIUtils.forgeRequest(identity.getUserId(), identity.getSessionId(),
        APIUtils.REQ_TYPE_GEO, APIUtils.REQ_ACTION_UPDATE, params);

    try {
      // execute query
      HttpURLConnection connection = APIUtils.buildConnection(server);
      Document response = APIUtils.executeRequest(connection, doc);
      Element root = response.getRootElement();
      Element r = root.getChild(APIUtils.ANSWER);
      if (r == null){
        return;
      }
      parser.parseElement(r);
    } catch (ImportMap3Exception lEx) {
      throw lEx;
    } catch (Exception pE) {
      eventManager.async(new ExceptionEvent(pE));
    }
  }

  /**
   * Gets links for a specific view.
   *
   * @param pGateId
   *  view to export
   */
  public void extractLinks(final Long pGateId) {
    Map<String,String> params = new HashMap<>(1);
    params.put("view_id", pGateId.toString());
    Document doc =
      APIUtils.forgeRequest(identity.getUserId(), identity.getSessionId(),
        APIUtils.REQ_TYPE_LINK, APIUtils.REQ_ACTION_LIST, params);
    try {
      // execute query
      HttpURLConnection connection = APIUtils.buildConnection(server);
      Document response = APIUtils.executeRequest(connection, doc);
      Element root = response.getRootElement();
      Element r = root.getChild(APIUtils.ANSWER);
      if (r == null){
        return;
      }

      // parse and register links
      List<Link> parsed = parser.parseLinks(r);
      for(final Link lLink: parsed){
        links.put(lLink.getId(), lLink);
      }
    } catch (Exception pE) {
      eventManager.async(new ExceptionEvent(pE));
    }
  }

  /**
   * Gets link templates for a specific view.
   *
   * @param pGateId
   *  view to export
   */
  public void extractLinkTemplates(final Long pGateId) {
    Map<String,String> params = new HashMap<>(1);
    params.put("view_id", pGateId.toString());
    Document doc =
      APIUtils.forgeRequest(identity.getUserId(), identity.getSessionId(),
        APIUtils.REQ_TYPE_LINKLIB, APIUtils.REQ_ACTION_LIST, params);
    try {
      // execute query
      HttpURLConnection connection = APIUtils.buildConnection(server);
      Document response = APIUtils.executeRequest(connection, doc);
      Element root = response.getRootElement();
      Element r = root.getChild(APIUtils.ANSWER);
      if (r == null){
        return;
      }

      // parse and register link templates
      List<Link> parsed = parser.parseLinks(r);
      for(final Link lLink: parsed){
        linkTemplates.put(lLink.getId(), lLink);
      }
    } catch (Exception pE) {
      eventManager.async(new ExceptionEvent(pE));
    }
  }

  /**
   * Get all media images name for a specific view.
   * The resources are only stored as ID in the view properties and we need the
   * name of the file to create icons in export.
   *
   * @param pGateId
   *  view to export
   */
  public void extractMediaName(final Long pGateId){
    Map<String,String> params = new HashMap<>(1);
    params.put("view_id", pGateId.toString());
    Document doc =
      APIUtils.forgeRequest(identity.getUserId(), identity.getSessionId(),
        APIUtils.REQ_TYPE_RESOURCE, APIUtils.REQ_ACTION_IMAGE, params);
    try {
      // execute query
      HttpURLConnection connection = APIUtils.buildConnection(server);
      Document response = APIUtils.executeRequest(connection, doc);
      Element root = response.getRootElement();
      Element r = root.getChild(APIUtils.ANSWER);
      if (r == null){
        return;
      }

      // register images
      Element resource = r.getChild("resource");
      Element child = resource.getChild("images");
      if (child != null) {
        for (Element lImage : child.getChildren()){
          idToMediaName.put(lImage.getAttribute("res_id").getLongValue(), lImage.getAttributeValue("name"));
        }
      }
    } catch (Exception pE) {
      eventManager.async(new ExceptionEvent(pE));
    }
  }

  /**
   * Gets a container from its ID.
   *
   * @param pCtnId
   *  id of the container to find
   * @return found container or <code>null</code>
   */
  public Container getContainer(final Long pCtnId) {
    return ctnMap.get(pCtnId);
  }

  /**
   * Gets the list of Container relations in <Parent ctn_id, Children ctn_id>.
   *
   * @return the CTN relations
   */
  public Map<Long, List<Long>> getCtnRelations() {
    return Collections.unmodifiableMap(ctnRelations);
  }

  /**
   * Get current view imported.
   *
   * @return the current view
   */
  public Container getCurrentView() {
    return VIEWS.get(currentGateId);
  }

  /**
   * Get represented image name for a specific resource id.
   *
   * @param pId
   *  MAP resource id
   * @return the image name matching
   */
  public String getImageNameFromId(final Long pId) {
    return idToMediaName.get(pId);
  }

  /**
   * Get latitude longitude for a host.
   *
   * @param pHostId
   *  host ID
   * @return the value stored
   */
  public String getLatLng(final Long pHostId) {
    return hostToLatlng.get(pHostId);
  }

  /**
   * List of links/link_id.
   *
   * @return the links
   */
  public Map<Long, Link> getLinks() {
    return Collections.unmodifiableMap(links);
  }

  /**
   * List of link templates/link_id.
   *
   * @return the linkTemplates
   */
  public Map<Long, Link> getLinkTemplates() {
    return Collections.unmodifiableMap(linkTemplates);
  }

  /**
   * List of views by gate ID.
   *
   * @return the viewMap
   */
  public Map<Long, Container> getViews() {
    return VIEWS;
  }

  /**
   * Extract the list of views.
   */
  public void requestViewList() {
    String lUserId = identity.getUserId();
    String lSesionId = identity.getSessionId();
    Document lDoc = APIUtils.forgeRequest(lUserId, lSesionId, APIUtils.REQ_TYPE_VIEW, APIUtils.REQ_ACTION_LIST, null);
    try {
      // execute query
      HttpURLConnection lConnection = APIUtils.buildConnection(server);
      Document lDocViews = APIUtils.executeRequest(lConnection, lDoc);
      Element lRoot = lDocViews.getRootElement();
      Element lAnswer = lRoot.getChild(APIUtils.ANSWER);

      // parse and register views
      List<Container> lViews = parser.parseViews(lAnswer);
      for(final Container lView: lViews){
        VIEWS.put(lView.getId(), lView);
      }
    } catch (Exception lEx){
      eventManager.async(new ExceptionEvent(lEx));
    }
  }

}
