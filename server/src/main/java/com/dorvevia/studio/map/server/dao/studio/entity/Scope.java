/*
 * A preference scope: the target it applies to (a target type and a target id), its parent scope,
 * its child scopes and its preferences, forming a tree. A scope owns its children and its
 * preferences: persist, merge and remove cascade to them, and orphan removal deletes a row once
 * it leaves its set. Both sets are loaded with the scope so that StudioScopeMapper can read them
 * after the persistence context closes.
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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "scope")
public class Scope implements Serializable {

    private static final long serialVersionUID = -6139931263427012370L;

    /**
     * Assigned by the database on insert; a new scope carries 0 (or an id that no row has) until
     * then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "scope_id")
    private long scopeId;

    @Column(name = "target_type")
    private int targetType;

    @Column(name = "target_id")
    private long targetId;

    /**
     * The parent scope; null for a root scope.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "scope_id_parent")
    private Scope scope;

    @OneToMany(mappedBy = "scope", fetch = FetchType.EAGER, orphanRemoval = true, cascade = CascadeType.ALL)
    @Fetch(FetchMode.SUBSELECT)
    private Set<Scope> scopes = new HashSet<>(0);

    @OneToMany(mappedBy = "scope", fetch = FetchType.EAGER, orphanRemoval = true, cascade = CascadeType.ALL)
    @Fetch(FetchMode.SUBSELECT)
    private Set<Preference> preferences = new HashSet<>(0);

    public Scope() {
    }

    public long getScopeId() {
        return this.scopeId;
    }

    public void setScopeId(long scopeId) {
        this.scopeId = scopeId;
    }

    public int getTargetType() {
        return this.targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public long getTargetId() {
        return this.targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public Set<Scope> getScopes() {
        return this.scopes;
    }

    public void setScopes(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public Set<Preference> getPreferences() {
        return this.preferences;
    }

    public void setPreferences(Set<Preference> preferences) {
        this.preferences = preferences;
    }

}
