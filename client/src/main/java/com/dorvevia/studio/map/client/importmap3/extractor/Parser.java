package com.dorvevia.studio.map.client.importmap3.extractor;

import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.geo.model.GeoPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.importmap3.ImportMap3Exception;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.AbstractMap3Object;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.Container;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.ContainerProperty;
import com.dorvevia.studio.map.client.importmap3.extractor.model.map3.Link;
import com.dorvevia.studio.map.client.importmap3.messages.ImportMap3Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.DataConversionException;
import org.jdom2.Element;

/**
 * Specific class to parse Centreon MAP XML answers.
 */
public class Parser {

  /** TAG CTN ID. */
  public static final String CTN_ID = "ctn_id";

  /**
   * Create a property from a <property></> tag
   *
   * @param pCtn
   *  Container
   * @param pProperty
   *  <property> tag
   * @throws ImportMap3Exception 
   *  in case of bad data
   */
  private static void parseElementProperty(final AbstractMap3Object pCtn,
                                           final Element pProperty) throws ImportMap3Exception
  {
    String lKey;
    if (pProperty.getAttribute("param") != null){
      lKey = XmlUtilities.getAttribString(pProperty, "param");
    }
    else if (pProperty.getAttribute("key") != null){
      lKey = XmlUtilities.getAttribString(pProperty, "key");
    }
    else {
      lKey = XmlUtilities.getAttribString(pProperty, "name");
    }
    String lValue = XmlUtilities.getAttribString(pProperty, "value");
    int lType = XmlUtilities.getAttribInt(pProperty, "type");
    ContainerProperty lProperty = new ContainerProperty(lKey, lValue, lType);

    if (Boolean.parseBoolean(lValue) &&
      GeoPropertyDescriptors.IS_GEO.id.equals(lKey) &&
      StringUtils.isAllNullEmptyOrBlank(System.getProperty(GeoPropertyDescriptors.MAPBOX_TOKEN.id)))
    {
      // Geo view imported without mapbox key
      throw new ImportMap3Exception(ImportMap3Messages.geolocViewErrorPopup);
    }
    if (ElementPropertyDescriptors.LATLNG.id.equals(lKey)) {
      if (pCtn.getPropertyValue(ElementPropertyDescriptors.LATLNG.id) != null) {
        return;
      }
    }
    // Don't add the property in case of error
    pCtn.addProperty(lProperty);
  }

  /** Extractor instance */
  private final Extractor extractor;

  /**
   * Constructor.
   *
   * @param pExtractor
   *  an extractor
   */
  public Parser(final Extractor pExtractor) {
    extractor = pExtractor;
  }

  /**
   * Parse an answer element received from server.
   *
   * @param pElement
   *  the new element to manage.
   * @throws ImportMap3Exception
   *  geo view imported without mapbox token
   */
  public void parseElement(final Element pElement) throws ImportMap3Exception {
    if ("answer".equals(pElement.getName())) {
      // Parse topologyList, topologyProperties and topologyRelation
      parseTopologyList(pElement);
    }
  }

  /**
   * Creates a link based on specified XML.
   *
   * @param pElement
   *  element received
   * @return correct link (unique id)
   * @throws ImportMap3Exception
   *  geo view imported without mapbox token
   */
  public List<Link> parseLinks(final Element pElement)
  throws ImportMap3Exception {
    List<Link> lLinks = new ArrayList<>(pElement.getChildren().size());
    if ("answer".equals(pElement.getName())) {
      // parsing links
      for (final Element lLinkElement : pElement.getChildren()) {
        // get basic attributes
        int lLinkId = XmlUtilities.getAttribInt(lLinkElement, "link_id");
        if (lLinkId == -1) {
          // fall back on the id attribute
          lLinkId = XmlUtilities.getAttribInt(lLinkElement, "id");
        }
        // create and add link
        Link lLink = new Link(lLinkId);
        lLink.setType(XmlUtilities.getAttribInt(lLinkElement, "type"));
        lLink.setSourceId(XmlUtilities.getAttribLong(lLinkElement, "ctn_source_id"));
        lLink.setTargetId(XmlUtilities.getAttribLong(lLinkElement, "ctn_target_id"));
        lLink.setName(XmlUtilities.getAttribString(lLinkElement, "name"));
        lLink.setAlias(XmlUtilities.getAttribString(lLinkElement, "alias"));
        lLink.setHostId(XmlUtilities.getAttribInt(lLinkElement, "host_id"));
        lLink.setServiceId(XmlUtilities.getAttribInt(lLinkElement, "service_id"));
        lLink.setTemplateId(XmlUtilities.getAttribLong(lLinkElement, "template_id"));

        // parse and add property to link
        List<Element> lProperties = lLinkElement.getChildren("property");
        for (final Element lProperty2 : lProperties) {
          parseElementProperty(lLink, lProperty2);
        }
        lLinks.add(lLink);
      }
    }
    else {
      lLinks = Collections.emptyList();
    }
    return lLinks;
  }

