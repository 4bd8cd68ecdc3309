package com.soltator.fragments;

import click.HiltReviewActionsFragment;

/**
 * Carries no behaviour of its own beyond the Hilt base class.
 */
public class ReviewActionsFragment extends HiltReviewActionsFragment { }
