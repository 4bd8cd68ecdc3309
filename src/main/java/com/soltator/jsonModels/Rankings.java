package com.soltator.jsonModels;

/**
 * The rankings answer that app.viewmodel.tasks.RankingsCallback posts into RankViewModel.rankings;
 * no field of it is read yet.
 */
public class Rankings {
}
