/*
 * Holds one CensusSegment per named user group as plain public fields with no logic. Whatever
 * fills an instance sets the fields directly, and any field left unset stays null.
 */
package com.soltator.models;

@SuppressWarnings("unused")
public class CensusConfig {
	public CensusSegment all_buying_options_viewers;
	public CensusSegment wine_page_with_buy_button_viewers;
	public CensusSegment newbies;
	public CensusSegment cellar_users;
	public CensusSegment advanced_users;
	public CensusSegment shoppers;
	public CensusSegment buyers;
	public CensusSegment raters;
	public CensusSegment scanners;
	public CensusSegment wishlisters;
	public CensusSegment club_abandoned;
	public CensusSegment club_subscribed;
	public CensusSegment club_preview_abandoned;
	public CensusSegment club_preview_subscribed;
}
