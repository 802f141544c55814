package com.galnovo.tygsmart.widget.brick;

import java.util.ArrayList;
import java.util.List;

/** The binders of an adapter; an item's view type is the index of the first binder that takes it. */
public class ItemTypeRegistry {
    private final List<ItemBinder> binders = new ArrayList<>();

    public ItemTypeRegistry register(ItemBinder binder) {
        binders.add(binder);
        return this;
    }

    public int getViewType(int position, Object data) {
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).matches(data)) {
                return i;
            }
        }
        return 0;
    }

    public int getViewTypeCount() {
        return Math.max(1, binders.size());
    }

    public ItemBinder getBinder(int position, Object data) {
        return getBinderForType(getViewType(position, data));
    }

    public ItemBinder getBinderForType(int type) {
        return binders.get(type);
    }
}
