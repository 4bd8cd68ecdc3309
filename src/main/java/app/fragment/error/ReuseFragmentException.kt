package app.fragment.error

import androidx.fragment.app.Fragment

/**
 * Exception for an attempt to reuse a fragment instance.
 *
 * @param fragment Fragment instance being reused.
 * @param previousId the previous ID of the Fragment.
 */
class ReuseFragmentException(
    fragment: Fragment,
    previousId: String
) : FragmentException(
    fragment,
    "Attempting to reuse fragment $fragment with previous ID $previousId"
)
