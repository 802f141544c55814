/*
 * Response with public title, subtitle, picture path and creation time fields.
 */
package com.galnovo.tygsmart.uums.response;

public class ShareSubjectResponse extends ResponseJson{
    public String createTime;
    public String picture1Path;
    public String secondTitle;
    public String title;
}
