/*
 * Builds an ElementStatistics snapshot of the map server. It covers session counts split into web
 * and desktop users, per ACL group counts of gate retrieval rules, and counts of geoviews, gates,
 * containers and link templates, plus a recursive tally of the elements, shapes and widgets
 * beneath those top-level models. getStatistics drives everything and hands each model's children
 * to getStatisticsFromChild, which walks the tree depth first and adds into the same
 * ElementStatistics instance. The average and the standard view correction run only after the
 * counts they read are complete.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.geoview.GeoViewService;
import com.dorvevia.studio.map.server.dal.centreon.resource.impl.AclGroupDalImpl;
import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.ShapeType;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementRelationNoContext;
import com.dorvevia.studio.map.server.model.v2.ElementStatistics;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "chainedTransactionManager")
public class StatisticsService {
	@Autowired private ServerInformationBusinessServiceImpl serverService;
	@Autowired private RepositoryRegistery registry;
	@Autowired private AclGroupDalImpl aclGroupDalImpl;
	@Autowired private GeoViewService geoViewService;
	
	public ElementStatistics getStatistics() {
		ElementStatistics elementStatistics = new ElementStatistics(); 
		Map<String, String> userToCount = this.serverService.getServerInformations();
		// Keeps only the session count keys and the "count.element.51" key; removeIf works on the
		// returned map itself, so getServerInformations must hand back a mutable map.
		userToCount.entrySet().removeIf(e -> !e.getKey().startsWith("count.session.") && !e.getKey().startsWith("count.element.51"));
		for(Map.Entry<String, String> entry : userToCount.entrySet()) {
			// The media count arrives as a string and is parsed, so a non-numeric value throws
			// NumberFormatException.
			if(entry.getKey().equals("count.element.51")) {
				elementStatistics.setMedias(Long.parseLong(entry.getValue()));
				continue;
			}
			// Each remaining session key adds one user whatever its value:
			// "count.session.centreon" counts as web and any other session key as desktop, so the
			// keys count.session.centreon and count.session.x give one web and one desktop user.
			if(entry.getKey().equals("count.session.centreon")) {
				elementStatistics.incrementUser("web");
				continue;
			}
			elementStatistics.incrementUser("desktop");
		}
		Map<Long, AclGroup> idToAclGroup = aclGroupDalImpl.getMap();
		
		// Every ACL group gets an entry keyed "aclGroupId_" plus its id, even with zero matching
		// rules; only rules that target gates with the RETRIEVE action add to it.
		idToAclGroup.entrySet().forEach(i -> {
			elementStatistics.initialiseAclGroup("aclGroupId_" + i.getKey().toString());
			Collection<AclRuleBusiness> aclRules = i.getValue().getAclRules();
			for(AclRuleBusiness aclRule : aclRules) {
				if(aclRule.getTargetObjectType() == Element.GATE.id) {
					if(aclRule.getActionType().equals(ACLAction.RETRIEVE)) {
						elementStatistics.incrementAclGroup("aclGroupId_" + i.getKey().toString());
					}
				}
			}
		});
		// Placed after the loop so that the per-group map it receives holds every group's final
		// count.
		elementStatistics.setAclgroupAverage(elementStatistics.getAclGroupToViews());
		int numberOfGeoview = this.geoViewService.getAllGeoView().size();
		// Geoviews are counted both as views and in the element total.
		elementStatistics.incrementViewGeoview(numberOfGeoview);
		elementStatistics.incrementTotalElementWith(numberOfGeoview);
		Collection<Integer> types = Arrays.asList(Element.CONTAINER.id, Element.GATE.id, Element.LINK_TEMPLATE.id);
		// Only containers, gates and link templates are loaded as top-level models; every other
		// element is reached through their children.
		Collection<ElementNoContext> elementsNoContext = this.registry.getElementRepository().getModelsByType(types, false);
		for(ElementNoContext e : elementsNoContext) {
			Element type = Element.fromId(e.getType());
			// A gate counts as a standard view and is left out of the element total, while
			// containers and link templates count in both the total and their own type.
			if(type == Element.GATE) {
				elementStatistics.incrementViewStandard();
			}
			else {
				elementStatistics.incrementTotalElement();
				if(type == Element.CONTAINER) {
					elementStatistics.incrementElement(type);
				} else {
					elementStatistics.incrementElement(type);
				}
			}
			if(!e.getChildren().isEmpty()) {
				Collection<ElementRelationNoContext> relations = e.getChildren();
				this.getStatisticsFromChild(relations, elementStatistics);
			}
		}
		// Runs after the whole tree walk, once every standard view and container has been counted.
		elementStatistics.removeStandardViewInContainer();
		return elementStatistics;
	}
	
	public void getStatisticsFromChild(Collection<ElementRelationNoContext> relations, ElementStatistics elementStatistics) {
		for(ElementRelationNoContext relation : relations) {
			// Every relation adds to the element total before any filtering, so pollers, unloaded
			// children, synchronized resources and unmapped types still count in the total.
			elementStatistics.incrementTotalElement();
			ElementNoContext child = relation.getChild();
			// A child whose type equals Element.PREFIX.id plus Resource.POLLER.id is skipped along
			// with its own children.
			if(Element.PREFIX.id + Resource.POLLER.id == child.getType()) {
				continue;
			}
			// Per-type counts apply only to loaded children with no synchronizedResource property;
			// the children of the others are still walked below.
			if(child.isLoaded() && child.getProperties().get("synchronizedResource") == null) {
				Element type = Element.fromId(child.getType());
				// Type ids that Element.fromId cannot map come back null and are skipped, and
				// their children are not walked.
				if(type == null) {
					continue;
				}
				switch(type) {
				case LINK:
				case BUSINESS_ACTIVITY:
				case CONTAINER:
				case HOST:
				case SERVICE:
				case HOST_GROUP:
				case SERVICE_GROUP:
				case IMAGE:
				case META_SERVICE:
					elementStatistics.incrementElement(type);
					break;
				// A shape without a label is counted by its shape kind, read from the raw shape
				// property; a shape with a label counts as a SHAPE element.
				case SHAPE:
					if(child.getProperties().toHashRaw().get("label") == null) {
						ShapeType shapeType = ShapeType.fromLabel(child.getProperties().toHashRaw().get("shape") );
						elementStatistics.incrementShapeType(shapeType);
					} else {
						elementStatistics.incrementElement(type);
					}
					break;
				case URL:
				case GAUGE:
				case OUTPUT:
				case PIE_CHART:
				case PROCESS:
				case LINK_LEGEND:
				case LINE_CHART:	
					elementStatistics.incrementWidget(type);
					break;
				// Any other mapped type reached as a child, such as a gate or link template,
				// aborts the whole statistics run.
				default:
					throw new UnsupportedOperationException("Not implemented, yet");	
				}
			}
			// The recursion is depth first, so each level of nesting adds one stack frame.
			if(!child.getChildren().isEmpty()) {
				this.getStatisticsFromChild(child.getChildren(), elementStatistics);
				
			}
		}
	}
}
