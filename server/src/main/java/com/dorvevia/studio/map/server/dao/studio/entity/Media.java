/*
 * Holds a media record's fields with column mappings: a generated id, a parent id, an int type, a
 * unique non-null md5sum, a non-null label, raw bytes and optional dimensions.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.springframework.lang.NonNull;

public class Media implements Serializable {

    private static final long serialVersionUID = 5705272472798642761L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "id_parent")
    private long idParent;

    @Column(name = "type")
    private int type;

    @NonNull
    @Column(name = "md5sum", unique = true, nullable = false)
    private String md5sum;

    @NonNull
    @Column(name = "label", nullable = false)
    private String label;

    @Column(name = "data")
    private byte[] data;

    /**
     * Integer rather than int so height and width can be null, unlike idParent and type, which
     * default to 0.
     */
    @Column(name = "height")
    private Integer height;

    @Column(name = "width")
    private Integer width;
}
