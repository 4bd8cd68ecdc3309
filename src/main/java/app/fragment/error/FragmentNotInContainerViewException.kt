package app.fragment.error

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Exception for an attempt to add a Fragment to a container
 * which is not a FragmentContainerView.
 *
 * @param fragment the fragment being added.
 * @param container the container the fragment is added to.
 */
class FragmentNotInContainerViewException(
    fragment: Fragment,
    container: ViewGroup?
) : FragmentException(
    fragment,
    "Attempting to add fragment $fragment to container $container which is not a FragmentContainerView"
)
