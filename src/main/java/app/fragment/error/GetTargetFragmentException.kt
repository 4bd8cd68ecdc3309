package app.fragment.error

import androidx.fragment.app.Fragment

/**
 * Exception for an attempt to get the target fragment of a fragment.
 *
 * @param fragment the fragment whose target fragment is requested.
 */
class GetTargetFragmentException(fragment: Fragment) :
    FragmentStateException(fragment, "Attempting to get target fragment from fragment $fragment", 1)