  /**
   * Parses <answer> from view/list and creates container for all available
   * views.
   *
   * @param pElement
   *  XML to parse
   * @return gate for each views
   */
  public List<Container> parseViews(final Element pElement) {
    List<Container> lViews = new ArrayList<>(pElement.getChildren().size());
    // information for view
    for (final Element lViewElement : pElement.getChildren("ctn")) {
      Integer lId = XmlUtilities.getAttribInt(lViewElement, "ctn_id");
      String lName = XmlUtilities.getAttribString(lViewElement, "name");
      String lAlias = XmlUtilities.getAttribString(lViewElement, "alias");
      Integer lType = XmlUtilities.getAttribInt(lViewElement, "type");

      Container lCtn = new Container(lId);
      lCtn.setName(lName);
      lCtn.setAlias(lAlias);
      lCtn.setType(lType);

      // information for properties
      for (final Element lProperty : lViewElement.getChildren()) {
        try {
          parseElementProperty(lCtn, lProperty);
        }
        catch (ImportMap3Exception pEx) {
          // add property geo to true to set warning message in ui
          lCtn.addProperty(new ContainerProperty(GeoPropertyDescriptors.IS_GEO.id, Boolean.TRUE.toString(), 0));
        }
      }

      lViews.add(lCtn);
    }

    return lViews;
  }

  /**
   * Parse a view in attributes from Centreon MAP response.
   *
   * @param pElement
   *  XML to parse
   * @throws ImportMap3Exception 
   *  geo view imported without mapbox token
   */
  private void parseCtn(final Element pElement) throws ImportMap3Exception {
    Integer lId = XmlUtilities.getAttribInt(pElement, "ctn_id");
    String lName = XmlUtilities.getAttribString(pElement, "name");
    String lResourceId = XmlUtilities.getAttribString(pElement, "res_id");
    Integer lX = XmlUtilities.getAttribInt(pElement, "x");
    Integer lY = XmlUtilities.getAttribInt(pElement, "y");
    Integer lType = XmlUtilities.getAttribInt(pElement, "type");

    // Check if viewMap is geo
    String lIsGeoString = XmlUtilities.getAttribString(pElement, GeoPropertyDescriptors.IS_GEO.id);
    if (lIsGeoString != null &&
      Boolean.parseBoolean(lIsGeoString) &&
      StringUtils.isAllNullEmptyOrBlank(System.getProperty(GeoPropertyDescriptors.MAPBOX_TOKEN.id)))
    {
      // Geo view imported without mapbox key
      throw new ImportMap3Exception(ImportMap3Messages.geolocViewErrorPopup);
    }
    Container lCtn = new Container(lId);
    lCtn.setName(lName);
    lCtn.setResourceId(lResourceId);
    lCtn.setCoordX(lX);
    lCtn.setCoordY(lY);
    lCtn.setType(lType);

    if (lType == 3) {
      String lLatLng = extractor.getLatLng(Long.valueOf(lResourceId));
      if (lLatLng != null) {
        lCtn.addProperty(new ContainerProperty(ElementPropertyDescriptors.LATLNG.id, lLatLng, 0));
      }
    }

    extractor.addContainer(lCtn);
  }

  /**
   * Get a new parent / child relation.
   *
   * @param pElement
   *  XML element to parse
   */
  private void parseCtnRelation(final Element pElement) {
    // parsing parent relation
    Long lParent = XmlUtilities.getAttribLong(pElement, "ctn_parent_id");
    Long lChild = XmlUtilities.getAttribLong(pElement, "child_id");

    extractor.addCtnRelation(lParent, lChild);
  }

  /**
   * Parse the xml passed to get resources with geo coordinates,
   * read from the <resource> children carrying a host_id.
   *
   * @param pElement
   *     <resources type="3"> element to parse
   */
  private void parseResources(final Element pElement) {
    try {
      for (Element resource : pElement.getChildren("resource")) {
        int hostId = resource.getAttribute("host_id").getIntValue();
        String coords = resource.getAttributeValue(ElementPropertyDescriptors.LATLNG.id);
        extractor.addHostToLatLng((long) hostId, coords);
      }
    } catch (DataConversionException e) {
      e.printStackTrace();
    }
  }

  /**
   * Get a list of elements.
   *
   * @param pElement
   *  XML to parse
   * @throws ImportMap3Exception 
   *  geo view imported without mapbox token
   */
  private void parseTopologyList(final Element pElement) throws ImportMap3Exception {
    // topologyList
    List<Element> lTopoList = pElement.getChildren("topologyList");
    // topologyProperties
    List<Element> lTopoProperties = pElement.getChildren("topologyProperties");
    // topologyRelation
    List<Element> lTopoRelation = pElement.getChildren("topologyRelation");
    List<Element> lTopoGeo = pElement.getChildren("resources");

    // parsing topology geo
    for (Element lChild : lTopoGeo) {
      Attribute lType = lChild.getAttribute("type");
      if (lType != null && "3".equals(lType.getValue())) {
        parseResources(lChild);
      }
    }

    // parsing topologyList
    for (final Element lChild : lTopoList) {
      for (final Element lCtnElement : lChild.getChildren()) {
        parseCtn(lCtnElement);
      }
    }

    // parsing topologyProperties
    for (final Element lChild : lTopoProperties) {
      // parsing property
      for (final Element lPropertyElement : lChild.getChildren()) {
        Container lCtn = extractor.getContainer(XmlUtilities.getAttribLong(lPropertyElement, "ctn_id"));
        parseElementProperty(lCtn, lPropertyElement);
      }
    }

    // parsing topologyRelation
    for (final Element lChild : lTopoRelation) {
      // parsing relations
      for (final Element lRelationElement : lChild.getChildren()) {
        parseCtnRelation(lRelationElement);
      }
    }
  }

}
