/*
 * Holds one artwork image row: an int id plus the image, floor plan and banner names, set only in
 * the constructor and then read back through getters, with nothing checked or changed.
 */
package com.melmebex.artwork;

/**
 * One advertisement image of the show, with where and when it is shown.
 */
public class ArtworkImageModel {

    private int artwork_image_id;
    private String image_name;
    private String floor_plan_name;
    private String banner_name;

    public ArtworkImageModel(int artwork_image_id, String image_name, String floor_plan_name, String banner_name) {
        this.artwork_image_id = artwork_image_id;
        this.image_name = image_name;
        this.floor_plan_name = floor_plan_name;
        this.banner_name = banner_name;
    }

    public int getArtwork_image_id() {
        return artwork_image_id;
    }

    public String getImage_name() {
        return image_name;
    }

    public String getFloor_plan_name() {
        return floor_plan_name;
    }

    public String getBanner_name() {
        return banner_name;
    }
}
