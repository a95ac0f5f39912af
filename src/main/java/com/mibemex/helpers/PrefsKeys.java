/*
 * Holds string constants named as keys for stored settings. The ANIMATION_1 to ANIMATION_4 groups
 * repeat the same fields (selected clip, usage, sound clip, sound volume, enabled, position, size,
 * sound enabled, animated) for four numbered slots, so a new field needs four matching constants.
 * Every constant is final except CURRENT_WIDGET.
 */
package com.mibemex.helpers;

public class PrefsKeys {
	public static final String APP_PREFS = "app_prefs";
	/**
	 * These carry no slot number and are wrapped in underscores, unlike the per-slot Animation_N
	 * keys below.
	 */
	public static final String ANIMATION_ENABLED = "_animation_enabled_";
	public static final String POSITION = "_position_";
	public static final String SIZE = "_size_";
	public static final String CURRENT_TAB = "current_tab_";
	public static final String CLICKED_ANIMATION_INDEX="clicked_animation_index";
	public static final String SOUND_VOLUME = "_sound_volume_";
	public static final String LIVE = "_live_";
	public static final String USAGE = "_usage_";
	public static final String SOUND_CLIP = "_sound_clip_";
	public static final String SOUND_ENABLED = "_sound_enabled_";
	public static final String VIDEO_CLIP = "_video_clip_";
	public static final String COPY_PREFS_FROM_NO_WIDGET_TO_FIRST_WIDGET = "copy_prefs_from_no_widget_to_first_widget";

	/**
	 * Widget-level entries that are not tied to one animation slot.
	 */
	public static final String WIDGET_ID_FOR_UPDATE = "widget_id_for_update";
	public static final String CLICKED_ANIMATION_WIDGET_ID="clicked_animation_widget_id";
	/**
	 * KEY_NAME is a different string from POSITION, though both begin with
	 * Animation_Last_Correct_Position.
	 */
	public static final String ANIMATION_LAST_CORRECT_POSITION_KEY_NAME = "Animation_Last_Correct_Position_Key_Name";
	public static final String ANIMATION_LAST_CORRECT_POSITION = "Animation_Last_Correct_Position";
	public static final String ANIMATION_LAST_CORRECT_SIZE = "Animation_Last_Correct_Size";

	public static final String RESTART_MAIN_ACTIVITY = "restart_main_activity";

	/**
	 * Slot keys follow the pattern Animation_<n>_<Field> with n from 1 to 4; a slot outside that
	 * range has no constant.
	 */
	public static final String ANIMATION_1_SELECTED_CLIP = "Animation_1_SelectedClip";
	public static final String ANIMATION_2_SELECTED_CLIP = "Animation_2_SelectedClip";
	public static final String ANIMATION_3_SELECTED_CLIP = "Animation_3_SelectedClip";
	public static final String ANIMATION_4_SELECTED_CLIP = "Animation_4_SelectedClip";
	
	public static final String ANIMATION_1_SELECTED_USAGE = "Animation_1_SelectedUsage";
	public static final String ANIMATION_2_SELECTED_USAGE = "Animation_2_SelectedUsage";
	public static final String ANIMATION_3_SELECTED_USAGE = "Animation_3_SelectedUsage";
	public static final String ANIMATION_4_SELECTED_USAGE = "Animation_4_SelectedUsage";

	public static final String ANIMATION_1_SELECTED_SOUND_CLIP = "Animation_1_SelectedSoundClip";
	public static final String ANIMATION_2_SELECTED_SOUND_CLIP = "Animation_2_SelectedSoundClip";
	public static final String ANIMATION_3_SELECTED_SOUND_CLIP = "Animation_3_SelectedSoundClip";
	public static final String ANIMATION_4_SELECTED_SOUND_CLIP = "Animation_4_SelectedSoundClip";

	public static final String ANIMATION_1_SOUND_VOLUME = "Animation_1_SoundVolume";
	public static final String ANIMATION_2_SOUND_VOLUME = "Animation_2_SoundVolume";
	public static final String ANIMATION_3_SOUND_VOLUME = "Animation_3_SoundVolume";
	public static final String ANIMATION_4_SOUND_VOLUME = "Animation_4_SoundVolume";

	public static final String ANIMATION_1_ENABLED = "Animation_1_Enabled";
	public static final String ANIMATION_2_ENABLED = "Animation_2_Enabled";
	public static final String ANIMATION_3_ENABLED = "Animation_3_Enabled";
	public static final String ANIMATION_4_ENABLED = "Animation_4_Enabled";

	public static final String ANIMATION_1_POSITION = "Animation_1_Position";
	public static final String ANIMATION_2_POSITION = "Animation_2_Position";
	public static final String ANIMATION_3_POSITION = "Animation_3_Position";
	public static final String ANIMATION_4_POSITION = "Animation_4_Position";

	public static final String ANIMATION_1_SIZE = "Animation_1_Size";
	public static final String ANIMATION_2_SIZE = "Animation_2_Size";
	public static final String ANIMATION_3_SIZE = "Animation_3_Size";
	public static final String ANIMATION_4_SIZE = "Animation_4_Size";
	
	public static final String ANIMATION_1_SOUND_ENABLED = "Animation_1_SoundEnabled";
	public static final String ANIMATION_2_SOUND_ENABLED = "Animation_2_SoundEnabled";
	public static final String ANIMATION_3_SOUND_ENABLED = "Animation_3_SoundEnabled";
	public static final String ANIMATION_4_SOUND_ENABLED = "Animation_4_SoundEnabled";

	public static final String ANIMATION_1_ANIMATED = "Animation_1_Animated";
	public static final String ANIMATION_2_ANIMATED = "Animation_2_Animated";
	public static final String ANIMATION_3_ANIMATED = "Animation_3_Animated";
	public static final String ANIMATION_4_ANIMATED = "Animation_4_Animated";

	public static final String USED_WIDGET_IDS = "used_widget_ids";
	/**
	 * Not final, so any code can reassign it at runtime, and every later reader sees the new
	 * value.
	 */
	public static String CURRENT_WIDGET = "frame_widget_provider";
}
