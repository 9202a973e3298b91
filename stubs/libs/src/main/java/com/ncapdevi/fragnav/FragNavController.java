// Stand-in for FragNav 3.x (not served): one stack of fragments per tab in one container.
// Switching tabs detaches the shown fragment and attaches (or lazily creates) the other tab's top;
// pushing adds on top of the current tab, popping removes the top. Tabs and tags survive
// onSaveInstanceState/initialize.
package com.ncapdevi.fragnav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FragNavController {
    private static final String KEY_TAB = "com.ncapdevi.fragnav.tab";
    private static final String KEY_COUNTER = "com.ncapdevi.fragnav.counter";
    private static final String KEY_STACK = "com.ncapdevi.fragnav.stack.";

    public interface RootFragmentListener {
        int getNumberOfRootFragments();

        Fragment getRootFragment(int index);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Stack<Fragment>> stacks = new ArrayList<>();
    private RootFragmentListener rootFragmentListener;
    private int selectedTab = -1;
    private int tagCounter;

    public FragNavController(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public RootFragmentListener getRootFragmentListener() {
        return rootFragmentListener;
    }

    public void setRootFragmentListener(RootFragmentListener rootFragmentListener) {
        this.rootFragmentListener = rootFragmentListener;
    }

    public void initialize(int index, Bundle savedInstanceState) {
        if (rootFragmentListener == null) {
            throw new IllegalStateException("Set a RootFragmentListener before initialize()");
        }
        stacks.clear();
        int count = rootFragmentListener.getNumberOfRootFragments();
        for (int i = 0; i < count; i++) {
            stacks.add(new Stack<>());
        }
        if (savedInstanceState != null && restore(savedInstanceState)) {
            return;
        }
        selectedTab = index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        showTop(transaction, index);
        // Only commit is called, so the change is applied later on the main thread; FragNav also
        // executes pending transactions, so its changes are done on return.
        transaction.commit();
    }

    public void switchTab(int index) {
        if (index < 0 || index >= stacks.size()) {
            throw new IndexOutOfBoundsException("Tab index " + index + " is not a root fragment");
        }
        if (index == selectedTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = getCurrentFrag();
        if (current != null) {
            transaction.detach(current);
        }
        selectedTab = index;
        showTop(transaction, index);
        transaction.commit();
    }

    public void pushFragment(Fragment fragment, FragNavTransactionOptions options) {
        if (fragment == null || selectedTab < 0) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (options != null) {
            transaction.setCustomAnimations(options.enterAnimation, options.exitAnimation);
        }
        Fragment current = getCurrentFrag();
        if (current != null) {
            transaction.detach(current);
        }
        transaction.add(containerId, fragment, nextTag());
        transaction.commit();
        stacks.get(selectedTab).push(fragment);
    }

    /** Pops up to popDepth fragments, never the tab's root; returns whether any was popped. */
    public boolean popFragments(int popDepth, FragNavTransactionOptions options) {
        if (selectedTab < 0) {
            return false;
        }
        Stack<Fragment> stack = stacks.get(selectedTab);
        int depth = Math.min(popDepth, stack.size() - 1);
        // A depth below one, or a tab holding only its root, gives false here, where FragNav
        // throws UnsupportedOperationException.
        if (depth < 1) {
            return false;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (options != null) {
            transaction.setCustomAnimations(options.popEnterAnimation, options.popExitAnimation);
        }
        for (int i = 0; i < depth; i++) {
            transaction.remove(stack.pop());
        }
        transaction.attach(stack.peek());
        transaction.commit();
        return true;
    }

    public void clearStack(FragNavTransactionOptions options) {
        if (selectedTab >= 0) {
            popFragments(stacks.get(selectedTab).size() - 1, options);
        }
    }

    public Fragment getCurrentFrag() {
        if (selectedTab < 0 || stacks.get(selectedTab).isEmpty()) {
            return null;
        }
        return stacks.get(selectedTab).peek();
    }

    @SuppressWarnings("unchecked")
    public Stack<Fragment> getCurrentStack() {
        if (selectedTab < 0) {
            return null;
        }
        return (Stack<Fragment>) stacks.get(selectedTab).clone();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putInt(KEY_TAB, selectedTab);
        outState.putInt(KEY_COUNTER, tagCounter);
        for (int i = 0; i < stacks.size(); i++) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : stacks.get(i)) {
                tags.add(fragment.getTag());
            }
            outState.putStringArrayList(KEY_STACK + i, tags);
        }
    }

    private boolean restore(Bundle state) {
        if (!state.containsKey(KEY_TAB)) {
            return false;
        }
        for (int i = 0; i < stacks.size(); i++) {
            ArrayList<String> tags = state.getStringArrayList(KEY_STACK + i);
            if (tags == null) {
                continue;
            }
            for (String tag : tags) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    for (Stack<Fragment> stack : stacks) {
                        stack.clear();
                    }
                    return false;
                }
                stacks.get(i).push(fragment);
            }
        }
        selectedTab = state.getInt(KEY_TAB);
        tagCounter = state.getInt(KEY_COUNTER);
        return selectedTab >= 0 && selectedTab < stacks.size();
    }

    private void showTop(FragmentTransaction transaction, int index) {
        Stack<Fragment> stack = stacks.get(index);
        if (stack.isEmpty()) {
            Fragment root = rootFragmentListener.getRootFragment(index);
            transaction.add(containerId, root, nextTag());
            stack.push(root);
        } else {
            transaction.attach(stack.peek());
        }
    }

    private String nextTag() {
        return "fragnav:" + containerId + ":" + tagCounter++;
    }
}
