package listeners;

import app.listeners2.WineCompareActivity;

/**
 * The injected base of CompareWinesActivity: the compare screen of WineCompareActivity, injected
 * through the activity bases like the other screens.
 */
public abstract class BaseCompareWinesActivity extends WineCompareActivity {
}
