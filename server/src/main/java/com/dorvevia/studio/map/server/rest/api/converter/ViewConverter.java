/*
 * Builds View DTOs from container elements and adds elements or links to a view. Reads go through
 * ElementBusinessService with the session and a context id, or straight to the element repository
 * for export. Each container found is turned into a View by sorting its children's ids into lists
 * by type. Writes build a relation with ElementRelationConverter, save it through the service, and
 * then reload the view so the caller gets the updated state. Repository and context errors become
 * ResourceNotFoundException and ACL errors become AccessDeniedException. A link is only added once
 * both of its ends are already in the view.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.rest.api.dto.View;
import com.dorvevia.studio.map.server.rest.api.exception.AccessDeniedException;
import com.dorvevia.studio.map.server.rest.api.exception.ResourceNotFoundException;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ViewConverter {
  private static final Logger log = LoggerFactory.getLogger(ViewConverter.class);
  /**
   * Views are stored as CONTAINER elements. This id is used both to query views and to validate an
   * element before conversion, so a nested view shows up in its parent's containers list.
   */
  static final int VIEW_TYPE = Element.CONTAINER.id;

  @Autowired private ElementRelationConverter elementRelationConverter;

  @Autowired private ElementBusinessService elementService;

  @Autowired private RepositoryRegistery repositoryRegistery;

  /**
   * Each context is queried in turn and the results are concatenated, so a view found in two
   * contexts appears twice. An empty contextIds list gives an empty result. The checked exceptions
   * have to be caught inside the lambda because flatMap's function cannot throw them, and the
   * first failing context aborts the whole call.
   */
  public List<View> getAllViewsFromContexts(StudioSession studioSession, List<String> contextIds) {

    return contextIds.stream()
        .flatMap(
            contextId -> {
              try {
                return elementService
                    .getElementsByTypeInContext(studioSession, contextId, VIEW_TYPE, true)
                    .stream();
              } catch (RepositoryException | ContextException e) {
                String msg = "Error when try to get all views";
                throw new ResourceNotFoundException(msg, e);
              } catch (ACLException e) {
                throw new AccessDeniedException(e.getMessage(), e);
              }
            })
        .map(this::convertToView)
        .collect(Collectors.toList());
  }

  /**
   * get a view given his ID in a context
   *
   * @param studioSession the studio session object
   * @param contextId the context id in which to search the view with id
   * @param id the ID of the view
   * @return the View matching the ID
   */
  public View getViewByIdFromContext(StudioSession studioSession, String contextId, long id) {
    try {
      // Only the first element returned is used. An empty result becomes a ContextException, which
      // the catch below maps to ResourceNotFoundException, so "not found" and repository failures
      // look the same to the caller. A non-container id makes convertToView throw
      // IllegalArgumentException, which is not caught here.
      return elementService.getElementsByIds(studioSession, contextId, Arrays.asList(id)).stream()
              .map(this::convertToView)
              .findFirst()
              .orElseThrow(() -> new ContextException("Can not found view"));
    } catch (RepositoryException | ContextException e) {
      String msg = "The view can not be found with given ID " + id;
      throw new ResourceNotFoundException(msg, e);
    } catch (ACLException e) {
      throw new AccessDeniedException(e.getMessage(), e);
    }
  }

  /**
   * get a view by his ID, without context
   *
   * @param id the ID of the view
   * @return the View matching the ID
   */
  public View getViewByIdWithoutContext(long id) {
    // No session or context is involved, so this read does not go through ElementBusinessService.
    // Exceptions from the repository are not translated here.
    return convertToView(repositoryRegistery.getElementRepository().getByIdForExport(id));
  }

  public View updateView(StudioSession studioSession, String contextId, View viewDto) {
    throw new RuntimeException("Method of update a View is not implemented yet");
  }

  /**
   * Unlike addLinkElementInView, nothing is checked before the relation is saved. The returned
   * view is reloaded after the write, so it includes the new child.
   */
  public View addGraphicalElementInView(
      StudioSession studioSession, String contextId, long viewId, long elementId) {
    ElementRelationInput relationInput =
        elementRelationConverter.createRelationInput(viewId, elementId);
    addElementRelation(studioSession, contextId, relationInput);
    return getViewByIdFromContext(studioSession, contextId, viewId);
  }

  /**
   * add a link relation in a view
   *
   * @param studioSession the studio session object
   * @param contextId the context id in which to search the view
   * @param viewId the ID of the view to add the link
   * @param linkId the ID of the link in the view
   * @return the view after the link was added
   */
  public View addLinkElementInView(
      StudioSession studioSession, String contextId, long viewId, long linkId) {
    // Runs before the relation is built, so a link whose source or target is outside the view is
    // never saved.
    checkSourceAndTargetFromLink(studioSession, contextId, viewId, linkId);
    ElementRelationInput relationInput =
        elementRelationConverter.createLinkRelationInput(viewId, linkId);
    addElementRelation(studioSession, contextId, relationInput);
    return getViewByIdFromContext(studioSession, contextId, viewId);
  }

  private void checkSourceAndTargetFromLink(
      StudioSession studioSession, String contextId, long viewId, long linkId) {
    try {
      // The link is fetched with a null context id rather than contextId. When no link is found,
      // ResourceNotFoundException is thrown directly and not wrapped by the catches below.
      ElementWithContext linkWithContext =
          elementService
              .getElementsByIds(studioSession, null, Arrays.asList(linkId))
              .stream()
              .findFirst()
              .orElseThrow(
                  () -> new ResourceNotFoundException("Can not found the Link" + linkId));
      // The endpoints are stored as string properties. If a key is missing, Long.parseLong
      // receives null and throws NumberFormatException, which none of the catches here handle.
      long linkSourceId =
          Long.parseLong(
              linkWithContext.getProperties().toHashRaw().get("linkSourceId"));
      long linkTargetId =
          Long.parseLong(
              linkWithContext.getProperties().toHashRaw().get("linkTargetId"));
      checkLinkResourceIdAndTargetIdInView(
          studioSession, contextId, viewId, linkId, linkSourceId, linkTargetId);
    } catch (RepositoryException | ContextException e) {
      String msg = "Error when try to get Link " + linkId + " in View " + viewId;
      throw new ResourceNotFoundException(msg, e);
    } catch (ACLException e) {
      throw new AccessDeniedException(e.getMessage(), e);
    }
  }

  /**
   * check source Id and target ID from the link in a view. Get the view from the id and check
   * collection linked elements, there should be one matching source Id and one for target ID, if
   * not throw illegalArgumentException
   *
   * @param studioSession the studio session object
   * @param contextId the context id in which to search the view with id
   * @param viewId the ID of the view to add the link
   * @param linkId the ID of the link in the view
   * @param linkSourceId the ID of the link's source
   * @param linkTargetId the ID of the link's target
   */
  void checkLinkResourceIdAndTargetIdInView(
      StudioSession studioSession,
      String contextId,
      long viewId,
      long linkId,
      long linkSourceId,
      long linkTargetId) {
    // The view is reloaded and ids are gathered from five of its lists; links are not searched.
    // Null lists are skipped because convertToView leaves empty categories as null.
    View viewDto = getViewByIdFromContext(studioSession, contextId, viewId);
    Collection<Long> linkedElements =
        Stream.of(
                viewDto.getCentreonResources(),
                viewDto.getMedia(),
                viewDto.getContainers(),
                viewDto.getShapes(),
                viewDto.getStudioWidgets())
            .filter(Objects::nonNull)
            .flatMap(Collection::stream)
            .filter(id -> id == linkSourceId || id == linkTargetId)
            .collect(Collectors.toList());
    // This counts matches, not distinct ids. For source 5 and target 7, a view holding 5 and 7
    // gives 2 and passes, while one holding only 5 gives 1 and fails. If source and target are the
    // same id and it appears once, the count is 1 and the check fails.
    if (linkedElements.size() < 2) {
      throw new IllegalArgumentException(
          "Can not add or update the link "
              + linkId
              + " to the view "
              + viewId
              + " because of wrong linkSourceId : "
              + linkSourceId
              + " and linkTargetId : "
              + linkTargetId);
    }
  }

  /**
   * add an element relation in a view
   *
   * @param studioSession the studio session object
   * @param contextId the context id in which to search the view with id
   * @param relationInput the relation between the view and the element to add
   */
  private void addElementRelation(
      StudioSession studioSession, String contextId, ElementRelationInput relationInput) {
    try {
      // The single relation is wrapped in a one-item list. The error message names the child and
      // parent ids taken from relationInput.
      elementService.addElementRelations(studioSession, contextId, Arrays.asList(relationInput));
    } catch (RepositoryException | ContextException e) {
      String msg =
          "Error when try to add Element "
              + relationInput.getChild().getId()
              + " to View "
              + relationInput.getParent().getId();
      throw new ResourceNotFoundException(msg, e);
    } catch (ACLException e) {
      throw new AccessDeniedException(e.getMessage(), e);
    }
  }

  /**
   * create a View dto, from an {@link ElementWithContext} build a view with all is child Element
   *
   * @param element the element with context to transform in view
   * @return a View
   */
  private View convertToView(ElementWithContext element) {
    // Anything other than a CONTAINER is rejected. None of the public callers catch this
    // IllegalArgumentException, so it reaches the caller.
    if (element.getType() != VIEW_TYPE) {
      throw new IllegalArgumentException(
          "Can not construct a View bases on a model of type: "
              + Optional.ofNullable(Element.fromId(element.getType()))
                  .map(Enum::toString)
                  .orElse("unknow type"));
    }
    Collection<ElementRelationWithContext> relations = element.getChildren();
    List<Long> containers = new ArrayList<>();
    List<Long> centreonResources = new ArrayList<>();
    List<Long> shapes = new ArrayList<>();
    List<Long> widgets = new ArrayList<>();
    List<Long> media = new ArrayList<>();
    List<Long> links = new ArrayList<>();
    // Each child goes into exactly one list, chosen by the first matching branch in this order:
    // CONTAINER, resource, SHAPE, widget, media, LINK. A known type that matches none of them is
    // dropped without a log; an unknown type id is logged and skipped.
    for (ElementRelationWithContext relation : relations) {
      ElementWithContext child = relation.getChild();
      Element type = Element.fromId(child.getType());
      if (null == type) {
        log.warn(
            "Type({}) of element({}) inside View({}) is unknown",
            child.getType(),
            child.getId(),
            element.getId());
        continue;
      }
      if (type == Element.CONTAINER) {
        containers.add(child.getId());
      } else if (type.isResource()) {
        centreonResources.add(child.getId());
      } else if (type == Element.SHAPE) {
        shapes.add(child.getId());
      } else if (type.isWidget()) {
        widgets.add(child.getId());
      } else if (type.isMedia()) {
        media.add(child.getId());
      } else if (type == Element.LINK) {
        links.add(child.getId());
      }
    }

    // Empty categories are sent as null rather than empty lists. This overload sets neither isGeo
    // nor mapboxStyle.
    return View.builder()
        .id(element.getId())
        .containers(containers.isEmpty() ? null : containers)
        .centreonResources(centreonResources.isEmpty() ? null : centreonResources)
        .studioWidgets(widgets.isEmpty() ? null : widgets)
        .media(media.isEmpty() ? null : media)
        .shapes(shapes.isEmpty() ? null : shapes)
        .links(links.isEmpty() ? null : links)
        .build();
  }

  /**
   * create a View dto, from an {@link ElementNoContext} build a view with all is child Element
   *
   * @param element the element to transform in view
   * @return a View
   */
  private View convertToView(ElementNoContext element) {
    // Same classification as the overload above, and it also reads the isGeo and mapboxStyle
    // properties of the container.
    if (element.getType() != VIEW_TYPE) {
      throw new IllegalArgumentException(
          "Can not construct a View bases on a model of type: "
              + Optional.ofNullable(Element.fromId(element.getType()))
                  .map(Enum::toString)
                  .orElse("unknow type"));
    }
    Collection<ElementRelationNoContext> relations = element.getChildren();
    List<Long> containers = new ArrayList<>();
    List<Long> centreonResources = new ArrayList<>();
    List<Long> shapes = new ArrayList<>();
    List<Long> widgets = new ArrayList<>();
    List<Long> media = new ArrayList<>();
    List<Long> links = new ArrayList<>();
    for (ElementRelationNoContext relation : relations) {
      ElementNoContext child = relation.getChild();
      Element type = Element.fromId(child.getType());
      if (null == type) {
        log.warn(
            "Type({}) of element({}) inside View({}) is unknown",
            child.getType(),
            child.getId(),
            element.getId());
        continue;
      }
      if (type == Element.CONTAINER) {
        containers.add(child.getId());
      } else if (type.isResource()) {
        centreonResources.add(child.getId());
      } else if (type == Element.SHAPE) {
        shapes.add(child.getId());
      } else if (type.isWidget()) {
        widgets.add(child.getId());
      } else if (type.isMedia()) {
        media.add(child.getId());
      } else if (type == Element.LINK) {
        links.add(child.getId());
      }
    }

    final String isGeoProperty = element.getProperties().get("isGeo");
    // A missing, empty or blank value gives false. Otherwise Boolean.parseBoolean returns true
    // only for "true" in any letter case, so "yes" or "1" also give false.
    final boolean isGeo =
        StringUtils.isNullEmptyOrBlank(isGeoProperty) ? false : Boolean.parseBoolean(isGeoProperty);
    // Passed through unchanged, so it is null when the property is absent.
    final String mapboxStyle = element.getProperties().get("mapboxStyle");

    return View.builder()
        .id(element.getId())
        .isGeo(isGeo)
        .mapboxStyle(mapboxStyle)
        .containers(containers.isEmpty() ? null : containers)
        .centreonResources(centreonResources.isEmpty() ? null : centreonResources)
        .studioWidgets(widgets.isEmpty() ? null : widgets)
        .media(media.isEmpty() ? null : media)
        .shapes(shapes.isEmpty() ? null : shapes)
        .links(links.isEmpty() ? null : links)
        .build();
  }
}
