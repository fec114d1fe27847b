/*
 * Collects every md5 property found on gate and container elements and, recursively, on their
 * children. The result is a set, with duplicates removed and elements lacking an md5 skipped.
 */
package com.dorvevia.studio.map.server.rest.api.service;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementNoContext;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional("chainedTransactionManager")
public class ImageUsedService
{


    @Autowired
    private RepositoryRegistery registry;

    public Collection<String> getAllMd5Used()
    {

        final Collection<ElementNoContext> elementsNoContext =
            registry.getElementRepository().getModelsByType(
                Arrays.asList(Element.GATE.id, Element.CONTAINER.id),
                false);

        return flattenMd5(elementsNoContext);
    }

    private static Collection<String> flattenMd5(final Collection<ElementNoContext> elements)
    {
        // Each element contributes its own md5 plus, when it has children, those of its
        // non-container children, recursed the same way. Because the result is a Set, an md5 used
        // by several elements appears once.
        return elements.
            stream()
            .flatMap(e ->
                e.getChildren().isEmpty() ?
                    md5(e).stream() :
                    Stream.concat(md5(e).stream(),
                        flattenMd5(childrenElements(e)).stream()))
            .collect(Collectors.toSet());
    }

    private static Collection<String> md5(final Collection<ElementNoContext> elements)
    {
        // Elements with no md5 key, or a null value under it, are filtered out, so the result
        // never contains null.
        return elements
            .stream()
            .filter(e -> e.getProperties().toHashRaw().get("md5") != null)
            .map(e -> e.getProperties().toHashRaw().get("md5"))
            .collect(Collectors.toSet());
    }

    private static Collection<String> md5(final ElementNoContext element)
    {
        return md5(Arrays.asList(element));
    }

    private static Collection<ElementNoContext> childrenElements(final ElementNoContext element)
    {
        // Relations whose type maps to CONTAINER are skipped, so the descent stops there;
        // containers are only reached as top-level elements from getAllMd5Used.
        return element.getChildren().stream().filter(e ->
            Element.fromId(e.getType()) != Element.CONTAINER).map(relation -> relation.getChild())
            .collect(Collectors.toList());
    }

}
