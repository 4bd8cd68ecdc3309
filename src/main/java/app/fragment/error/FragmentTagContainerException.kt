package app.fragment.error

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Exception for an attempt to use a `<fragment>` tag to add a Fragment
 * to a container.
 *
 * @param fragment the fragment being added.
 * @param container the container that the Fragment is added to.
 */
class FragmentTagContainerException(fragment: Fragment, container: ViewGroup) : FragmentException(
    fragment,
    "Attempting to use <fragment> tag to add fragment $fragment to container $container"
)
