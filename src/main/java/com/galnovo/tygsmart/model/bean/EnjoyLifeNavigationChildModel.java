/*
 * Describes one navigation child entry: a name, a target page title and a public id. It also holds
 * separate Android and iOS parameter objects.
 */
package com.galnovo.tygsmart.model.bean;

public class EnjoyLifeNavigationChildModel {
    private String name;
    private String targetPageTitle;
    private EnjoyLifeAndroidModel androidParams;
    private EnjoyLifeIosModel iosParams;
    /**
     * The id is public and has no accessors, so code reads and writes it directly.
     */
    public String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTargetPageTitle() {
        return targetPageTitle;
    }

    public void setTargetPageTitle(String targetPageTitle) {
        this.targetPageTitle = targetPageTitle;
    }

    /**
     * Returns the stored reference, which is null when no Android parameters were set.
     */
    public EnjoyLifeAndroidModel getAndroidParams() {
        return androidParams;
    }

    public void setAndroidParams(EnjoyLifeAndroidModel android) {
        this.androidParams = android;
    }

    public EnjoyLifeIosModel getIosParams() {
        return iosParams;
    }

    public void setIosParams(EnjoyLifeIosModel ios) {
        this.iosParams = ios;
    }

}
