// Stand-in for Fragmentation (me.yokeyword:fragmentationx): ExtraTransaction, the fragment transactions, on androidx FragmentManager.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads root fragments and starts fragments on top of the starting one, in the starter's container.
 * A container's fragments stack up in the order they were added; pop removes the top one unless it
 * is a root. Transactions run at once, so the stack is current when the call returns.
 */
public class ExtraTransaction {

    private final FragmentManager fragmentManager;
    private final SupportFragment from;
    private int enter;
    private int exit;
    private int popEnter;
    private int popExit;

    ExtraTransaction(FragmentManager fragmentManager, SupportFragment from) {
        this.fragmentManager = fragmentManager;
        this.from = from;
    }

    /** Animations for the fragment coming in and the one it covers. */
    public ExtraTransaction setCustomAnimations(int enter, int exit) {
        return setCustomAnimations(enter, exit, 0, 0);
    }

    /** As above, plus the animations played when the started fragment is popped again. */
    public ExtraTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
        return this;
    }

    /** Adds the fragment to containerId; without addToBackStack it is a root, which pop keeps. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        SupportFragment to = (SupportFragment) toFragment;
        to.root = !addToBackStack;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (allowAnim) {
            transaction.setCustomAnimations(enter, exit);
        }
        transaction.add(containerId, to).commitNowAllowingStateLoss();
    }

    public void start(ISupportFragment toFragment) {
        start((SupportFragment) toFragment, null, true, false);
    }

    /** Starts the fragment; when it is popped, the starter's onFragmentResult gets requestCode and its result. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragment to = (SupportFragment) toFragment;
        to.requestCode = requestCode;
        start(to, from, true, false);
    }

    /** Starts the fragment in place of the starter, which is popped. */
    public void startWithPop(ISupportFragment toFragment) {
        start((SupportFragment) toFragment, null, false, true);
    }

    /** Starts the fragment and leaves the starter shown beneath it. */
    public void startDontHideSelf(ISupportFragment toFragment) {
        start((SupportFragment) toFragment, null, false, false);
    }

    private void start(SupportFragment to, SupportFragment starter, boolean hideSelf, boolean popSelf) {
        to.starter = starter;
        to.popEnter = popEnter;
        to.popExit = popExit;
        // Unless setCustomAnimations was called, these are 0 and nothing animates, whereas
        // Fragmentation falls back to the fragment's default animator.
        FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(enter, exit);
        if (popSelf) {
            to.root = from.root;
            transaction.remove(from);
        } else if (hideSelf) {
            transaction.hide(from);
        }
        transaction.add(from.getId(), to).commitNowAllowingStateLoss();
        if (popSelf) {
            from.deliverResult();
        }
    }

    static void pop(FragmentManager fragmentManager, int containerId) {
        // The stack is rebuilt from getFragments by container id, whereas Fragmentation keeps
        // started fragments on the fragment manager's back stack.
        List<SupportFragment> stack = stack(fragmentManager, containerId);
        if (stack.isEmpty() || stack.get(stack.size() - 1).root) {
            return;
        }
        SupportFragment top = stack.get(stack.size() - 1);
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(top.popEnter, top.popExit)
                .remove(top);
        if (stack.size() > 1) {
            transaction.show(stack.get(stack.size() - 2));
        }
        transaction.commitNowAllowingStateLoss();
        top.deliverResult();
    }

    static void loadRoots(FragmentManager fragmentManager, int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            SupportFragment fragment = (SupportFragment) fragments[i];
            fragment.root = true;
            transaction.add(containerId, fragment);
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    static void showHide(FragmentManager fragmentManager, SupportFragment show) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().show(show);
        for (SupportFragment fragment : stack(fragmentManager, show.getId())) {
            if (fragment != show) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /** The support fragments in the container, bottom first. */
    private static List<SupportFragment> stack(FragmentManager fragmentManager, int containerId) {
        List<SupportFragment> stack = new ArrayList<>();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof SupportFragment && fragment.getId() == containerId) {
                stack.add((SupportFragment) fragment);
            }
        }
        return stack;
    }

    /**
     * Offers a back press to the top shown fragment, its own children first. Returns false when no
     * fragment handled it and none could be popped.
     */
    static boolean dispatchBackPressed(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                SupportFragment top = (SupportFragment) fragment;
                if (dispatchBackPressed(top.getChildFragmentManager()) || top.onBackPressedSupport()) {
                    return true;
                }
                if (top.root) {
                    return false;
                }
                top.pop();
                return true;
            }
        }
        return false;
    }
}
