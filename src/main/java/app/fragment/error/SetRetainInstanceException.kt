package app.fragment.error

import androidx.fragment.app.Fragment

/**
 * Exception for an attempt to set the retain instance state of a fragment.
 *
 * @param fragment the fragment whose retain instance state is being set.
 */
class SetRetainInstanceException(
    fragment: Fragment
) : FragmentStateException(fragment, "Attempting to set retain instance for fragment $fragment", 0)
