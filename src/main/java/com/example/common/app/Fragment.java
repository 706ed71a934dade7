/*
 * Base fragment that keeps its inflated root across view re-creation. initWidget therefore runs
 * once per fragment object, while initData and setListener run each time the view is created.
 * onFirstInit runs once, before the first initData.
 */
package com.example.common.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：布局只加载一次，首次创建时调用 onFirstInit
 */
public abstract class Fragment extends androidx.fragment.app.Fragment {
    protected View mRoot;
    private boolean mIsFirstInitData = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root may still sit in its previous container, and a View can have only one
        // parent, so the else branch unhooks it before the framework adds it again.
        if (mRoot == null) {
            View root = inflater.inflate(getContentLayoutId(), container, false);
            initWidget(root);
            mRoot = root;
        } else if (mRoot.getParent() != null) {
            // 把当前Root从其父控件中移除
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag lives on the fragment object, so it stays false when the view is destroyed and
        // rebuilt.
        if (mIsFirstInitData) {
            mIsFirstInitData = false;
            onFirstInit();
        }
        initData();
        setListener();
    }

    //得到当前界面的资源文件Id
    protected abstract int getContentLayoutId();

    protected void initWidget(View root) {
    }

    //首次初始化数据
    protected void onFirstInit() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }
}
