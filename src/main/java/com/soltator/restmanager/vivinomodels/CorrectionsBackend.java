package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Corrections;

import java.util.List;

/**
 * The user's corrections of a user vintage as the server sends them: the stored fields and the
 * ids of the grapes the user named.
 */
public class CorrectionsBackend extends Corrections {
    public List<Long> grapes;
}
