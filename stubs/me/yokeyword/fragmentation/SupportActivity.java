// Stand-in for Fragmentation (me.yokeyword:fragmentationx): SupportActivity, an AppCompatActivity.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

/** Hands back presses to its fragments first (see ISupportFragment.onBackPressedSupport). */
public class SupportActivity extends AppCompatActivity {

    /** Transactions on this activity's fragment manager. */
    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(getSupportFragmentManager(), null);
    }

    @Override
    public void onBackPressed() {
        if (!ExtraTransaction.dispatchBackPressed(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /** Called when no fragment handled the back press or could be popped; finishes the activity. */
    public void onBackPressedSupport() {
        // Fragmentation pops instead here while its back stack holds more than one fragment.
        finish();
    }
}
