/*
 * Shared TypeDescriptor constants for relations and client-only objects, with each id derived from
 * a base descriptor: RELATION_DELEGATE gets 201 and RELATION_LINK 230 from the base 200. The base
 * constants must stay declared first, because static fields initialise in source order.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.model.object.TypeDescriptor;

/**
 * The protected constructor limits direct instantiation to subclasses and the package.
 */
public class StudioTypes {

    /**
     * Relation
     */
    protected static final TypeDescriptor RELATIONS =
        new TypeDescriptor(200, "relation", "Relations", null,
            null, false);
    /**
     * Liste des types de relations possible entre objets concret.
     */
    public static final TypeDescriptor RELATION_DELEGATE =
        new TypeDescriptor(RELATIONS.getId().intValue() + 1, "relation.delegate",
            "Relation delegate", null, null, true);

    /**
     * Relations symboliques entre objet (alerte-alertrule, hote-service...)
     */
    public static final TypeDescriptor RELATION_LINK =
        new TypeDescriptor(RELATIONS.getId().intValue() + 30, "relation.link",
            "Relation link", null, null, false);

    /**
     * Objet Client
     */
    protected static final TypeDescriptor CLIENT_ONLY =
        new TypeDescriptor(1000000, "client", "client only", null,
            null, true);

    /**
     * Id 1000001, one past CLIENT_ONLY; its display name comes from CommonsMessages rather than
     * from a literal.
     */
    public static final TypeDescriptor REPOSITORY =
        new TypeDescriptor(CLIENT_ONLY.getId().intValue() + 1, "repository",
            CommonsMessages.keywordRepository, null, null, true);

    protected StudioTypes() {
        super();
    }

}
