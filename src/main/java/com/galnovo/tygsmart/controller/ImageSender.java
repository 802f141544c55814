package com.galnovo.tygsmart.controller;

import com.galnovo.tygsmart.ui.mycircle.ChatActivity;

import java.util.List;

/** Sends the pictures picked in the image browser into the open chat, one message each. */
public class ImageSender {
    public static void sendImages(ChatActivity chat, List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            chat.sendPicture(path);
        }
    }
}
