package com.android.base.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.core.util.ValueCallback;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A page of the app. Pages opened with startFragment cover the host activity and sit on its back
 * stack; close takes them off again.
 */
public abstract class BaseFragment extends Fragment {

    public final CompositeDisposable disposables = new CompositeDisposable();
    private Activity hostActivity;
    private ValueCallback<Result> resultListener;

    public int layoutId() {
        return 0;
    }

    public void onInit() {
    }

    public void onShow() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page covers the one below it, so it takes the touches on its whole area.
        view.setClickable(true);
        onInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onShow();
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    public void startFragment(BaseFragment fragment) {
        FragmentManager manager = hostActivity.getFragmentManager();
        String name = fragment.getClass().getName() + "@" + System.identityHashCode(fragment);
        manager.beginTransaction()
                .add(android.R.id.content, fragment, name)
                .addToBackStack(name)
                .commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /**
     * Takes this page off the back stack; a page that is not on it is a home page, and closing it
     * closes the app.
     */
    public void close() {
        FragmentManager manager = hostActivity.getFragmentManager();
        if (getTag() != null && getTag().contains("@")) {
            manager.popBackStackImmediate(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            hostActivity.finish();
        }
    }

    public FragmentStack fragmentStack() {
        return new FragmentStack(hostActivity.getFragmentManager());
    }

    public void setResultListener(ValueCallback<Result> listener) {
        resultListener = listener;
    }

    public void setResult(boolean success) {
        if (resultListener != null) {
            resultListener.call(new Result(success));
        }
    }

    public static class FragmentStack {
        private final FragmentManager manager;

        FragmentStack(FragmentManager manager) {
            this.manager = manager;
        }

        /**
         * Closes every page that was opened on top of the home pages.
         */
        public void clear() {
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    public static class Result {
        private final boolean success;

        public Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
