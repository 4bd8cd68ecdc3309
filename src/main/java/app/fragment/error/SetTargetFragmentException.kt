package app.fragment.error

import androidx.fragment.app.Fragment

/**
 * Exception for an attempt to set the target fragment of a fragment.
 *
 * @param fragment the fragment whose target fragment is being set.
 * @param targetFragment the target [Fragment] being set.
 * @param requestCode the request code of the target [Fragment] being set.
 */
class SetTargetFragmentException(
    fragment: Fragment,
    targetFragment: Fragment,
    requestCode: Int
) : FragmentStateException(
    fragment,
    "Attempting to set target fragment $targetFragment with request code $requestCode for fragment $fragment",
    1
)
