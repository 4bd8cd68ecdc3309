/*
 * Holds one CensusSegment per named trigger as plain public fields with no logic; fields left
 * unset stay null.
 */
package com.soltator.models;

@SuppressWarnings("unused")
public class CensusTriggerConfig {

	public CensusSegment all_buying_options_viewers;
	public CensusSegment wine_page_with_buy_button_viewers;
	public CensusSegment app_launch;
	public CensusSegment club_abandoned;
	public CensusSegment club_subscribed;
	public CensusSegment club_preview_abandoned;
	public CensusSegment club_preview_subscribed;

}
