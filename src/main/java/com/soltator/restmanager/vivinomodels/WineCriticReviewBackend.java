package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.WineCriticReview;

public class WineCriticReviewBackend extends WineCriticReview {
}
