package com.galnovo.tygsmart.widget.TagView;

/** What a tap on a tag of a TagContainerLayout reports. */
public interface TagEventListener {

    interface TagActionListener {
        void onTagClick(int index, String tagContent);

        void onTagLongClick(int index, String tagContent);

        void onTagCrossClick(int index);

        void onSelectedTagDrag(int index, String tagContent);
    }
}
