package app.fragment.error

import androidx.fragment.app.Fragment

/**
 * Exception for an attempt to get the retain instance state of a fragment.
 *
 * @param fragment the fragment whose retain instance state is requested.
 */
class GetRetainInstanceException(fragment: Fragment) : FragmentStateException(
    fragment,
    "Attempting to get retain instance for fragment $fragment",
    0
)
