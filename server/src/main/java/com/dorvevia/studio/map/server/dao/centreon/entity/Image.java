/*
 * Maps a row of view_img to an image, with name, path and comment, and links it many-to-many to
 * ImageDirectory rows through view_img_dir_relation. Lombok generates the accessors, both
 * constructors and a builder.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Builder
@ToString
@Data
@EqualsAndHashCode(of = {"imgId", "imgPath"})
@Entity
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "view_img")
public class Image {

    @Id
    @Column(name = "img_id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer imgId;

    @Column(name = "img_name")
    private String imgName;

    @Column(name = "img_path")
    private String imgPath;

    // Only the no-args constructor keeps this empty default. The builder sets it to null because
    // the field lacks Builder.Default.
    @Column(name = "img_comment")
    private String imgComment = "";

    // Persist, merge, refresh and detach cascade from an image to its linked directories.
    // Builder.Default keeps a built image's set non-null.
    @ManyToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinTable(
            name = "view_img_dir_relation",
            joinColumns = @JoinColumn(name = "img_img_id"),
            inverseJoinColumns = @JoinColumn(name = "dir_dir_parent_id"))
    @Builder.Default
    private Set<ImageDirectory> imageDirectories = new HashSet<ImageDirectory>(0);
}
