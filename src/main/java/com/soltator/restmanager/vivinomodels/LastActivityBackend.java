package com.soltator.restmanager.vivinomodels;

import java.io.Serializable;
import java.util.Date;

/**
 * The user's last activity as the server sends it with a user (UserBackend.last_activity).
 */
public class LastActivityBackend implements Serializable {
    public String verb;
    public Date occurred_at;
}
