/*
 * Reply response whose three public fields are read and written directly, with no accessors.
 */
package com.galnovo.tygsmart.uums.response;

public class ReplyJson extends ResponseJson{
    public String content;
    public String id;
    public String userName;
}
