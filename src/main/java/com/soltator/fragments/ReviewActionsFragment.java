/*
 * Concrete review-actions fragment taking all behaviour from BaseReviewActionsFragment unchanged.
 */
package com.soltator.fragments;

import app.click.BaseReviewActionsFragment;

public class ReviewActionsFragment extends BaseReviewActionsFragment { }
