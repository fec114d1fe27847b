package com.dorvevia.studio.client.model.node;

import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 
 * utilities for {@link INode}
 * 
 */
public class INodeUtils {

	/**
	 * copy an {@link INode}
	 * 
	 * @param toCopy
	 *            the {@link INode} to copy
	 * @param sameId
	 *            if the new {@link INode} must have the same id
	 * @param recursive
	 *            if relations must also be copied
	 * @param repository
	 *            the base repository for new {@link INode}
	 * @param conditions
	 *            conditions for copying relations
	 * @return if the copy failed the returned value can be null
	 */
	public static INode copy(final INode toCopy, final boolean sameId, final boolean recursive, final IRepository repository,
			final PropertyValue... conditions) {
		final Long id = sameId ? toCopy.getId() : SequenceUtils.next();
		final IRepository actualRepository = repository != null ? repository : toCopy.getRepository();
		final INode copied = NodeFactories.INSTANCE.create(toCopy.getType(), id, toCopy.getPropertyValues(), actualRepository);
		if (copied == null) {
			return null;
		}
		updateProperties(copied, toCopy.getPropertyValues(), true, true);
		if (recursive) {
			final Collection<INodeRelation> relationsToCopy = toCopy.getRelations();
			final Collection<INodeRelation> copiedRelations = new ArrayList<>(relationsToCopy.size());
			for (final INodeRelation relationToCopy : relationsToCopy) {
				boolean doCopy = true;
				for (final PropertyValue pv : conditions) {
					if (!Objects.equals(relationToCopy.getTarget().getProperty(pv.getProperty()), pv.getValue())
							|| !Objects.equals(relationToCopy.getProperty(pv.getProperty()), pv.getValue())) {
						doCopy = false;
						break;
					}
				}
				if (doCopy) {
					copiedRelations.add(copy(relationToCopy, copied, sameId, recursive, repository, conditions));
				}
			}
			copied.addRelations(copiedRelations);
		}
		return copied;
	}

	/**
	 * copy an {@link INodeRelation}
	 * 
	 * @param toCopy
	 *            the {@link INodeRelation} to copy
	 * @param source
	 *            the {@link INode} that will host the new {@link INodeRelation}
	 * @param sameId
	 *            if the new {@link INodeRelation} must have the same id
	 * @param recursive
	 *            if relations must also be copied
	 * @param repository
	 *            the base repository for new {@link INode}
	 * @return if the copy failed the returned value can be null
	 */
	public static INodeRelation copy(final INodeRelation toCopy, final INode source, final boolean sameId, final boolean recursive,
			final IRepository repository, final PropertyValue... conditions) {
		final Long id = sameId ? toCopy.getId() : SequenceUtils.next();
		final INodeRelation relation = NodeRelationFactories.INSTANCE.create(toCopy.getType(), id, source,
				copy(toCopy.getTarget(), sameId, recursive, repository, conditions));
		updateProperties(relation, toCopy.getPropertyValues(), true, true);
		return relation;
	}

	/**
	 * display the {@link INode}
	 * 
	 * @param node
	 *            {@link INode}
	 * @return the content of the {@link INode} and its relations
	 */
	public static String display(final INode node) {
		return display(node, "");
	}

