package com.galnovo.tygsmart.model.bean;

/** A message a web page hands to the app to show. */
public class WebJsData {
    private String message;

    public String getMessage() {
        return message;
    }
}
