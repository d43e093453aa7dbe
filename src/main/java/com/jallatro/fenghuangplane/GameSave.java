/*
 * Keeps the game's lasting progress in static fields and in arrays owned by other screens, and
 * moves it to and from one private app file as a fixed-order binary record. load() fills those
 * fields from the file. If the file is missing, short or unreadable, it installs starting values
 * and calls save() so that a file exists afterwards. save() must write in exactly the order load()
 * reads, and both take array sizes from the arrays as they stand, so the layout changes whenever
 * an array length changes. showToast() is a separate helper that shows text in one shared Toast.
 */
package com.jallatro.fenghuangplane;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallatro.fenghuangplanemod.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class GameSave {
    /**
     * bossHit, lives, level, itemWheelOpen and challengeMode are never written or read here, so they
     * start from the static defaults on every launch.
     */
    public static String saveFileName;
	public static boolean bossHit;
	public static boolean musicOn;
	public static int difficulty;
	public static int highScore;
	public static int coins;
	public static int lives;
	public static int level;
	public static boolean itemWheelOpen;
	public static boolean tutorialDone;
	public static boolean challengeMode;
	public static int unlockedPlanes;
	public static int gamesPlayed;
	public static int bestCombo;
	public static int shieldCount;
	
	static {
		GameSave.saveFileName = "flashplaneData";
		GameSave.bossHit = false;
		GameSave.musicOn= false;
		GameSave.difficulty = 0;
		GameSave.highScore = 0;
		GameSave.coins = 0;
		GameSave.lives = 0;
		GameSave.level = 0;
		GameSave.itemWheelOpen = false;
		GameSave.tutorialDone = false;
		GameSave.challengeMode = false;
		GameSave.unlockedPlanes = 0;
		GameSave.gamesPlayed = 0;
		GameSave.bestCombo = 0;
		GameSave.shieldCount = 0;
	}
	
	// Reads the fields in the same order save() writes them; on any failure resets to defaults and saves.
	public static void load() {
		try {
			// Throws when no file exists yet, which sends a first launch straight to the defaults
			// below.
			InputStream inputStream = MID.instance.openFileInput(GameSave.saveFileName);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
			DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			// The record starts with a 34-byte header: highScore and coins at 4 bytes each, two
			// booleans at 1 byte each, then difficulty, the multiplier and four counters as ints
			// at 4 bytes each.
			GameSave.highScore = dataInputStream.readInt();
			GameSave.coins = dataInputStream.readInt();
			GameSave.musicOn = dataInputStream.readBoolean();
			GameSave.tutorialDone = dataInputStream.readBoolean();
			GameSave.difficulty = dataInputStream.readInt();
			// scoreMultiplier is saved through an int cast, so only its whole-number part survives a
			// save and load.
			PhoenixPlaneScene.scoreMultiplier = dataInputStream.readInt();
			GameSave.unlockedPlanes = dataInputStream.readInt();
			GameSave.gamesPlayed = dataInputStream.readInt();
			GameSave.bestCombo = dataInputStream.readInt();
			GameSave.shieldCount = dataInputStream.readInt();
			// The array sections follow, with 4 bytes per itemCounts entry, 4 per levelStars
			// entry, 1 per unlocked flag and 8 per scoreRecords row; a file too short for the
			// current lengths throws EOFException partway through.
			for (int i = 0; i < UpgradePanel.itemCounts.length; i++) {
				UpgradePanel.itemCounts[i] = dataInputStream.readInt();
			}
			for (int j = 0; j < LevelSelect.levelStars.length; j++) {
				LevelSelect.levelStars[j] = dataInputStream.readInt();
			}
			for (int k = 0; k < PlaneSelect.unlocked.length; k++) {
				PlaneSelect.unlocked[k] = dataInputStream.readBoolean();
			}
			for (int l = 0; l < RankBoard.scoreRecords.length; l++) {
				RankBoard.scoreRecords[l][0] = dataInputStream.readInt();
				RankBoard.scoreRecords[l][1] = dataInputStream.readInt();
			}
			dataInputStream.close();
			byteArrayInputStream.close();
		} catch (Exception e) {
			// Any exception lands here after some fields may already hold values from the file, so
			// every saved field is overwritten to keep the state consistent.
			GameSave.highScore = 0;
			GameSave.coins = 0;
			GameSave.musicOn = false;
			GameSave.tutorialDone = false;
			GameSave.difficulty = 3;
			PhoenixPlaneScene.scoreMultiplier = 0;
			GameSave.unlockedPlanes = 0;
			GameSave.gamesPlayed = 0;
			GameSave.bestCombo = 0;
			GameSave.shieldCount = 0;
			for (int i = 0; i < UpgradePanel.itemCounts.length; i++) {
				UpgradePanel.itemCounts[i] = 0;
			}
			UpgradePanel.itemCounts[4] = 3;
			int[] levelDefaults;
			(levelDefaults = new int[8])[0] = 1;
			// levelStars is replaced by a fresh 8-entry array with only the first entry at 1,
			// which also fixes its length, and so the layout of the next save, at 8 entries.
			LevelSelect.levelStars = levelDefaults;
			for (int i = 0; i < PlaneSelect.unlocked.length; i++) {
				PlaneSelect.unlocked[i] = false;
			}
			for (int i = 0; i < RankBoard.scoreRecords.length; i++) {
				RankBoard.scoreRecords[i][0] = 0;
				RankBoard.scoreRecords[i][1] = 0;
			}
			// Writes the defaults at once so the next launch reads a complete record instead of
			// failing again.
			save();
		}
	}
	
	public static Toast toast;
	
	/**
	 * Creates the Toast lazily on the first call, at top gravity and 100 px down, and reuses it
	 * after that; each call inflates a fresh layout, sets the text vertically centred and shows it
	 * with the short duration.
	 */
	public static void showToast(final String toastText) {
		if (GameSave.toast == null) {
			GameSave.toast = new Toast(MID.instance.getApplicationContext());
			GameSave.toast.setGravity(48, 0, 100);
		}
		if (GameSave.toast != null) {
			GameSave.toast.setDuration(0);
		}
		final View inflate;
		final TextView view = ((TextView)(inflate = MID.instance.getLayoutInflater().inflate(R.layout.toast, (ViewGroup) MID.instance.findViewById(R.id.toast_layout_root))).findViewById(R.id.text));
		view.setText(toastText);
		view.setGravity(16);
		GameSave.toast.setView(inflate);
		GameSave.toast.show();
	}
	
	public static void save() {
		try {
			// Serializing into memory first means a failure while building the record happens
			// before openFileOutput, which truncates the existing file, so the old save survives.
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			dataOutputStream.writeInt(GameSave.highScore);
			dataOutputStream.writeInt(GameSave.coins);
			dataOutputStream.writeBoolean(GameSave.musicOn);
			dataOutputStream.writeBoolean(GameSave.tutorialDone);
			dataOutputStream.writeInt(GameSave.difficulty);
			dataOutputStream.writeInt((int) PhoenixPlaneScene.scoreMultiplier);
			dataOutputStream.writeInt(GameSave.unlockedPlanes);
			dataOutputStream.writeInt(GameSave.gamesPlayed);
			dataOutputStream.writeInt(GameSave.bestCombo);
			dataOutputStream.writeInt(GameSave.shieldCount);
			for (int i = 0; i < UpgradePanel.itemCounts.length; i++) {
				dataOutputStream.writeInt(UpgradePanel.itemCounts[i]);
			}
			for (int j = 0; j < LevelSelect.levelStars.length; j++) {
				dataOutputStream.writeInt(LevelSelect.levelStars[j]);
			}
			for (int k = 0; k < PlaneSelect.unlocked.length; k++) {
				dataOutputStream.writeBoolean(PlaneSelect.unlocked[k]);
			}
			for (int l = 0; l < RankBoard.scoreRecords.length; l++) {
				dataOutputStream.writeInt(RankBoard.scoreRecords[l][0]);
				dataOutputStream.writeInt(RankBoard.scoreRecords[l][1]);
			}
			dataOutputStream.flush();
			final byte[] byteArray = byteArrayOutputStream.toByteArray();
			dataOutputStream.close();
			byteArrayOutputStream.close();
			// Mode 0 is private and replaces the whole file; any error here or above is swallowed,
			// so callers get no signal that saving failed.
			try (final OutputStream outputStream = MID.instance.openFileOutput(GameSave.saveFileName, 0)) {
				outputStream.write(byteArray);
			}
		} catch (Exception ex) {
		}
	}
}
