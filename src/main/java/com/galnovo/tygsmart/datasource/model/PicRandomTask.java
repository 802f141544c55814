/*
 * Carries a single public picRandomUrl string, read and written directly as a field.
 */
package com.galnovo.tygsmart.datasource.model;

public class PicRandomTask {
    public String picRandomUrl;
}
