/*
 * Turns a stored view and everything placed on it into one nested ViewDetail tree, and writes such
 * a tree back into storage. getViewDetailWithAllElements loads the view and fetches each child
 * element DTO by id through that element type's converter. It expands each container's inner view
 * by calling itself, then keeps only the links whose two endpoints are elements of that same view.
 * createAllElementsInViewDetail goes the other way: it adds containers first, recursing into their
 * inner views, then resources, widgets, shapes and media, and links last. Each of these is added
 * as a relation to the parent view through ElementBusinessService.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationInput;
import com.dorvevia.studio.map.server.rest.api.dto.Container;
import com.dorvevia.studio.map.server.rest.api.dto.GraphicalElement;
import com.dorvevia.studio.map.server.rest.api.dto.View;
import com.dorvevia.studio.map.server.rest.api.dto.detail.ContainerDetail;
import com.dorvevia.studio.map.server.rest.api.dto.detail.ViewDetail;
import com.dorvevia.studio.map.server.rest.api.dto.link.Link;
import com.dorvevia.studio.map.server.rest.api.exception.AccessDeniedException;
import com.dorvevia.studio.map.server.rest.api.exception.ResourceNotFoundException;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Component;

@Component
public class ViewDetailConverter {

	@Autowired
	private ViewConverter viewConverter;

	@Autowired
	private ElementRelationConverter elementRelationConverter;

	@Autowired
	private ContainerConverter containerConverter;

	@Autowired
	private CentreonResourceConverter resourceConverter;

	@Autowired
	private StudioWidgetConverter studioWidgetConverter;

	@Autowired
	private ShapeConverter shapeConverter;

	@Autowired
	private MediaConverter mediaConverter;

	@Autowired
	private LinkConverter linkConverter;

	@Autowired
	private ElementBusinessService elementService;

	/**
	 * Copies matching properties between Container and ContainerDetail, in both directions.
	 */
	@Autowired
	private ModelMapper modelMapper;

	/**
	 * The depth of recursion follows container nesting: every container's inner view is loaded in
	 * full by a further call of this method.
	 */
	public ViewDetail getViewDetailWithAllElements(final StudioSession studioSession, final long viewId) {
		final ViewDetail viewDetail = new ViewDetail();
		final View view = this.viewConverter.getViewByIdWithoutContext(viewId);
		viewDetail.setId(view.getId());
		viewDetail.setGeo(view.isGeo());
		viewDetail.setMapboxStyle(view.getMapboxStyle());
		// Each element list is filled only when the view holds ids for that kind; otherwise the
		// ViewDetail keeps its own default for that list.
		if (null != view.getContainers()) {
			viewDetail.setContainers(view.getContainers().stream() //
					.map(id -> this.containerConverter.getDtoByIdWithoutContext(id)) //
					.map(container -> {
						final ContainerDetail containerDetail = this.modelMapper.map(container,
								ContainerDetail.class);
						containerDetail
								.setView(this.getViewDetailWithAllElements(studioSession, container.getViewId()));
						return containerDetail;
					}) //
					.collect(Collectors.toList()));
		}
		if (null != view.getCentreonResources()) {
			viewDetail.setResources(view.getCentreonResources().stream() //
					.map(id -> this.resourceConverter.getDtoByIdWithoutContext(id)) //
					.collect(Collectors.toList()));
		}
		if (null != view.getStudioWidgets()) {
			viewDetail.setWidgets(view.getStudioWidgets().stream() //
					.map(id -> this.studioWidgetConverter.getDtoByIdWithoutContext(id)) //
					.collect(Collectors.toList()));
		}
		if (null != view.getShapes()) {
			viewDetail.setShapes(view.getShapes().stream() //
					.map(id -> this.shapeConverter.getDtoByIdWithoutContext(id)) //
					.collect(Collectors.toList()));
		}
		if (null != view.getMedia()) {
			viewDetail.setMedia(view.getMedia().stream() //
					.map(id -> this.mediaConverter.getDtoByIdWithoutContext(id)) //
					.collect(Collectors.toList()));
		}

		// Maps each element id on this level, containers included, to its type name so that links
		// can be labelled with their endpoint types. Collectors.toMap throws IllegalStateException
		// if two elements of different kinds share an id.
		final Map<Long, String> idToType = Stream.of( //
						viewDetail.getResources().stream().map(e -> Pair.of(e.getId(), e.getType().toString())), //
						viewDetail.getMedia().stream().map(e -> Pair.of(e.getId(), e.getType().toString())), //
						viewDetail.getShapes().stream().map(e -> Pair.of(e.getId(), e.getType().toString())),
						viewDetail.getContainers().stream().map(e -> Pair.of(e.getId(), e.getType().toString())), //
						viewDetail.getWidgets().stream().map(e -> Pair.of(e.getId(), e.getType().toString()))) //
				.flatMap(i -> i).collect(Collectors.toMap(e -> e.getFirst(), e -> e.getSecond()));

		// A link is kept only when its converter returns a DTO and both endpoints are in idToType.
		// For example, a link from element 5 to element 9 is dropped when 9 sits only inside a
		// nested container's view, because that map covers this level alone.
		if (null != view.getLinks()) {
			viewDetail.setLinks(view.getLinks().stream().map(id -> {
				final Link linkDto = this.linkConverter.getDtoByIdWithoutContext(id);
				if (null != linkDto) {
					final String sourceType = idToType.get(linkDto.getLinkSourceId());
					final String targetType = idToType.get(linkDto.getLinkTargetId());
					if (null != sourceType && null != targetType) {
						linkDto.setLinkSourceType(sourceType);
						linkDto.setLinkTargetType(targetType);
						return linkDto;
					} else {
						return null;
					}
				} else {
					return null;
				}
			}).filter(Objects::nonNull).collect(Collectors.toList()));
		}

		return viewDetail;
	}

	/**
	 * Mutates and returns the same viewDetailDto. With keepId false, every DTO id is cleared
	 * before it is added, and each DTO then takes the id read back after the service call. With
	 * keepId true, the ids are passed on as they are.
	 */
	public ViewDetail createAllElementsInViewDetail(final StudioSession studioSession, final String contextId,
			final ViewDetail viewDetailDto, final boolean keepId) {
		// This id is the parent of every relation made at this level, including the containers.
		final long viewId = viewDetailDto.getId();

		final Map<Long, GraphicalElement> idInLinkToElement = new HashMap<>();

		// addContainers recursivly
		for (final ContainerDetail containerDetail : viewDetailDto.getContainers()) {
			// The container is added from a mapped copy, so its resulting id has to be copied back
			// onto the detail by hand.
			final Container container = this.modelMapper.map(containerDetail, Container.class);
			this.addElementRelation(this.containerConverter, studioSession, contextId, viewId, container, keepId);
			idInLinkToElement.put(containerDetail.getId(), container);
			containerDetail.setId(container.getId());
			if (null != containerDetail.getView()) {
				// The inner view takes the container's id as its own, so the recursive call
				// relates the nested elements to the container rather than to the outer view.
				containerDetail.getView().setId(containerDetail.getId());
				this.createAllElementsInViewDetail(studioSession, contextId, containerDetail.getView(), keepId);
			}
		}

		// This map must be built before the elements below are added. It holds the element objects
		// themselves, keyed by the ids the links use now, so after each element's id is replaced
		// the map still leads from the old link id to the object carrying the new one. Containers
		// are recorded in it above, by the ids they had before they were added.
		idInLinkToElement.putAll(this.createIdsInLinkToElementMap(viewDetailDto));

		// add all resource elements
		viewDetailDto.getResources() //
				.forEach(e -> this.addElementRelation(this.resourceConverter, studioSession, contextId, viewId, e,
						keepId));

		// add all widget elements
		viewDetailDto.getWidgets() //
				.forEach(e -> this.addElementRelation(this.studioWidgetConverter, studioSession, contextId, viewId, e,
						keepId));

		// add all shape elements
		viewDetailDto.getShapes() //
				.forEach(e -> this.addElementRelation(this.shapeConverter, studioSession, contextId, viewId, e,
						keepId));

		// add all media
		viewDetailDto.getMedia() //
				.forEach(e -> this.addElementRelation(this.mediaConverter, studioSession, contextId, viewId, e,
						keepId));

		// add all links
		viewDetailDto.getLinks() //
				.forEach(e -> this.addLinkRelation(studioSession, contextId, viewId, e, keepId, idInLinkToElement));

		return viewDetailDto;
	}

	/**
	 * Builds an id-to-element map over resources, media, shapes and widgets, then keeps only the
	 * ids that some link uses as source or target. For example, links 1→2 and 2→3 give ids 1, 2
	 * and 3 after distinct(), and any of these without an element is dropped. Duplicate element
	 * ids make toMap throw IllegalStateException.
	 */
	private Map<Long, ? extends GraphicalElement> createIdsInLinkToElementMap(final ViewDetail viewDetailDto) {
		final Map<Long, ? extends GraphicalElement> idToElement = Stream //
				.of(viewDetailDto.getResources(), viewDetailDto.getMedia(), //
						viewDetailDto.getShapes(), viewDetailDto.getWidgets()) //
				.flatMap(Collection::stream) //
				.collect(Collectors.toMap(e -> e.getId(), e -> e));

		// The null filter is needed because Collectors.toMap throws NullPointerException on a null
		// value.
		return viewDetailDto.getLinks().stream() //
				.flatMap(l -> Stream.of(l.getLinkSourceId(), l.getLinkTargetId())) //
				.distinct() //
				.filter(id -> idToElement.get(id) != null) //
				.collect(Collectors.toMap(id -> id, id -> idToElement.get(id)));
	}

	/**
	 * Adds one element as a child of the view, as a RELATION whose parent input is the view id
	 * with ViewConverter.VIEW_TYPE. The other numeric arguments are all passed as -1.
	 */
	private <T extends GraphicalElement> void addElementRelation(final GraphicalElementConverter<T> converter,
			final StudioSession studioSession, final String contextId, final long viewId, final T elementDto,
			final boolean keepId) {
		// With the id cleared, the element input carries no id of its own.
		if (!keepId) {
			elementDto.setId(null);
		}

		// childElement is built before the service call, and its id is read after it, so the DTO
		// ends with whatever id that input holds once the relation has been added.
		final ElementInput childElement = converter.convertToElementInput(elementDto);
		try {
			final ElementRelationInput relationInput = new ElementRelationInput(-1L, StudioType.RELATION.id,
					new ElementInput(viewId, ViewConverter.VIEW_TYPE, -1, -1L, -1L), childElement, -1L);

			// The position and size come from the graphical attribute, so
			// elementDto.getGraphicalAttribute() must not be null or a NullPointerException
			// follows.
			this.elementRelationConverter.setPosDimInRelationInput(relationInput,
					elementDto.getGraphicalAttribute().getWidth(), elementDto.getGraphicalAttribute().getHeight(),
					elementDto.getGraphicalAttribute().getAbscissa(), elementDto.getGraphicalAttribute().getOrdinate());

			this.elementService.addElementRelations(studioSession, contextId, Arrays.asList(relationInput));
			elementDto.setId(childElement.getId());
		} catch (final RepositoryException | ContextException e) {
			// Repository and context failures reach the caller as ResourceNotFoundException,
			// naming the element label and the view id; the label is read through
			// getGraphicalAttribute() again.
			final String msg = "Error when try to add element " + elementDto.getGraphicalAttribute().getLabel()
					+ " to view " + viewId;
			throw new ResourceNotFoundException(msg, e);
		} catch (final ACLException e) {
			// ACL failures become AccessDeniedException and keep the original message.
			throw new AccessDeniedException(e.getMessage(), e);
		}
	}

	/**
	 * Does the same for a link, but as a RELATION_LINK relation, and without setting position or
	 * size on the relation input.
	 */
	private void addLinkRelation(final StudioSession studioSession, final String contextId, final long viewId,
			final Link linkDto, final boolean keepId,
			final Map<Long, ? extends GraphicalElement> idInLinkToElement) {
		if (!keepId) {
			linkDto.setId(null);
			// When ids are being reassigned, each endpoint is moved to the new id of the element
			// it pointed at. For example, a source of 7 that referred to a shape whose id became
			// 42 becomes 42. An endpoint missing from the map keeps its old value.
			if (null != idInLinkToElement.get(linkDto.getLinkSourceId())) {
				linkDto.setLinkSourceId(idInLinkToElement.get(linkDto.getLinkSourceId()).getId());
			}
			if (null != idInLinkToElement.get(linkDto.getLinkTargetId())) {
				linkDto.setLinkTargetId(idInLinkToElement.get(linkDto.getLinkTargetId()).getId());
			}
		}
		final ElementInput childElement = this.linkConverter.convertToElementInput(linkDto);
		try {
			final ElementRelationInput relationInput = new ElementRelationInput(-1L, StudioType.RELATION_LINK.id,
					new ElementInput(viewId, ViewConverter.VIEW_TYPE, -1, -1L, -1L), childElement, -1L);
			this.elementService.addElementRelations(studioSession, contextId, Arrays.asList(relationInput));
			linkDto.setId(childElement.getId());
		} catch (final RepositoryException | ContextException e) {
			final String msg = "Error when try to add link " + linkDto.getType() + " to view " + viewId;
			throw new ResourceNotFoundException(msg, e);
		} catch (final ACLException e) {
			throw new AccessDeniedException(e.getMessage(), e);
		}
	}

}
