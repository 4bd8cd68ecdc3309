/*
 * Notifications screen; all behaviour comes from InjectableNotificationsActivity.
 */
package com.soltator.activities;

import app.listeners2.InjectableNotificationsActivity;

public class NotificationsActivity extends InjectableNotificationsActivity {}
