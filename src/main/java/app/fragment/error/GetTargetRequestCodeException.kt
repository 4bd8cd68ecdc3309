package app.fragment.error

import androidx.fragment.app.Fragment

/**
 * Exception for an attempt to get the target request code of a fragment.
 *
 * @param fragment the fragment whose target request code is requested.
 */
class GetTargetRequestCodeException(fragment: Fragment) :
    FragmentStateException(fragment, "Attempting to get target request code from fragment $fragment", 1)
