/*
 * Maps a row of view_img_dir to an image directory and reads its Image rows through the
 * view_img_dir_relation table that Image writes. Lombok generates the accessors, constructors and
 * builder.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Builder
@ToString(exclude = "images")
@Data
@EqualsAndHashCode(of = {"dirId", "dirName"})
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "view_img_dir")
public class ImageDirectory {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "dir_id")
    private Integer dirId;

    @Column(name = "dir_name")
    private String dirName;

    @Column(name = "dir_alias")
    private String dirAlias;

    @Column(name = "dir_comment",
            columnDefinition = "TEXT")
    private String dirComment = "";

    // No cascade is set here, unlike Image's side, which owns the join table. Without
    // Builder.Default, a directory made by the builder has a null images set.
    @ManyToMany(mappedBy = "imageDirectories")
    private Set<Image> images = new HashSet<Image>(0);
}
