// Stand-in for Fragmentation (me.yokeyword:fragmentationx): the fragment side of its API, as the app uses it.
package me.yokeyword.fragmentation;

import android.os.Bundle;

/** A fragment that can be started, popped and told about results, visibility and back presses. */
public interface ISupportFragment {

    ExtraTransaction extraTransaction();

    /** Removes the top fragment of this fragment's container, unless it is a root. */
    void pop();

    /** The result the starter gets in onFragmentResult when this fragment is popped. */
    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** Called when the fragment becomes resumed and shown, with every parent fragment visible too. */
    void onSupportVisible();

    void onSupportInvisible();

    /** Called once, when the enter animation has ended (or right after resuming without one). */
    void onEnterAnimationEnd(Bundle savedInstanceState);

    /** Returns true when the back press was handled; otherwise the fragment is popped. */
    boolean onBackPressedSupport();
}
