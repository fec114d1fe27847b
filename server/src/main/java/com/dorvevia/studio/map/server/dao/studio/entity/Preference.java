/*
 * One key/value preference of a scope. The value is free text. The scope holds the foreign key
 * side through the scope field, so a preference is written with the scope it is built with.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.springframework.lang.NonNull;

@Entity
@Table(name = "preference")
public class Preference implements Serializable {

    private static final long serialVersionUID = 2948807112469381925L;

    /**
     * Null until the insert runs; the database assigns the value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "scope_id")
    private Scope scope;

    @NonNull
    @Column(name = "pref_key", nullable = false)
    private String prefKey;

    @Column(name = "pref_value", columnDefinition = "TEXT")
    private String prefValue;

    public Preference() {
    }

    public Preference(Scope scope, String prefKey, String prefValue) {
        this.scope = scope;
        this.prefKey = prefKey;
        this.prefValue = prefValue;
    }

    public String getPrefKey() {
        return this.prefKey;
    }

    public String getPrefValue() {
        return this.prefValue;
    }

}
