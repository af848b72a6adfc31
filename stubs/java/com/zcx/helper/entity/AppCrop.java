package com.zcx.helper.entity;

/**
 * Stand-in for the zcx helper library's crop setting of AppV4PictureActivity: crop = a centred
 * square cut of the chosen photo.
 */
public class AppCrop {

    public boolean crop;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }
}
