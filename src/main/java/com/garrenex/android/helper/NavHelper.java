/*
 * Switches fragments in one container as bottom menu items are picked. Each menu id maps to a Tab.
 * The selected Tab's fragment is built on first use and re-attached later, and the previous one is
 * detached rather than removed. The listener hears each change of tab right after its transaction
 * is committed.
 */
package com.garrenex.android.helper;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 底部导航：菜单 id 对应一个 Tab，点击时在容器中切换 Fragment
 */
public class NavHelper<T> {
    private final SparseArray<Tab<T>> tabs = new SparseArray<>();
    private final Context context;
    private final int containerId;
    private final FragmentManager fragmentManager;
    private final onTabChangedListener<T> listener;
    private Tab<T> currentTab;

    public NavHelper(Context context, int containerId, FragmentManager fragmentManager, onTabChangedListener<T> listener) {
        this.context = context;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    public NavHelper<T> add(int menuId, Tab<T> tab) {
        // A second add with the same menu id replaces the earlier Tab.
        tabs.put(menuId, tab);
        return this;
    }

    /**
     * @return 菜单 id 是否对应一个 Tab
     */
    public boolean performClickMenu(int menuId) {
        Tab<T> tab = tabs.get(menuId);
        if (tab == null) {
            return false;
        }
        // 重复点击当前 Tab 不做处理
        if (tab != currentTab) {
            Tab<T> oldTab = currentTab;
            currentTab = tab;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (oldTab != null && oldTab.fragment != null) {
                // Detaching keeps the fragment in the FragmentManager, so a later attach reuses
                // the same object and its state.
                ft.detach(oldTab.fragment);
            }
            if (tab.fragment == null) {
                tab.fragment = fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), tab.clx.getName());
                // The manager's FragmentFactory builds the fragment from clx, so clx must name a
                // Fragment class; the class name also serves as the tag.
                ft.add(containerId, tab.fragment, tab.clx.getName());
            } else {
                ft.attach(tab.fragment);
            }
            ft.commit();
            // oldTab is null on the first selection. commit is asynchronous, so the swap may not
            // have run yet when the listener is called.
            listener.onTabChanged(tab, oldTab);
        }
        return true;
    }

    public static class Tab<T> {
        public Class<?> clx;
        public T extra;
        // 首次选中时创建
        Fragment fragment;

        public Tab(Class<?> clx, T extra) {
            this.clx = clx;
            this.extra = extra;
        }
    }

    public interface onTabChangedListener<T> {
        void onTabChanged(Tab<T> newTab, Tab<T> oldTab);
    }
}
