/*
 * Adds nothing of its own; all behaviour comes from HiltFindFriendsBase.
 */
package com.soltator.fragments;

import app.click.HiltFindFriendsBase;

public class FindFriendsFragment extends HiltFindFriendsBase {
}
