/*
 * List adapter for ListView or GridView that shows mixed item types by handing each row to an
 * ItemBinder chosen at runtime. Binders are registered in order in a BinderRegistry; for each item
 * the first one whose matches accepts it supplies the layout and binds the data, and a catch-all
 * default binder serves when none does. getView inflates the binder's layout for new rows, reads a
 * view holder from the row's tag or builds one, through the binder if it is a ViewHolderCreator,
 * and passes it to bindView. The adapter owns its item list and creates it lazily.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovo.tygsmart.R;

import java.util.ArrayList;
import java.util.List;

public class SuperCoreAdapter extends BaseAdapter {
    /**
     * The adapter's own list, filled by setItems and addItems; null until ensureItems first runs.
     */
    private List<Object> items;
    private Context context;
    private BinderRegistry binders;

    public SuperCoreAdapter(Context context) {
        this.context = context;
        this.binders = new BinderRegistry();
    }

    public BinderRegistry getBinders() {
        return binders;
    }

    /**
     * 配置新dataset，要求更新
     *
     * @param items 全新的列表对象
     */
    public <T> void setItems(List<T> items) {
        // The items are copied into the adapter's own list, so the caller's list is not kept; a
        // null argument just empties it.
        ensureItems();
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, or null before any items were set; changes made through it
     * show only after notifyDataSetChanged.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * 添加新items到尾部
     */
    public <T> void addItems(List<T> items) {
        if (items == null) {
            return;
        }
        ensureItems();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 删除一项
     */
    public void removeItem(int index) {
        ensureItems();
        // Out-of-range indexes are ignored and nothing is redrawn.
        if (index < 0 || index >= items.size()) {
            return;
        }
        this.items.remove(index);
        notifyDataSetChanged();
    }

    private void ensureItems() {
        if (items == null) {
            items = new ArrayList<>(20);
        }
    }

    /**
     * view类型即匹配到的绑定器索引
     */
    @Override
    public int getItemViewType(int position) {
        // The first registered binder that accepts the item gives type 0, the second type 1, and
        // so on.
        return binders.findIndex(items.get(position));
    }

    /**
     * view类型总数为绑定器数量加上默认绑定器
     */
    @Override
    public int getViewTypeCount() {
        return binders.getTypeCount();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    /**
     * 根据数据选择绑定器，复用或创建ViewHolder后绑定数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        ItemBinder binder = binders.getBinderFor(item);

        if (convertView == null) {
            // A recycled convertView is used as it is; ListView hands back views by view type, so
            // it comes from a row of the same type.
            convertView = LayoutInflater.from(context).inflate(binder.getLayoutId(), parent, false);
        }
        // Holders are read under the tag key tag_binder_viewholder; a binder that implements
        // ViewHolderCreator can supply its own holder type.
        BinderViewHolder viewHolder = (BinderViewHolder) convertView.getTag(R.id.tag_binder_viewholder);
        if (viewHolder == null) {
            if (binder instanceof ViewHolderCreator) {
                ViewHolderCreator creator = (ViewHolderCreator) binder;
                viewHolder = creator.createViewHolder(convertView);
            } else {
                viewHolder = new BinderViewHolder(convertView);
            }
        }
        // The binder gets the adapter's context and the row position along with the holder.
        binder.bindView(context, position, item, viewHolder);
        return convertView;
    }

    /**
     * 没有匹配到绑定器时使用的默认绑定器
     */
    private static class DefaultItemBinder implements ItemBinder {
        @Override
        public int getLayoutId() {
            // Unmatched items use the platform's single-text-line layout and bind nothing, so they
            // show as empty rows.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bindView(Context context, int index, Object item, BinderViewHolder viewHolder) {

        }

        @Override
        public boolean matches(Object item) {
            // Accepts everything, but it is not in the list findIndex scans; getBinderFor uses it
            // only after every registered binder declines.
            return true;
        }
    }

    public static class BinderRegistry {
        private ArrayList<ItemBinder> binders;
        private DefaultItemBinder defaultBinder;

        public BinderRegistry() {
            defaultBinder = new DefaultItemBinder();
            binders = new ArrayList<>(5);
        }

        public BinderRegistry register(ItemBinder binder) {
            // Order matters: when several binders match one item, the one registered earliest
            // wins. Returns the registry so calls can be chained.
            binders.add(binder);
            return this;
        }

        /** The name some callers use for register. */
        public BinderRegistry addBinder(ItemBinder binder) {
            return register(binder);
        }

        /**
         * 根据binder的index查找绑定器
         */
        public ItemBinder getBinderAt(int index) {
            // An out-of-range index gives null, unlike getBinderFor, which falls back to the
            // default binder.
            if (index < 0 || index >= binders.size()) {
                return null;
            }
            return binders.get(index);
        }

        /**
         * 根据数据查询指定绑定器,也等同于查询view布局（详细情况还是由binder自己定义）
         *
         * @param item
         * @return 如果没有找到一个合适binder，则使用默认binder ，避免NULL
         */
        public ItemBinder getBinderFor(Object item) {
            int index = findIndex(item);
            if (index < 0) {
                return defaultBinder;
            }
            return binders.get(index);
        }

        /**
         * 返回目前支持的显示类型总数
         */
        public int getTypeCount() {
            // One extra type for the default binder; two registered binders give 3 types.
            return binders.size() + 1;
        }

        /**
         * 查询item指定的binder
         * <p>
         * 从0开始计数
         *
         * @param item 你的一个item对象
         * @return 如果当前没有找到合适的一个Binder，则返回-1
         */
        public int findIndex(Object item) {
            if (binders == null) {
                return -1;
            }
            int size = binders.size();
            // Linear scan in registration order for every row looked up; the first match wins.
            for (int i = 0; i < size; i++) {
                ItemBinder binder = binders.get(i);
                if (binder.matches(item)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
