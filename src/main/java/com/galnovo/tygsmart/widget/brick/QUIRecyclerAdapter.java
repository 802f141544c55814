/*
 * Feeds a DataSource to a RecyclerView. An ItemTypeRegistry maps positions to view types and view
 * types to ItemBinders, which supply the layout and fill the holder. Holders are inflated from the
 * binder's layout and always wrapped as RecyclerItemHolder.
 */
package com.galnovo.tygsmart.widget.brick;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * 基础RecyclerViewAdapter
 * */
public class QUIRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private DataSource dataSource;
    private ItemTypeRegistry typeRegistry;

    public QUIRecyclerAdapter(Context context) {
        this.dataSource = new DataSource() {
            @Override
            public void onDataChanged(ChangeType type, int start, int count) {
                // SET refreshes everything; every other change type is reported as an insertion.
                // For example, start 10 and count 5 become notifyItemRangeInserted(10, 5).
                if( type == ChangeType.SET ){
                    QUIRecyclerAdapter.this.notifyDataSetChanged();
                }else{
                    QUIRecyclerAdapter.this.notifyItemRangeInserted(start, count);
                }
            }
        };

        this.context = context;
        this.typeRegistry = new ItemTypeRegistry();
    }

    /**
     * With a supplied DataSource, its own onDataChanged decides what this adapter is told about
     * changes.
     */
    public QUIRecyclerAdapter(Context context, DataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        this.typeRegistry = new ItemTypeRegistry();
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public ItemTypeRegistry getTypeRegistry() {
        return typeRegistry;
    }

    @Override
    public int getItemViewType(int position) {
        return typeRegistry.getViewType(position, dataSource.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder builds every holder.
        bindItemHolder((RecyclerItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    public RecyclerItemHolder createItemHolder(ViewGroup parent, int viewType) {
        ItemBinder binder = typeRegistry.getBinderForType(viewType);
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(this.context).inflate(binder.getLayoutId(), parent, false);
        return new RecyclerItemHolder(view);
    }

    public void bindItemHolder(RecyclerItemHolder holder, int position) {
        // The type is worked out again from the position rather than read from the holder.
        int type = getItemViewType(position);
        Object data = dataSource.get(position);
        ItemBinder binder = typeRegistry.getBinderForType(type);
        binder.bind(this.context, holder, position, data);
    }

}
