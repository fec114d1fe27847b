/*
 * A stored map element: its int type, the resource it shows (resource type and id, both null for
 * an element without resource), the template it is based on (-1 or null for none), a template flag
 * and the date from which its resource could no longer be found (null while it is in sync). It
 * owns its named properties: persist, merge and remove cascade to them, orphan removal deletes a
 * property row once it leaves the set, and the set is loaded with the element (one extra query for
 * all elements of a result) so that it can be read after the persistence context closes.
 * ElementRelation refers to elements as parent and child.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "element")
public class Element implements Serializable {

    private static final long serialVersionUID = -4360815389416137094L;

    /**
     * Null until the insert runs; the database assigns the value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "type")
    private Integer type;

    @Column(name = "resource_type")
    private Integer resourceType;

    @Column(name = "resource_id")
    private Long resourceId;

    /**
     * Plain column value, not an association; -1 marks an element without template.
     */
    @Column(name = "element_template_id")
    private Long elementTemplateId;

    @Column(name = "is_template")
    private boolean isTemplate;

    @Column(name = "desynchro_date")
    private LocalDateTime desynchroDate;

    /**
     * Hibernate tracks this set instance for orphan removal, so on a managed entity change its
     * contents instead of replacing it.
     */
    @OneToMany(mappedBy = "element", fetch = FetchType.EAGER, orphanRemoval = true,
        cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REMOVE})
    @Fetch(FetchMode.SUBSELECT)
    private Set<ElementProperty> elementProperties = new HashSet<>(0);

    public Element() {
    }

    public Long getId() {
        return this.id;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public Long getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public Long getElementTemplateId() {
        return this.elementTemplateId;
    }

    public void setElementTemplateId(Long elementTemplateId) {
        this.elementTemplateId = elementTemplateId;
    }

    public void setTemplate(boolean template) {
        this.isTemplate = template;
    }

    public LocalDateTime getDesynchroDate() {
        return this.desynchroDate;
    }

    public void setDesynchroDate(LocalDateTime desynchroDate) {
        this.desynchroDate = desynchroDate;
    }

    public Set<ElementProperty> getElementProperties() {
        return this.elementProperties;
    }

    /**
     * Sets the owning side first so the join column gets this element.
     */
    public void addElementProperty(ElementProperty property) {
        property.setElement(this);
        this.elementProperties.add(property);
    }

}
