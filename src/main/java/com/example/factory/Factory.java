/*
 * Keeps one process-wide object, built in a static initializer on first use of the class, that
 * owns a four-thread pool and one Gson; static methods hand out the pool, the Gson, the
 * application object and the account-loading step.
 */
package com.example.factory;

import com.example.common.app.Application;
import com.example.factory.persistence.Account;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 依赖倒置,工厂模式，拿到单例 app()，运行在runOnAsync，获取账户资料
 */

public class Factory {

    private static final Factory instance;
    private final Executor executor;
    // 全局获取gson
    private final Gson gson;
    // 日志标签
    private static final String TAG = Factory.class.getSimpleName();


    /**
     * 私有化instance保证instance的唯一性，这个对象在一开始就被创建。init操作只进行一次。
     */
    static {
        instance = new Factory();
    }

    private Factory() {
        // A fixed pool of four threads: once four tasks are running, further runnables wait in the
        // pool's queue.
        executor = Executors.newFixedThreadPool(4);
        gson = new GsonBuilder()
                .create();
    }

    public static Application app() {
        return Application.getInstance();
    }

    /**
     * Until this runs, Account's fields keep their Java defaults: null strings and zero ints.
     */
    public static void setup() {
        // setup的只在内存加载账户信息
        Account.load(app());
    }

    // 异步运行
    public static void runOnAsync(Runnable runnable) {
        // 拿到单例，拿到线程池，然后异步执行
        instance.executor.execute(runnable);
    }

    public static Gson getGson() {
        return instance.gson;
    }
}
