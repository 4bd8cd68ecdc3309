package app.fragment.error

import androidx.fragment.app.Fragment

/**
 * Base class for exceptions concerning a [Fragment].
 *
 * @param fragment the Fragment causing the exception.
 * @param message the detailed message string of the exception.
 */
abstract class FragmentException(
    val fragment: Fragment,
    message: String
) : RuntimeException(message)
