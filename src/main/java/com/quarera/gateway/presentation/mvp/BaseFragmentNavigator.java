package com.quarera.gateway.presentation.mvp;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quarera.gateway.core.analytic.Analytics;
import com.quarera.gateway.core.analytic.event.Events;
import com.quarera.gateway.core.util.Task;

/**
 * Base for screens that swap fragments in one container. Every back stack change that leaves a
 * fragment in containerId reports a navigation event naming it.
 */
public abstract class BaseFragmentNavigator {

    private final int containerId;

    protected FragmentManager mFragmentManager;

    protected Task mTerminalTask;

    public BaseFragmentNavigator(FragmentManager fragmentManager, int layoutId, Analytics analytics) {
        mFragmentManager = fragmentManager;
        containerId = layoutId;
        // A change that leaves the container empty names no screen, so it reports nothing.
        mFragmentManager.addOnBackStackChangedListener(() -> {
            if (this.getCurrentFragment() != null) {
                analytics.exposeEvent(
                        Events.navigation(
                                this.getCurrentFragment().getActivity(),
                                this.getCurrentFragment().getTag()
                        )
                );
            }
        });
    }

    public abstract void backPressed();

    /*
     * Clears all entries in the back stack
     */
    protected void clearBackStack() {
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = mFragmentManager.getBackStackEntryAt(0);
            // Popping the first entry inclusively removes every entry. Executing pending
            // transactions makes the stack empty before this returns.
            mFragmentManager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFragmentManager.executePendingTransactions();
        }
    }

    /*
     * Return current fragment
     */
    protected Fragment getCurrentFragment() {
        return mFragmentManager.findFragmentById(containerId);
    }

    /*
     * Pop the last fragment transition from the manager's fragment back stack.
     */
    protected void pop() {
        mFragmentManager.popBackStack();
    }

    /*
     * Pop the back stack down to the entry with the given name, keeping that entry.
     */
    protected void pop(String fragmentName) {
        // Names match those given by push, which uses the fragment's class name. A name not on the
        // stack pops nothing.
        mFragmentManager.popBackStack(fragmentName, 0);
    }

    /*
     * Pop the back stack down to the entry with the given name, keeping that entry, before this
     * returns.
     */
    protected void popImmediate(String fragmentName) {
        mFragmentManager.popBackStackImmediate(fragmentName, 0);
    }

    /*
     * Pop the back stack down to and including the entry with the given name.
     */
    protected void popInclusive(String fragmentName) {
        mFragmentManager.popBackStack(fragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /*
     * Optionally replace the fragment at containerId and add the transaction to the back stack,
     * both under the fragment's class name
     */
    protected void push(@NonNull Fragment fragment, boolean shouldReplace) {
        // With shouldReplace false, the transaction holds only the back stack entry, so popping it
        // changes no visible fragment. commit schedules the work; it has not run when this
        // returns.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (shouldReplace) {
            transaction.replace(containerId, fragment, fragment.getClass().getName());
        }
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /*
     * Optionally replace the fragment at containerId and optionally add the transaction
     * to the back stack, both under the fragment's class name
     */
    protected void push(@NonNull Fragment fragment, boolean shouldReplace, boolean addToBackStack) {
        // With both flags false, the commit touches neither the container nor the back stack.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (shouldReplace) {
            transaction.replace(containerId, fragment, fragment.getClass().getName());
        }
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Replaces any earlier task. Subclasses read it through mTerminalTask.
     */
    public void setTerminalTask(Task task) {
        mTerminalTask = task;
    }


}