	/**
	 * find a sub {@link INode} that match values
	 * 
	 * @param parent
	 *            the parent {@link INode}
	 * @param type
	 * @param id
	 * @param valuesToMatch
	 *            values to match
	 * @return the {@link INode} if found null otherwise
	 */
	public static INode findNode(final INode parent, final TypeDescriptor type, final Long id, final PropertyValue... valuesToMatch) {
		if (parent == null || (id == null && type == null)) {
			return null;
		}
		if ((id == null || parent.getId().equals(id)) && (type == null || type == parent.getType()) && match(parent, valuesToMatch)) {
			return parent;
		}
		for (final INodeRelation relation : parent.getRelations()) {
			final INode child = relation.getTarget();
			if ((id == null || child.getId().equals(id)) && (type == null || type == child.getType()) && match(child, valuesToMatch)) {
				return child;
			}
		}
		for (final INodeRelation relation : parent.getRelations()) {
			final INode found = findNode(relation.getTarget(), type, id, valuesToMatch);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * find nodes
	 * 
	 * @param parent
	 *            the parent
	 * @param ids
	 *            modified during execution to remove ids found
	 * @param result
	 *            the result
	 */
	public static void findNodes(final INode parent, final Collection<Long> ids, final Map<Long, INode> result) {
		if (ids.isEmpty()) {
			return;
		}
		final Collection<INodeRelation> relations = parent.getRelations();
		for (final INodeRelation relation : relations) {
			if (ids.remove(relation.getTarget().getId())) {
				result.put(relation.getTarget().getId(), relation.getTarget());
			}
			if (ids.isEmpty()) {
				return;
			}
		}
		for (final INodeRelation relation : relations) {
			findNodes(relation.getTarget(), ids, result);
		}
	}

	/**
	 * find a sub {@link INodeRelation} by id
	 * 
	 * @param parent
	 *            the parent {@link INode}
	 * @param relationTypes
	 *            if not null consider only this types of relations
	 * @param relationId
	 *            id to match
	 * @return the {@link INodeRelation} if found null otherwise
	 */
	public static INodeRelation findRelation(final INode parent, final Long relationId, final TypeDescriptor... relationTypes) {
		if (parent == null) {
			return null;
		}
		final Collection<INodeRelation> relations = parent.getRelations(relationTypes);
		for (final INodeRelation relation : relations) {
			if (relationId == null || relation.getId().equals(relationId)) {
				return relation;
			}
		}
		for (final INodeRelation relation : parent.getRelations()) {
			final INodeRelation found = findRelation(relation.getTarget(), relationId, relationTypes);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * find a {@link INodeRelation} for a target
	 * 
	 * @param parent
	 *            the parent {@link INode}
	 * @param type
	 *            the target type
	 * @param id
	 *            the target id
	 * @param valuesToMatch
	 *            values to match
	 * @return the relation or null if not found
	 */
	public static INodeRelation findRelationForTarget(final INode parent, final TypeDescriptor type, final Long id, final PropertyValue... valuesToMatch) {
		if (parent == null || (id == null && type == null && (valuesToMatch == null || valuesToMatch.length == 0))) {
			return null;
		}
		final Collection<INodeRelation> relations = parent.getRelations();
		for (final INodeRelation relation : relations) {
			if ((id == null || relation.getTarget().getId().equals(id)) && (type == null || relation.getTarget().getType().equals(type))
					&& match(relation.getTarget(), valuesToMatch)) {
				return relation;
			}
		}
		for (final INodeRelation relation : relations) {
			final INodeRelation found = findRelationForTarget(relation.getTarget(), type, id, valuesToMatch);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * get the complete relations in a tree
	 * 
	 * @param relation
	 *            the parent relation
	 * @param relations
	 *            will be filled with relations
	 * @param relationTypes
	 *            relation types filter
	 * @param nodeTypes
	 *            node type filter
	 */
	public static void getAllRelations(final INodeRelation relation, final Collection<INodeRelation> relations,
			final Collection<TypeDescriptor> relationTypes, final Collection<TypeDescriptor> nodeTypes) {
		if ((nodeTypes == null || nodeTypes.contains(relation.getTarget().getType())) && (relationTypes == null || relationTypes.contains(relation.getType()))) {
			relations.add(relation);
		}
		for (final INodeRelation childRelation : relation.getTarget().getRelations()) {
			getAllRelations(childRelation, relations, relationTypes, nodeTypes);
		}
	}

	public static int getTreeSize(final INode root, final Collection<TypeDescriptor> typesToExclude) {
		int nbElements = 1;
		for (final INodeRelation relation : root.getRelations()) {
			if (!typesToExclude.contains(relation.getTarget().getType())) {
				nbElements += getTreeSize(relation.getTarget(), typesToExclude);
			}
		}
		return nbElements;
	}
	public static void performDelta(final INode toUpdate, final INode updater) {
		performDelta(toUpdate, updater, true, true, true, true);
	}

	/**
	 * update a node from an updater
	 *
	 * @param toUpdate
	 *            the node to update
	 * @param updater
	 *            the updater
	 * @param isRecursive
	 *            if agregates must be updated
	 * @param isExclusive
	 *            if relations should be deleted from toUpdate if not found in
	 *            updater
	 * @param removePropertiesNotFound
	 *            if properties must be removed when found in propertyValues but
	 *            not in the updater
	 */
	public static void performDelta(final INode toUpdate, final INode updater, final boolean isRecursive, final boolean isExclusive,
			final boolean removePropertiesNotFound, final boolean useRelationIds) {
		final Collection<INodeRelation> updaterRelations = updater.getRelations();
		final Collection<INodeRelation> relationsToAdd = new ArrayList<>(updaterRelations.size());
		for (final INodeRelation newTempRelation : updaterRelations) {
			// find representing relation
			INodeRelation oldRelation;
			oldRelation = findDirectRelation(toUpdate, newTempRelation, useRelationIds);
			// performDelta existing relation
			if (oldRelation != null) {
				updateProperties(oldRelation, newTempRelation.getPropertyValues(), true, removePropertiesNotFound);
				if (isRecursive) {
					performDelta(oldRelation.getTarget(), newTempRelation.getTarget(), isRecursive, isExclusive, removePropertiesNotFound, useRelationIds);
				}
			}
			// add new relation
			else {
				final INodeRelation newRelation = NodeRelationFactories.INSTANCE.create(newTempRelation.getType(), newTempRelation.getId(), toUpdate,
						newTempRelation.getTarget(), newTempRelation.getPropertyValues());
				relationsToAdd.add(newRelation);
			}
		}
		toUpdate.addRelations(relationsToAdd);

		// remove old relation
		if (isExclusive) {
			final Collection<INodeRelation> toUpdateRelations = toUpdate.getRelations();
			final Collection<INodeRelation> relationsToRemove = new ArrayList<>(toUpdateRelations.size());
			for (final INodeRelation currentRelation : toUpdateRelations) {
				INodeRelation foundRelation;
				foundRelation = findDirectRelation(updater, currentRelation, useRelationIds);
				if (foundRelation == null) {
					relationsToRemove.add(currentRelation);
				}
			}
			toUpdate.removeRelations(relationsToRemove);
		}
		updateProperties(toUpdate, updater.getPropertyValues(), true, removePropertiesNotFound);
	}

	/**
	 * update an object properties
	 * 
	 * @param object
	 *            object to update
	 * @param propertyValues
	 * @param updateLocals
	 *            if true even local properties will be updated
	 * @param removeNotFound
	 *            if properties are set but not found in propertyValues if it
	 *            should be removed
	 * @param categoriesToExclude
	 *            properties values of these categories will not be updated
	 */
	public static void updateProperties(final IObject object, final Collection<PropertyValue> propertyValues, final boolean updateLocals, final boolean removeNotFound,
			final String... categoriesToExclude) {
		if (propertyValues == null) {
			return;
		}
		final Set<String> categories = new HashSet<>(categoriesToExclude.length);
		for (final String category : categoriesToExclude) {
			categories.add(category);
		}
		Collection<PropertyValue> propertyValuesToUpdate = propertyValues;
		if (!updateLocals) {
			// exclude local properties
			for (final Iterator<PropertyValue> iterator = propertyValuesToUpdate.iterator(); iterator.hasNext();) {
				final PropertyValue propertyValue = iterator.next();
				if (propertyValue.getProperty().isLocal) {
					iterator.remove();
				}
			}
		}
		// find values to remove
		for (final PropertyValue pv : object.getPropertyValues()) {
			if (pv.getProperty().isLocal && !updateLocals) {
				continue;
			}
			if (categories.contains(pv.getProperty().category)) {
				continue;
			}
			boolean found = false;
			for (final PropertyValue propertyValue : propertyValuesToUpdate) {
				if (pv.getProperty() == propertyValue.getProperty()) {
					found = true;
					break;
				}
			}
			if (!found && removeNotFound) {
				propertyValuesToUpdate.add(new PropertyValue(pv.getProperty(), null));
			}
		}
		object.addPropertyValues(propertyValuesToUpdate);
	}

	/**
	 * hidden for utils class
	 */
	private INodeUtils() {
	}

	private static String display(final INode node, final String prefix) {
		final StringBuilder builder = new StringBuilder();
		builder.append(prefix);
		builder.append("class ");
		builder.append(node.getClass().getSimpleName());
		builder.append(" type ");
		builder.append(node.getType());
		builder.append(" id ");
		builder.append(node.getId());
		if (node.getRepository() != null) {
			builder.append(" repository ");
			builder.append(node.getRepository().getId());
		}
		builder.append(StringUtils.NEW_LINE);
		builder.append(prefix);
		builder.append("  properties : ");
		for (final PropertyValue pv : node.getPropertyValues()) {
			builder.append(" ");
			builder.append(pv.getProperty());
			builder.append("=");
			builder.append(pv.getValue());
			builder.append(" ");
		}
		builder.append(StringUtils.NEW_LINE);
		builder.append(prefix);
		builder.append("  default properties : ");
		for (final PropertyValue pv : node.getDefaultPropertyValues()) {
			builder.append(" ");
			builder.append(pv.getProperty());
			builder.append("=");
			builder.append(pv.getValue());
			builder.append(" ");
		}
		builder.append(StringUtils.NEW_LINE);
		final Map<TypeDescriptor, Collection<INodeRelation>> relations = CollectionsUtils.createMultiMap(0, ArrayList.class);
		for (final INodeRelation relation : node.getRelations()) {
			relations.get(relation.getType()).add(relation);
		}
		for (final Map.Entry<TypeDescriptor, Collection<INodeRelation>> entry : relations.entrySet()) {
			builder.append("relation type : ");
			builder.append(entry.getKey());
			for (final INodeRelation relation : entry.getValue()) {
				builder.append(display(relation.getTarget(), new StringBuilder(prefix).append("    ").toString()));
			}
		}
		return builder.toString();
	}

	private static INodeRelation findDirectRelation(final INode parent, final INodeRelation relation, final boolean useRelationIds) {
		final Collection<INodeRelation> candidates = useRelationIds ? parent.getRelations(relation.getType()) : parent.getRelations();
		for (final INodeRelation candidate : candidates) {
			if (useRelationIds ? (relation.getId() == null || candidate.getId().equals(relation.getId()))
					: (relation.getTarget().getId() == null || candidate.getTarget().getId().equals(relation.getTarget().getId()))
							&& candidate.getTarget().getType().equals(relation.getTarget().getType())) {
				return candidate;
			}
		}
		return null;
	}

	private static boolean match(final IObject object, final PropertyValue... valuesToMatch) {
		if (valuesToMatch == null || valuesToMatch.length == 0) {
			return true;
		}
		boolean hasContent = false;
		for (final PropertyValue pv : valuesToMatch) {
			if (pv != null) {
				hasContent = true;
				break;
			}
		}
		if (!hasContent) {
			return true;
		}
		for (final PropertyValue pv : valuesToMatch) {
			if (!Objects.equals(object.getProperty(pv.getProperty()), pv.getValue())) {
				return false;
			}
		}
		return true;
	}

}
