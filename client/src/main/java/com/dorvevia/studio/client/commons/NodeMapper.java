/*
 * Converts between the server's element DTOs and the client's node and relation model, in both
 * directions. When reading, dtoToNode and dtoToRelation call each other so that a whole DTO tree
 * becomes a node graph, with the same extra property values passed to every node and relation
 * created. When writing, nodeToDto and relationToDto do the reverse, dropping anything of a local
 * type and following relations only when asked to. The property lists on both sides go through
 * PropertiesMapper.
 */
package com.dorvevia.studio.client.commons;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.map.element.ElementDto;
import com.dorvevia.studio.map.element.ElementRelationDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class NodeMapper {

	/**
	 * Returns null when the type id is unknown or the factory builds no node; in a nested call
	 * that makes the relation null and the child subtree is dropped.
	 */
	public static INode dtoToNode(final ElementDto dto, final IRepository repository, final PropertyValue... values) {
		final TypeDescriptor type = TypeDescriptor.getType(dto.getType());
		if (type == null) {
			return null;
		}

		final INode node = NodeFactories.INSTANCE.create(type, dto.getId(),
				PropertiesMapper.dtoToProperties(dto.getProperties(), values), repository);

		if (node == null) {
			return null;
		}

		final List<ElementRelationDto> dtos = dto.getElementRelations();
		final Collection<INodeRelation> children = new ArrayList<>(dtos.size());

		// Each child relation builds its target node first, recursively; a child that fails is
		// skipped instead of aborting the parent.
		for (final ElementRelationDto childRelationDto : dtos) {
			final INodeRelation relation = dtoToRelation(childRelationDto, node, values);
			if (relation != null) {
				children.add(relation);
			}
		}

		// Relations are attached in one batch, after every child has been built.
		node.addRelations(children);
		return node;
	}

	public static INodeRelation dtoToRelation(final ElementRelationDto dto, final INode source,
			final PropertyValue... values) {
		final Collection<PropertyValue> relationProps = PropertiesMapper.dtoToProperties(dto.getProperties(), values);
		final TypeDescriptor type = TypeDescriptor.getType(dto.getType());
		// The target gets the source's repository, so the whole tree built from one top-level
		// dtoToNode call shares the repository passed in there.
		final INode relationTarget = dtoToNode(dto.getChild(), source.getRepository(), values);

		if (relationTarget == null) {
			return null;
		}

		return NodeRelationFactories.INSTANCE.create(type, Long.valueOf(dto.getId()), source, relationTarget, relationProps);
	}

	public static ElementDto nodeToDto(final INode node, final boolean recursive) {

		// Local types exist only on the client and are not sent; null tells the caller to leave
		// this node out.
		if (node.getType().isLocal()) {
			return null;
		}

		final ElementDto dto = new ElementDto();
		dto.setId(node.getId());
		dto.setType(node.getType().getId());
		dto.getProperties().addAll(PropertiesMapper.propertiesToDtos(node.getPropertyValues()));

		if (recursive) {
			final Collection<INodeRelation> relations = node.getRelations(new TypeDescriptor[0]);
			final List<ElementRelationDto> dtos = new ArrayList<>(relations.size());
			for (final INodeRelation relation : relations) {
				// relationToDto calls back into nodeToDto with the same flag, so recursive=true
				// serializes the whole reachable subtree.
				final ElementRelationDto relationDto = relationToDto(relation, recursive);
				if (relationDto != null) {
					dtos.add(relationDto);
				}
			}
			dto.getElementRelations().addAll(dtos);
		}

		return dto;
	}

	public static Collection<ElementRelationDto> relationsToDtos(final Collection<INodeRelation> relations,
			final boolean recursive) {
		// Relations that are local or point at a local target come back null and are left out, so
		// the result can be shorter than the input.
		final Collection<ElementRelationDto> dtos = new ArrayList<>(relations.size());
		for (final INodeRelation relation : relations) {
			final ElementRelationDto relationDto = relationToDto(relation, recursive);
			if (relationDto != null) {
				dtos.add(relationDto);
			}
		}
		return dtos;
	}

	public static ElementRelationDto relationToDto(final INodeRelation relation, final boolean recursive) {
		// Either a local relation type or a local target suppresses the relation, because its
		// child could not be serialized.
		if (relation.getType().isLocal() || relation.getTarget().getType().isLocal()) {
			return null;
		}

		final ElementRelationDto dto = new ElementRelationDto();
		dto.setId(relation.getId());
		dto.setType(relation.getType().getId());
		dto.setParentId(relation.getSource().getId());
		// With recursive false the child DTO carries only its id, type and properties, with no
		// relations of its own.
		dto.setChild(nodeToDto(relation.getTarget(), recursive));
		dto.getProperties().addAll(PropertiesMapper.propertiesToDtos(relation.getPropertyValues()));
		return dto;
	}

	private NodeMapper() {
		// private constructor so that the class is non-instantiable
	}
}
