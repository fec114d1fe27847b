/*
 * Links a parent and a child Element with an int type, a template flag and an optional template
 * id, and owns a set of named properties. Properties hold the foreign key through their
 * elementRelation field, so that side must point back here for the link to be written;
 * addElementRelationProperty sets both sides. Persist, merge and remove cascade to the properties,
 * and orphan removal deletes a property row once it leaves the set.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "element_relation")
public class ElementRelation implements Serializable {

    private static final long serialVersionUID = 696672623926483670L;

    /**
     * Null until the insert runs; the database assigns the value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Loaded on first access, which needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "element_id_parent")
    private Element parentElement;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "element_id_child")
    private Element childElement;

    @Column(name = "type")
    private int type;

    /**
     * Plain column value, not an association, so JPA neither loads nor checks the referenced row.
     */
    @Column(name = "element_relation_template_id")
    private Long elementRelationTemplateId;

    @Column(name = "is_template")
    private boolean isTemplate;

    /**
     * Hibernate tracks this set instance for orphan removal, so on a managed entity change its
     * contents instead of replacing it.
     */
    @OneToMany(mappedBy = "elementRelation", orphanRemoval = true,
        cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REMOVE})
    private Set<ElementRelationProperty> elementRelationProperties = new HashSet<>(0);

    public ElementRelation() {
    }

    /**
     * Template id stays null and the property set empty.
     */
    public ElementRelation(Element elementByElementIdParent, Element elementByElementIdChild,
                           int type, boolean isTemplate) {
        this.parentElement = elementByElementIdParent;
        this.childElement = elementByElementIdChild;
        this.type = type;
        this.isTemplate = isTemplate;
    }

    /**
     * Adopts the given set as is without setting each property's back reference; a null set makes
     * addElementRelationProperty throw a NullPointerException.
     */
    public ElementRelation(Element elementByElementIdParent, Element elementByElementIdChild,
                           int type, Long elementRelationIdTemplate, boolean isTemplate,
                           Set<ElementRelationProperty> elementRelationProperties) {
        this.parentElement = elementByElementIdParent;
        this.childElement = elementByElementIdChild;
        this.type = type;
        this.elementRelationTemplateId = elementRelationIdTemplate;
        this.isTemplate = isTemplate;
        this.elementRelationProperties = elementRelationProperties;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Element getParentElement() {
        return this.parentElement;
    }

    public void setParentElement(Element parentElement) {
        this.parentElement = parentElement;
    }

    public Element getChildElement() {
        return this.childElement;
    }

    public void setChildElement(Element childElement) {
        this.childElement = childElement;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getElementRelationTemplateId() {
        return this.elementRelationTemplateId;
    }

    public void setElementRelationTemplateId(Long elementRelTmpId) {
        this.elementRelationTemplateId = elementRelTmpId;
    }

    public boolean isTemplate() {
        return this.isTemplate;
    }

    public void setTemplate(boolean template) {
        this.isTemplate = template;
    }

    public Set<ElementRelationProperty> getElementRelationProperties() {
        return this.elementRelationProperties;
    }

    public void setElementRelationProperties(Set<ElementRelationProperty> elementRelationProperties) {
        this.elementRelationProperties = elementRelationProperties;
    }

    /**
     * Sets the owning side first so the join column gets this relation; ElementRelationProperty
     * does not override equals, so two properties with the same name are both kept.
     */
    public void addElementRelationProperty(ElementRelationProperty property) {
        property.setElementRelation(this);
        this.elementRelationProperties.add(property);
    }

}
