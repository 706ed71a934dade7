/*
 * Adapter base whose view type is a layout resource id. The subclass picks a layout for each item;
 * this class inflates it and asks the subclass for a holder. Each bind stores the item in the
 * holder before calling onBind. All items sit in one list owned by the adapter.
 */
package com.example.common.widget.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView的Adapter基类：ViewType即布局Id
 */
public abstract class RecyclerAdapter<Data> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder<Data>> {
    private final List<Data> mDataList = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, mDataList.get(position));
    }

    /**
     * 得到布局的类型
     *
     * @return XML文件的ID，用于创建ViewHolder
     */
    protected abstract int getItemViewType(int position, Data data);

    @NonNull
    @Override
    public ViewHolder<Data> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is inflated directly as a layout, so getItemViewType must return a valid layout
        // id.
        View root = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return onCreateViewHolder(root, viewType);
    }

    protected abstract ViewHolder<Data> onCreateViewHolder(View root, int viewType);

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<Data> holder, int position) {
        holder.bind(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<Data> getItems() {
        // Returns the live list; nothing here notifies the RecyclerView of changes made through
        // it.
        return mDataList;
    }

    // 插入一条数据到尾部并通知插入
    public void addOnLast(Data data) {
        mDataList.add(data);
        // The new item is last: for example, three items become four and position 3 is reported.
        notifyItemInserted(mDataList.size() - 1);
    }

    // 替换为一个新的集合
    public void replace(Collection<Data> dataList) {
        mDataList.clear();
        // A null collection leaves the adapter empty.
        if (dataList != null) mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public static abstract class ViewHolder<Data> extends RecyclerView.ViewHolder {
        protected Data mData;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        void bind(Data data) {
            this.mData = data;
            onBind(data);
        }

        protected abstract void onBind(Data data);
    }
}
