/*
 * Maps a data row whose key is set by the caller rather than generated, so md5sum must be filled
 * before persisting.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The data entity holds a binary value and its base64 thumbnail.
 * <p/>
 * It is identified by its md5sum.
 */
@Entity
@Table(name = "data")
public class Data implements Serializable {

    private static final long serialVersionUID = 2203485212352354528L;

    @Id
    @Column(name = "md5sum")
    private String md5sum;

    @Column(name = "value", columnDefinition = "LONGBLOB")
    private byte[] value;

    @Column(name = "thumbnail_base64", columnDefinition = "TEXT")
    private String thumbnailBase64;

    /**
     * No-arg constructor required by JPA to instantiate loaded rows.
     */
    public Data() {

    }

    /**
     * Key only; value and thumbnail stay null.
     */
    public Data(String md5sum) {
        this.md5sum = md5sum;
    }

    public Data(String md5sum, byte[] value) {
        this.md5sum = md5sum;
        this.value = value;
    }

    public String getMd5sum() {
        return this.md5sum;
    }

    public void setMd5sum(String md5sum) {
        this.md5sum = md5sum;
    }

    /**
     * Returns the stored array itself, so writing into it changes the entity's value.
     */
    public byte[] getValue() {
        return this.value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public String getThumbnailBase64() {
        return this.thumbnailBase64;
    }

    public void setThumbnailBase64(String thumbnailBase64) {
        this.thumbnailBase64 = thumbnailBase64;
    }
}
