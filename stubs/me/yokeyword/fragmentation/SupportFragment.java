// Stand-in for Fragmentation (me.yokeyword:fragmentationx): SupportFragment on androidx fragments.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

/**
 * An androidx Fragment that other fragments start into its own container (see ExtraTransaction),
 * that pops back to the one below it and hands its result to the fragment that started it.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    // Set by ExtraTransaction when this fragment is loaded or started.
    boolean root;
    SupportFragment starter;
    int requestCode;
    int popEnter;
    int popExit;

    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;
    private Bundle savedState;
    private boolean resumed;
    private boolean supportVisible;
    private boolean enterAnimStarted;
    private boolean enterAnimEnded;

    @Override
    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(getParentFragmentManager(), this);
    }

    @Override
    public void pop() {
        ExtraTransaction.pop(getParentFragmentManager(), getId());
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** Hands this fragment's result, if it was started for one, to its starter. */
    void deliverResult() {
        if (starter != null) {
            starter.onFragmentResult(requestCode, resultCode, resultData);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * Loads the fragments into containerId of this fragment's child fragment manager as roots,
     * showing only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        ExtraTransaction.loadRoots(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    /** Shows the given child fragment and hides the others in its container. */
    public void showHideFragment(ISupportFragment showFragment) {
        ExtraTransaction.showHide(getChildFragmentManager(), (SupportFragment) showFragment);
    }

    /** Runs the action once the fragment's view is laid out (or on the main thread when there is no view). */
    public void post(Runnable runnable) {
        View view = getView();
        if (view != null) {
            view.post(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * The saved bundle is kept only to pass on to onEnterAnimationEnd, whereas the library also
     * saves each fragment's hidden state in onSaveInstanceState and restores it when the fragment
     * is re-created, which nothing here does.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!enter || nextAnim == 0 || enterAnimStarted) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        enterAnimStarted = true;
        Animation animation = AnimationUtils.loadAnimation(requireContext(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enterAnimationEnded();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    private void enterAnimationEnded() {
        if (!enterAnimEnded) {
            enterAnimEnded = true;
            onEnterAnimationEnd(savedState);
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (!enterAnimStarted) {
            // Entered without an animation.
            enterAnimStarted = true;
            post(this::enterAnimationEnded);
        }
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    /**
     * Visibility here follows only the resumed state, the hidden state and the parent's
     * visibility, whereas the library's visibility tracking also follows setUserVisibleHint, as
     * for ViewPager pages, which this stub does not override.
     */
    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean visible = resumed && !isHidden()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible);
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
