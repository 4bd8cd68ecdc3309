package com.soltator.jsonModels;

/**
 * The announcement answer that app.viewmodel.tasks.AnnouncementCallback posts into
 * MainViewModel.announcement; no field of it is read yet.
 */
public class Announcement {
}
