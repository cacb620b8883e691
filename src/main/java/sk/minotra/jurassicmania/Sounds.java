/*
 * Holds the sound ids and the raw resources behind them; SoundManager loads every entry of
 * GAME_SOUND_FILES and both music resources, keyed by resource id.
 */
package sk.minotra.jurassicmania;

/**
 * Sound ids: each SFX_* indexes GAME_SOUND_FILES, which holds the raw resources.
 */
public class Sounds {

	/**
	 * The ids run from 0 to 25 without gaps, one per entry of GAME_SOUND_FILES, so a new sound
	 * needs a new id and an entry in the same position.
	 */
	public static final int SFX_STEPS = 0, SFX_START_FALL = 1, SFX_HERO_CRASH_INTO_ROCK = 2,
			SFX_EGG = 3, SFX_ROCK_SHIFT = 4, SFX_CRASH_TO_THE_GROUND = 5, SFX_STICK_STRETCH = 6,
			SFX_PERFECT = 7, SFX_STICK_FLY = 8, SFX_STICK_BOUNCE = 9, SFX_STICK_FALL = 10,
			SFX_DINO_ROAR = 11, SFX_COUNT_EGG = 12, SFX_COUNT_SCORE = 13, SFX_PTERO_EEEK = 14,
			SFX_PTERO_EEEK_2 = 15, SFX_CLICK = 16, SFX_BEST_SCORE = 17, SFX_STICK_KICK = 18,
			SFX_ROCK_FALL = 19, SFX_DINO_EAT = 20, SFX_DINO_ROAR_BIG = 21, SFX_CANCEL = 22,
			SFX_OK = 23, SFX_HERO_UP = 24, SFX_HERO_DOWN = 25;

	/**
	 * Unlike SFX_*, these are resource ids themselves, not indexes.
	 */
	public static final int MUSIC_MENU = R.raw.music_menu, MUSIC_GAME = R.raw.music_game;

	/**
	 * Entry i must be the sound for id i; for example SFX_EGG (3) gives R.raw.sfx_egg.
	 */
	public static final int[] GAME_SOUND_FILES = { R.raw.sfx_steps, R.raw.sfx_start_fall,
			R.raw.sfx_hero_crash_into_rock, R.raw.sfx_egg, R.raw.sfx_rock_shift,
			R.raw.sfx_crash_to_the_ground, R.raw.sfx_stick_stretch, R.raw.sfx_perfect,
			R.raw.sfx_stick_fly, R.raw.sfx_stick_bounce, R.raw.sfx_stick_fall, R.raw.sfx_dino_roar,
			R.raw.sfx_count_egg, R.raw.sfx_count_score, R.raw.sfx_ptero_eeek,
			R.raw.sfx_ptero_eeek_2, R.raw.sfx_click, R.raw.sfx_best_score, R.raw.sfx_stick_kick,
			R.raw.sfx_rock_fall, R.raw.sfx_dino_eat, R.raw.sfx_dino_roar_big, R.raw.sfx_cancel,
			R.raw.sfx_ok, R.raw.sfx_hero_up, R.raw.sfx_hero_down };
}
