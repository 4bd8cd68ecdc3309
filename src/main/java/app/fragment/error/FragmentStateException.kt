package app.fragment.error

import androidx.fragment.app.Fragment

/**
 * Base class for FragmentExceptions concerning the getting or setting
 * of fragment state.
 *
 * @param fragment the Fragment causing the exception.
 * @param message the detailed message string of the exception.
 * @param kind the group of the exception (0 for retain instance, 1 for target fragment);
 * it does not change the exception.
 */
abstract class FragmentStateException(fragment: Fragment, message: String, kind: Int) :
    FragmentException(fragment, message)
