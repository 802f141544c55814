/*
 * Public fields pair a picture path with its sort number.
 */
package com.galnovo.tygsmart.uums.post;

public class MBlogPhotoRequest {
    
    public String picturePath;
    public int sortNum;

}
