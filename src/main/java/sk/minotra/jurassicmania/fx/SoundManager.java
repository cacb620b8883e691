package sk.minotra.jurassicmania.fx;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import sk.minotra.jurassicmania.Sounds;

/**
 * Plays the sound effects and the looping music from the raw resources. Nothing plays while the
 * sound is off.
 */
public class SoundManager {

	private static SoundManager instance;

	private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(8).build();
	private final SparseIntArray soundIds = new SparseIntArray();
	private boolean bSoundOn;
	private int musicStreamId;

	public SoundManager(Context context) {
		instance = this;
		for (int resId : Sounds.GAME_SOUND_FILES) {
			soundIds.put(resId, soundPool.load(context, resId, 1));
		}
		soundIds.put(Sounds.MUSIC_MENU, soundPool.load(context, Sounds.MUSIC_MENU, 1));
		soundIds.put(Sounds.MUSIC_GAME, soundPool.load(context, Sounds.MUSIC_GAME, 1));
	}

	public static void playSfx(int resId) {
		if (instance != null && instance.bSoundOn) {
			instance.soundPool.play(instance.soundIds.get(resId), 1, 1, 0, 0, 1);
		}
	}

	public void SetSoundOn(boolean bOn) {
		bSoundOn = bOn;
		if (!bOn) {
			Stop();
		}
	}

	public void Stop() {
		soundPool.stop(musicStreamId);
		musicStreamId = 0;
	}

	/**
	 * Plays music, repeated loops more times; -1 repeats it for ever.
	 */
	public void Play(int music, int loops) {
		if (bSoundOn) {
			musicStreamId = soundPool.play(soundIds.get(music), 1, 1, 1, loops, 1);
		}
	}
}
