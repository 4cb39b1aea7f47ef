/*
 * Interface extending u for types that expose their OnBackPressedDispatcher.
 */
package androidx.activity;

import androidx.lifecycle.u;

public interface m_2 extends u {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
