/*
 * Runs a whole game screen: the intro logos, the main menu with its instructions, about and quit
 * pages, and a stick-bridging game with pause, continue-question and game-over overlays. update()
 * is called with the elapsed tick and dispatches on the pair iScreen/iSubscreen. paint() draws
 * background layers and then the overlay for that same pair. The pointer and key handlers move
 * between pages with nextScreen, which also rebuilds the wrapped text for the new page. Inside a
 * game, play is a state machine in iGameState: tap to grow a stick, release to drop it, then the
 * hero runs across or falls, and the view scrolls a three-rock window left. Profile carries eggs,
 * best score and the sound flag across sessions.
 */
package sk.minotra.jurassicmania.screen;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.jurassicmania.JurassicManiaMIDlet;
import sk.minotra.jurassicmania.MainCanvas;
import sk.minotra.jurassicmania.Profile;
import sk.minotra.jurassicmania.Resources;
import sk.minotra.jurassicmania.Sounds;
import sk.minotra.jurassicmania.fx.SoundManager;
import sk.minotra.jurassicmania.graphics.GFont;
import sk.minotra.jurassicmania.text.PreparedText;
import sk.minotra.jurassicmania.util.Keys;
import sk.minotra.jurassicmania.util.Particles;
import sk.minotra.jurassicmania.util.RandomNum;
import sk.minotra.jurassicmania.util.Rectangle;

/**
 * Implements IScreen for the host canvas. Almost all state lives in package or private fields that
 * the update, paint and input methods share, so each method assumes the layout fields that
 * initIntro, init and initGame fill in have already been computed.
 */
public class ScreenMain implements IScreen {
	/**
	 * Countdown length for each intro page, and the minimum gap between two big dino roars. It is
	 * reduced by lTick, so it is in the same units as the tick passed to update.
	 */
	private static final int DELAY_TIME = 3000;

	/**
	 * sprButtons is both the soft-key sprite and the size unit for many layouts. sprDialog holds
	 * the nine frames that paintTable tiles into a framed box.
	 */
	Sprite sprHero, sprDino, sprBird1, sprBird2, sprButtons, sprArrows, sprDialog;
	GFont fontMain, fontNumbers;
	/**
	 * Three separate pools: particles for dino and clothes effects, particles2 for effects above
	 * the game-over table, and particles3 for effects that scroll with the world (it receives
	 * setShiftX during scrolling).
	 */
	Particles particles, particles2, particles3;
	MainCanvas mainCanvas;
	PreparedText prepText;
	Image imgSplash, imgLogoInlogic, imgLogo, imgBgMenu, imgBg, imgBgShadow,
			imgBtnMenu, imgBtnMenuSelector, imgShadow1, imgShadow2, imgForest,
			imgBonus, imgScore, imgEgg;

	Image imgRockGameOver;
	/**
	 * Replaced by the array built in initGraphics; the index is a rock type 0..5.
	 */
	Image[] imgRock = new Image[6];
	Image[] imgRockBg = new Image[4];

	Rectangle rectHero, rectEgg;
	/**
	 * Three rock slots, indexed by ROCK_TYPE_1..3: slot 0 is the rock the hero stands on, slot 1
	 * is the target rock the stick must reach, and slot 2 is the incoming rock that slides in from
	 * the right edge. Slots are rotated, not reallocated, after each scroll.
	 */
	Rectangle[] rectRock = new Rectangle[3], rectArrows = new Rectangle[2];
	Rectangle rectTitle, rectTitleCenter, rectTitleCenterLong;
	Rectangle[] rectMenuItems, rectPauseItems, rectGameOverItems;
	/**
	 * Scratch strings: the two about-page lines, or the joined instructions text before it is
	 * wrapped.
	 */
	String[] sTextPom = new String[3];
	String sPlay, sInstructions, sSoundOn, sSoundOff, sAbout, sQuitToMenu,
			sGameOver, sScore, sBest, sPause;
	String[] sMenuItems;
	/**
	 * Best score as shown on screen. During the game-over sequence it lags Profile.iBestScore on
	 * purpose, so a difference between the two signals a new record.
	 */
	private int iBestScore;
	String[] sPauseItems;
	/**
	 * iEggsShowed chases iEggs by one each update, so the counter rolls up or down on screen.
	 */
	private int iEggs, iEggsShowed;
	private int delay;
	/**
	 * Shared game geometry and speeds in pixels. iRockSpeed2 is in thousandths of a pixel per
	 * update, and iRockSpeed2Pom holds the carried fraction.
	 */
	private int iGroundY, iHeroStartX, iBonusY, iBonusX, iHeroEndX, iHeroFrame,
			iStickAcc, iRunningEndX, iHeroSpeed, iStickStartX, iStickStartY,
			iStickEndX, iStickEndY, iStickLength, iStickStep, iStickLandingDelay,
			iNewRockPositionX, iNewRockType, iRockSpeed, iRockSpeed2,
			iRockSpeed2Pom, iGameOverTableY;
	int iPartSpeedPom0, iPartSpeedPom1, iPartSpeedPom2, iPartSpeedPom3,
			iPartAccYPom, iPartSizePom, iPartSizePomBase, iStickLandingSpeed,
			iStickLandingAcc;
	private int iGameOverTableShowedY, iGameOverTableShowedAccY,
			iMaxStickLength, iStick2StartX;
	int iRockFallingSpeed, iRockFallingAcc;
	private int iStick2EndX, iStick2Y, iEggY, iEggX2;
	int iBgShadowShiftX, iBgShadowShiftY;
	private int iStickThickness, iStickThicknessX, iStickThicknessY, iDinoEndY;
	private int iScoreAnimationCounter, iScoreAnimationX, iScoreAnimationY;
	private int iGameOverStep, iGameOverCounter;
	private int[] iGameOverLinesY = new int[4];
	private int iAboutCenterY, iAboutWidth, iAboutHeight;
	/**
	 * Number of wrapped lines in prepText. Every paint loop over prepText.getText(i) runs up to
	 * this count, so it must be set whenever prepText is replaced.
	 */
	private int iTextLines = 1;
	private int iContinueQuestionTableHeight, iContinueQuestionTableY;
	private int iFallingStickShiftX;
	/**
	 * While true, update does nothing and keyReleased ignores keys. It is raised around
	 * initialisation and around rebuilding the instructions text.
	 */
	boolean bLoading;
	/**
	 * bHeroOnTop false means the hero walks upside down beneath the stick, where it can collect
	 * eggs but crashes into the target rock's side. bTutorial starts true and shows the two
	 * tutorial pages before the first stick.
	 */
	boolean bEggTemp, bHeroOnTop = true, bGameOver, bDragInstructions, bFalling,
			bBonus;
	boolean bStickContructing, bTutorial = true, bShortStick, bLongStick,
			bFellOffStick, bEggsBlink, bHeroEaten;

	/**
	 * Stick angle in radians, measured from the rightward horizontal and growing downward as
	 * screen y does: -1.57 points straight up, 0 lies flat to the right, and 1.57 hangs straight
	 * down.
	 */
	private double dStickAngle;

	private int iTextYUp, iTextYDown;
	private int iInstructionsCenterY, iInstructionsWidth, iInstructionsHeight;
	private int iScore, iDinoStartX, iDinoX, iDinoY, iDinoSpeed, iDinoEndX,
			iDinoStartY, iScoreShowed;
	private int iSelectedMenuItem, iGameState;
	/**
	 * iTextShiftY is a scroll velocity for the instructions text. iInstructionsShiftY is the
	 * current scroll offset, clamped to 0..iInstructionsMaxShiftY.
	 */
	private int iTextShiftY, iInstructionsShiftY, iInstructionsMaxShiftY;
	private int iTutorialPage;
	/**
	 * Number of continues bought in the current run. It indexes EGGS_TO_CONTINUE and is reset by
	 * play but not by play2.
	 */
	int iContinuesCount;
	private int iScreen, iSubscreen, iLogoY, iDinoFrame, iDinoFrameCounter,
			iDinoFrameDirection;
	private int iContinueQuestionStep, iContinueQuestionCounter;
	int iEggsBlinkCounter;

	/**
	 * iShakeRockX/Y is a one-off jolt applied to the game-over table. iBounceStep is 0 while a
	 * too-long stick is rebounding and 1 once it starts to fall. iStickFallingShiftY is how far
	 * the dropped stick has slid down.
	 */
	int iShakeRockX, iShakeRockY, iBounceStep = -1, iStickFallingShiftY;
	int iDinoRoarCounter;
	/**
	 * Counts updates between repeats of step and stretch sounds.
	 */
	int soundCounter;

	/**
	 * Values for iScreen. Each screen has its own set of iSubscreen values below, so a subscreen
	 * number means something only together with its screen.
	 */
	final byte SCREEN_INTRO = 0, SCREEN_MENU = 1, SCREEN_GAME = 2;

	final byte INTRO_INIT_GRAPHICS = 0, INTRO_INIT = 1,
			INTRO_LOGO_INLOGIC = 2, INTRO_SPLASH = 5;

	final byte MENU_MAIN = 0, MENU_INSTRUCTIONS = 1, MENU_ABOUT = 2,
			MENU_QUIT = 3;

	final byte GAME_MAIN = 0, GAME_OVER = 1, GAME_PAUSE = 2,
			GAME_PAUSE_INSTRUCTIONS = 3, GAME_PAUSE_QUIT_TO_MENU = 4;

	final byte ID_MENU_PLAY = 0, ID_MENU_INSTRUCTIONS = 1,
			ID_MENU_SOUND = 2, ID_MENU_ABOUT = 3, ID_MENU_ITEMS_TOTAL = 4;

	final byte ID_PAUSE_SOUND = 0, ID_PAUSE_INSTRUCTIONS = 1,
			ID_PAUSE_QUIT_TO_MENU = 2, ID_PAUSE_ITEMS_TOTAL = 3;

	final byte ID_GAME_OVER_RESTART = 0,
			ID_GAME_OVER_QUIT_TO_MENU = 1, ID_GAME_OVER_ITEMS_TOTAL = 2;

	/**
	 * Packed RGB values handed to Graphics.setColor, for the dialog border and for the stick.
	 */
	final int TABLE_BORDER_COLOR = 8023905, STICK_COLOR = 5315077;

	/**
	 * Colour pools that the particle creators pick from at random, one pool per effect.
	 */
	final int CLOTHES_COLORS[] = { 10710543, 8675343, 7164430,
			5058310, 8870413, 8542222, 7952908 };
	final int SCORE_COLORS[] = { 14286853, 16711684, 10491141 };
	final int ROCK_GO_DARK_COLORS[] = { 137013, 204093, 272197 };
	final int ROCK_GO_LIGHT_COLORS[] = { 14207151, 13154466, 11312268,
			11114889, 10851718, 10062459 };
	final int EGG_COLORS[] = { 16704958, 16571825, 16045225, 16167516 };
	final int ROCK_COLORS[] = { 7746339, 5842719, 4529697, 3346446 };

	/**
	 * Frame indices into sprButtons that select which soft-key icon is drawn.
	 */
	final byte ID_BUTTON_SOUND_OFF = 5, ID_BUTTON_SOUND_ON = 4,
			ID_BUTTON_QUIT_TO_MENU = 6, ID_BUTTON_RESTART = 7,
			ID_BUTTON_PAUSE = 11, ID_BUTTON_CANCEL = 1, ID_BUTTON_CONFIRM = 2,
			ID_BUTTON_BACK = 8, ID_BUTTON_QUIT = 10;

	final int HERO_FRAME_COUNTER_MAX = 1;

	/**
	 * Game states held in iGameState while iSubscreen is GAME_MAIN. Transitions are made directly
	 * by the update and input methods, not through nextScreen.
	 */
	final byte GAME_STATE_0_BEFORE_STICK_CONSTRUCTING = 0,
			GAME_STATE_1_STICK_CONSTRUCTING = 1, GAME_STATE_2_STICK_LANDING = 2,
			GAME_STATE_3_HERO_RUNNING = 3, GAME_STATE_4_HERO_FALLING = 4,
			GAME_STATE_5_VIEW_SCROLLING = 5, GAME_STATE_6_STICK_FALLING = 6,
			GAME_STATE_7_CONTINUE_QUESTION = 7, GAME_STATE_8_DINO_EATS_HERO = 8,
			GAME_STATE_9_GAME_OVER = 9;

	/**
	 * Each ROCK_TYPE_n is used both as a slot index into the three-slot rock arrays and as an
	 * image index into imgRock; ROCK_TYPE_6 as an image index means the sixth rock image.
	 */
	final int ROCK_TYPE_1 = 0, ROCK_TYPE_2 = 1, ROCK_TYPE_3 = 2,
			ROCK_TYPE_4 = 3, ROCK_TYPE_5 = 4, ROCK_TYPE_6 = 5,
			ROCK_TYPES_TOTAL = 6, BG_ROCK_TYPES_TOTAL = 4;

	/**
	 * Egg price of each continue, indexed by iContinuesCount. Once the count passes the end of the
	 * table, the last price is charged again for every further continue.
	 */
	final int EGGS_TO_CONTINUE[] = { 3, 5, 8, 10, 15, 20, 30, 40, 50,
			100 };

	/**
	 * iRockType gives the image type of each slot. iRockShiftLeft/Right, indexed by image type,
	 * are how far in from each image edge the walkable top begins. Landing, running, bonus
	 * placement and crash checks all use them.
	 */
	private int[] iRockType = new int[3], iRockShiftLeft = new int[6],
			iRockShiftRight = new int[6];

	/**
	 * iBirdActive -1 means no flight yet. Values 0..3 pick the sprite and its mirroring, and also
	 * the flight direction, which is leftward for 0 and 3 and rightward for 1 and 2.
	 */
	int iBirdFrame, iBirdX, iBirdY, iBirdStartX, iBirdStartY, iBirdEndX,
			iBirdEndY, iBirdUpdateCounter, iBirdActive = -1;
	/**
	 * ddaShift is the bird's per-update step as a power of two in pixels. iBirdLayer (0..2)
	 * selects its parallax speed and whether it is drawn behind or in front of the first shadow
	 * layer.
	 */
	int ddaShift, iBirdLayer;

	/**
	 * Index of a menu button showing its pressed highlight, or -1. While it is set, further menu
	 * presses are ignored until updatePressedMenuItem runs the action.
	 */
	int iPressedMenuItem = -1, iPressedMenuItemCounter;

	/**
	 * Takes the "locale" application property and returns its first two letters when it begins
	 * with one of six supported codes, and "en" otherwise; for example "de_DE" gives "de" and
	 * "nl_NL" gives "en".
	 */
	private String getLangCode() {
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET
				.getAppProperty("locale");
		boolean bSupported = false;

		bSupported |= strDefaultLanguage.startsWith("en");
		bSupported |= strDefaultLanguage.startsWith("de");
		bSupported |= strDefaultLanguage.startsWith("fr");
		bSupported |= strDefaultLanguage.startsWith("it");
		bSupported |= strDefaultLanguage.startsWith("es");
		bSupported |= strDefaultLanguage.startsWith("pt");

		return bSupported ? strDefaultLanguage.substring(0, 2) : "en";
	}

	/**
	 * First loading step, run from update while the subscreen is INTRO_INIT_GRAPHICS. It sets up
	 * language folders, text, fonts, images and sprites, then moves on to INTRO_INIT for the next
	 * update.
	 */
	public void initGraphics() {
		bLoading = true;

		Resources.initLangDirs(getLangCode());

		Resources.loadText(Resources.TEXT_MAIN);
		Resources.loadGFonts(new int[] { Resources.GFONT_MAIN,
				Resources.GFONT_NUMBERS });
		fontMain = Resources.resGFonts[Resources.GFONT_MAIN];
		fontNumbers = Resources.resGFonts[Resources.GFONT_NUMBERS];

		// Images and sprites are loaded while the config is ARGB_8888, and the config is set back
		// to ARGB_4444 after each batch; the config in force at load time is the one each batch
		// gets.
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadImages(new int[] { Resources.IMG_SPLASH,
				Resources.IMG_LOGO_INLOGIC, Resources.IMG_LOGO_GAME,
				Resources.IMG_BG_MENU, Resources.IMG_BG,
				Resources.IMG_BG_SHADOW, Resources.IMG_BTN_MENU,
				Resources.IMG_BTN_MENU_SELECTOR, Resources.IMG_SHADOW_1,
				Resources.IMG_SHADOW_2, Resources.IMG_FOREST,
				Resources.IMG_BONUS, Resources.IMG_SCORE, Resources.IMG_EGG,
				Resources.IMG_ROCK_GAME_OVER, Resources.IMG_ROCK_1,
				Resources.IMG_ROCK_2, Resources.IMG_ROCK_3,
				Resources.IMG_ROCK_4, Resources.IMG_ROCK_5,
				Resources.IMG_ROCK_6, Resources.IMG_ROCK_BG_1,
				Resources.IMG_ROCK_BG_2, Resources.IMG_ROCK_BG_3,
				Resources.IMG_ROCK_BG_4 });
		Image.setImageConfig(Bitmap.Config.ARGB_4444);

		imgSplash = Resources.resImgs[Resources.IMG_SPLASH];
		imgLogoInlogic = Resources.resImgs[Resources.IMG_LOGO_INLOGIC];
		imgLogo = Resources.resImgs[Resources.IMG_LOGO_GAME];
		imgBgMenu = Resources.resImgs[Resources.IMG_BG_MENU];

		imgBg = Resources.resImgs[Resources.IMG_BG];
		imgBgShadow = Resources.resImgs[Resources.IMG_BG_SHADOW];
		imgBtnMenu = Resources.resImgs[Resources.IMG_BTN_MENU];
		imgBtnMenuSelector = Resources.resImgs[Resources.IMG_BTN_MENU_SELECTOR];

		imgShadow1 = Resources.resImgs[Resources.IMG_SHADOW_1];
		imgShadow2 = Resources.resImgs[Resources.IMG_SHADOW_2];
		imgForest = Resources.resImgs[Resources.IMG_FOREST];
		imgBonus = Resources.resImgs[Resources.IMG_BONUS];
		imgScore = Resources.resImgs[Resources.IMG_SCORE];
		imgEgg = Resources.resImgs[Resources.IMG_EGG];
		imgRockGameOver = Resources.resImgs[Resources.IMG_ROCK_GAME_OVER];

		// The order here must match rock types 0..5 and background types 0..3, because iRockType
		// and iBgRockType values index these arrays directly.
		imgRock = new Image[] { Resources.resImgs[Resources.IMG_ROCK_1],
				Resources.resImgs[Resources.IMG_ROCK_2],
				Resources.resImgs[Resources.IMG_ROCK_3],
				Resources.resImgs[Resources.IMG_ROCK_4],
				Resources.resImgs[Resources.IMG_ROCK_5],
				Resources.resImgs[Resources.IMG_ROCK_6] };

		imgRockBg = new Image[] { Resources.resImgs[Resources.IMG_ROCK_BG_1],
				Resources.resImgs[Resources.IMG_ROCK_BG_2],
				Resources.resImgs[Resources.IMG_ROCK_BG_3],
				Resources.resImgs[Resources.IMG_ROCK_BG_4] };

		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadSprites(new int[] { Resources.SPR_DIALOG,
				Resources.SPR_BUTTONS, Resources.SPR_ARROWS, Resources.SPR_HERO,
				Resources.SPR_DINO, Resources.SPR_BIRD_1,
				Resources.SPR_BIRD_2 });
		Image.setImageConfig(Bitmap.Config.ARGB_4444);
		sprDialog = Resources.resSprs[Resources.SPR_DIALOG];
		sprButtons = Resources.resSprs[Resources.SPR_BUTTONS];
		sprArrows = Resources.resSprs[Resources.SPR_ARROWS];
		sprHero = Resources.resSprs[Resources.SPR_HERO];
		sprDino = Resources.resSprs[Resources.SPR_DINO];
		sprBird1 = Resources.resSprs[Resources.SPR_BIRD_1];
		sprBird2 = Resources.resSprs[Resources.SPR_BIRD_2];

		// Menu labels are built before the first nextScreen call, which runs setTexts.
		initTexts();

		nextScreen(SCREEN_INTRO, INTRO_INIT);
		bLoading = false;
	}

	/**
	 * Computes the logo offset and the three title/dialog rectangles that init and setTitleCenter
	 * later resize. The dialog width is 3/4 of the shorter screen side, and 7/8 for the long
	 * variant; for example, 480x800 gives 360 and 420.
	 */
	public void initIntro() {
		bLoading = true;

		// The logo sits 1/16 of its own height below the top, and at least one pixel down.
		iLogoY = imgLogo.getHeight() >> 4;
		if (iLogoY < 1) {
			iLogoY = 1;
		}

		int height = sprButtons.getHeight();
		int y = (MainCanvas.HEIGHT >> 1) - height;
		int width = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			width = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2);
		}
		int width2 = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 3);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			width2 = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 3);
		}
		rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (width >> 1),
				y, width, height);
		rectTitleCenterLong = new Rectangle((MainCanvas.WIDTH >> 1)
				- (width2 >> 1), y, width2, height);

		// The title plate sits 7/8 of a button height from the top.
		y = height - (height >> 3);
		rectTitle = new Rectangle((MainCanvas.WIDTH >> 1) - (width >> 1), y,
				width, height);

		nextScreen(SCREEN_INTRO, INTRO_LOGO_INLOGIC);
		bLoading = false;
	}

	/**
	 * Runs once after the splash. It frees the splash image, takes eggs and best score from
	 * Profile, lays out every menu, game-over and instructions rectangle, and enters the main menu
	 * with music set from the saved sound flag.
	 */
	public void init() {
		bLoading = true;
		Resources.freeImages(new int[] { Resources.IMG_SPLASH });
		imgSplash = null;
		System.gc();

		// Clears the first-run flag and saves it, so this branch runs at most once per
		// installation.
		if (Profile.bFirstTime) {
			Profile.bFirstTime = false;
			Profile.save();
		}

		iScore = 0;
		iScoreShowed = 0;
		iEggs = Profile.iEggs;
		iEggsShowed = 0;
		iHeroFrame = 0;

		// main menu and pause menu buttons, centered below the logo
		int iPomX = (MainCanvas.WIDTH >> 1) - (imgBtnMenu.getWidth() >> 1)
				- (sprButtons.getWidth() >> 2);
		int iPomY = iLogoY + imgLogo.getHeight();
		int iPomHeight = MainCanvas.HEIGHT - iPomY - sprButtons.getHeight();
		int iPomCenterY = iPomY + (iPomHeight >> 1);

		// The four buttons share the space under the logo with gaps of one seventh of the leftover
		// height, at least one pixel. The block including three gaps is centred. For example,
		// leftover 500 and button 80 give a gap of (500-320)/7=25 and a block of 395, so the first
		// button starts 197 above centre.
		int iShiftY = (iPomHeight - imgBtnMenu.getHeight() * ID_MENU_ITEMS_TOTAL) / 7;
		if (iShiftY < 1) {
			iShiftY = 1;
		}
		int iPomItemY = iPomCenterY
				- ((imgBtnMenu.getHeight() * ID_MENU_ITEMS_TOTAL + iShiftY * 3) >> 1);
		rectMenuItems = new Rectangle[ID_MENU_ITEMS_TOTAL];
		int i;
		for (i = 0; i < ID_MENU_ITEMS_TOTAL; i++) {
			rectMenuItems[i] = new Rectangle(iPomX, iPomItemY,
					imgBtnMenu.getWidth(), imgBtnMenu.getHeight());
			iPomItemY += imgBtnMenu.getHeight() + iShiftY;
		}

		// The three pause buttons use the same scheme with sixths of the leftover space and two
		// gaps.
		iShiftY = (iPomHeight - imgBtnMenu.getHeight() * ID_PAUSE_ITEMS_TOTAL) / 6;
		if (iShiftY < 1) {
			iShiftY = 1;
		}
		iPomItemY = iPomCenterY
				- ((imgBtnMenu.getHeight() * ID_PAUSE_ITEMS_TOTAL + iShiftY * 2) >> 1);
		rectPauseItems = new Rectangle[ID_PAUSE_ITEMS_TOTAL];
		for (i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
			rectPauseItems[i] = new Rectangle(iPomX, iPomItemY,
					imgBtnMenu.getWidth(), imgBtnMenu.getHeight());
			iPomItemY += imgBtnMenu.getHeight() + iShiftY;
		}

		// The game-over table comes to rest centred vertically. Its drawn y starts a full table
		// height above the screen and falls in during updateGameOver.
		iGameOverTableY = (MainCanvas.HEIGHT >> 1)
				- (imgRockGameOver.getHeight() >> 1);
		iGameOverTableShowedY = -imgRockGameOver.getHeight();
		iGameOverTableShowedAccY = 0;

		// Four text rows inside the table: score label, score number, best label and best number.
		// The rows are three main-font heights plus two number-font heights, centred on the table,
		// and match the y steps in paintGameOver so the line particles appear over each row.
		int textHeight = (fontMain.getHeight() << 1)
				+ (fontNumbers.getHeight() << 1) + fontMain.getHeight();
		int centerY = iGameOverTableY + (imgRockGameOver.getHeight() >> 1);
		iGameOverLinesY[0] = centerY - (textHeight >> 1);
		iGameOverLinesY[1] = iGameOverLinesY[0] + fontMain.getHeight();
		iGameOverLinesY[2] = iGameOverLinesY[1] + fontNumbers.getHeight()
				+ fontMain.getHeight();
		iGameOverLinesY[3] = iGameOverLinesY[2] + fontMain.getHeight();

		int y = iGameOverTableY + imgRockGameOver.getHeight()
				+ (sprButtons.getHeight() >> 1);
		// Restart and quit sit half a button height below the table with one button width between
		// them, so the pair spans three widths centred on the screen.
		int x0 = (MainCanvas.WIDTH >> 1) - sprButtons.getWidth()
				- (sprButtons.getWidth() >> 1);
		int x1 = x0 + (sprButtons.getWidth() << 1);
		rectGameOverItems = new Rectangle[ID_GAME_OVER_ITEMS_TOTAL];
		rectGameOverItems[ID_GAME_OVER_RESTART] = new Rectangle(x0, y,
				sprButtons.getWidth(), sprButtons.getHeight());
		rectGameOverItems[ID_GAME_OVER_QUIT_TO_MENU] = new Rectangle(x1, y,
				sprButtons.getWidth(), sprButtons.getHeight());

		int width = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			width = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2);
		}
		int iHalfFontHeight = (fontMain.getHeight() << 1) >> 2;
		int width2 = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 3);
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			width2 = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 3);
		}

		// The about box is centred in the space between the title bottom and the soft keys, pushed
		// down half a font height.
		iAboutCenterY = rectTitle.getBottom() + (fontMain.getHeight() >> 1)
				+ ((MainCanvas.HEIGHT - sprButtons.getHeight() - rectTitle.getBottom()) >> 1);
		iAboutWidth = width;
		iAboutHeight = imgLogoInlogic.getHeight() + fontMain.getHeight() * 6;

		iInstructionsCenterY = iAboutCenterY;
		iInstructionsWidth = width2;
		// The instructions box fills that same space, less two font heights.
		iInstructionsHeight = MainCanvas.HEIGHT - sprButtons.getHeight()
				- rectTitle.getBottom() - (fontMain.getHeight() << 1);

		// The text clip band is inset two arrow heights from the box top and bottom. The arrows
		// sit in those margins.
		iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1)
				+ (sprArrows.getHeight() << 1);
		iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1)
				- (sprArrows.getHeight() << 1);

		int x = (MainCanvas.WIDTH >> 1) - (sprArrows.getWidth() >> 1);
		int y0 = iTextYUp - sprArrows.getHeight() - (sprArrows.getHeight() >> 1);
		int y1 = iTextYDown + (sprArrows.getHeight() >> 1);
		rectArrows[0] = new Rectangle(x, y0, sprArrows.getWidth(),
				sprArrows.getHeight());
		rectArrows[1] = new Rectangle(x, y1, sprArrows.getWidth(),
				sprArrows.getHeight());

		// The tutorial is shown again on the first game after each pass through init.
		bTutorial = true;
		iTutorialPage = 0;
		iBestScore = Profile.iBestScore;
		iEggs = Profile.iEggs;
		iEggsShowed = 0;

		nextScreen(SCREEN_MENU, MENU_MAIN);

		// Menu music starts only if sound was left on. Otherwise the sound manager is switched off
		// so later Play calls stay silent.
		if (Profile.bMusic) {
			Profile.bMusic = true;
			MainCanvas.soundManager.SetSoundOn(true);
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		} else {
			Profile.bMusic = false;
			MainCanvas.soundManager.SetSoundOn(false);
		}
		bLoading = false;
	}

	/**
	 * Called before the screen is shown. It loads Profile, recreates the three particle pools and
	 * rewinds to INTRO_INIT_GRAPHICS, so the next update starts loading from scratch.
	 */
	public void beforeShow() {
		new Profile();
		Profile.load();
		particles = new Particles();
		particles2 = new Particles();
		particles3 = new Particles();
		iScreen = SCREEN_INTRO;
		iSubscreen = INTRO_INIT_GRAPHICS;
	}

	public void afterHide() {
		MainCanvas.soundManager.Stop();
	}

	public ScreenMain(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	/**
	 * Per-tick entry point. Nothing advances while the canvas is interrupted or a load is running,
	 * and each tick that does run ends with one repaint.
	 */
	public void update(long lTick) {
		if (!mainCanvas.isInterrupted() && !bLoading) {
			switch (iScreen) {
			case SCREEN_INTRO:
				switch (iSubscreen) {
				case INTRO_INIT_GRAPHICS:
					initGraphics();
					break;
				case INTRO_INIT:
					initIntro();
					break;
				case INTRO_LOGO_INLOGIC:
					updateLogoInlogic(lTick);
					break;
				case INTRO_SPLASH:
					updateSplash(lTick);
					break;
				}
				break;
			case SCREEN_MENU:
				switch (iSubscreen) {
				case MENU_MAIN:
					updatePressedMenuItem(lTick);
					break;
				case MENU_INSTRUCTIONS:
					updateInstructions();
					break;
				}
				break;
			case SCREEN_GAME:
				switch (iSubscreen) {
				case GAME_MAIN:
					// During the tutorial the stick, hero, scroll and dino logic is frozen, while
					// the egg counter and birds keep animating.
					if (!bTutorial) {
						updateHero();
						updateStick();
						updateScrolling();
						updateScoreAnimation();
						// The hero runs before the stick, and the stick before scrolling, so a
						// state change made by one of them is acted on by the next within the same
						// tick.
						updateDino(lTick);
						particles2.update();
						particles3.update();
						// The dino particles keep moving only while the dino sequence or the
						// game-over wait is showing.
						if (iGameState == GAME_STATE_7_CONTINUE_QUESTION) {
							updateContinueQuestion(lTick);
						} else {
							if (iGameState == GAME_STATE_8_DINO_EATS_HERO
									|| iGameState == GAME_STATE_9_GAME_OVER) {
								particles.updateNew();
							}
						}
					}
					updateEggsBlink(lTick);
					updateEggsShowed();
					updateBirds(lTick);
					break;
				case GAME_OVER:
					updateShakeRock();
					updateBirds(lTick);
					updateGameOver(lTick);
					particles.updateNew();
					particles2.update();
					particles3.update();
					break;
				case GAME_PAUSE:
					updatePressedMenuItem(lTick);
					break;
				case GAME_PAUSE_INSTRUCTIONS:
					updateInstructions();
					break;
				case GAME_PAUSE_QUIT_TO_MENU:
					break;
				}
				break;
			}
			mainCanvas.repaint();
		}
	}

	/**
	 * Counts the first logo page's delay down by the tick. Once it reaches zero or below it
	 * switches to the splash, and nextScreen reloads the delay for it.
	 */
	public void updateLogoInlogic(long lTick) {
		if (delay > 0) {
			delay -= lTick;
		} else {
			nextScreen(SCREEN_INTRO, INTRO_SPLASH);
		}
	}

	/**
	 * When the splash delay has run out, init() builds the menus. Until then the splash stays up;
	 * a key or tap shortens the delay to 100.
	 */
	public void updateSplash(long lTick) {
		if (delay > 0) {
			delay -= lTick;
		} else {
			init();
		}
	}

	/**
	 * Only active in the scrolling state. While the hero is right of iHeroStartX the whole world
	 * moves left by iRockSpeed, background rocks at half, sky tiles at a quarter and birds by
	 * layer. Meanwhile the incoming rock slides at its own speed toward iNewRockPositionX. Once
	 * both have settled, the slots rotate and a new turn begins.
	 */
	public void updateScrolling() {
		if (iGameState == GAME_STATE_5_VIEW_SCROLLING) {
			if (rectHero.x > iHeroStartX) {
				// Splits the fixed-point speed into whole pixels plus a carried remainder. For
				// example, 12500 moves 12 px per update and adds 500 to the carry, so every second
				// update moves 13.
				int iRockSpeed2Temp = iRockSpeed2 / 1000;
				iRockSpeed2Pom += iRockSpeed2 - iRockSpeed2Temp * 1000;
				if (iRockSpeed2Pom >= 1000) {
					iRockSpeed2Temp++;
					iRockSpeed2Pom -= 1000;
				}

				rectHero.x -= iRockSpeed;
				iStickStartX -= iRockSpeed;
				iStickEndX -= iRockSpeed;
				iStick2StartX -= iRockSpeed;
				iStick2EndX -= iRockSpeed;
				rectRock[ROCK_TYPE_1].x -= iRockSpeed;
				rectRock[ROCK_TYPE_2].x -= iRockSpeed;
				if (iEggX2 != -1) {
					iEggX2 -= iRockSpeed;
				}
				// The incoming rock, and any egg riding with it, stops exactly at
				// iNewRockPositionX. Any overshoot is taken back from both.
				if (rectRock[ROCK_TYPE_3].x > iNewRockPositionX) {
					rectRock[ROCK_TYPE_3].x -= iRockSpeed2Temp;
					if (rectEgg.x != -1) {
						rectEgg.x -= iRockSpeed2Temp;
					}
					if (rectRock[ROCK_TYPE_3].x < iNewRockPositionX) {
						int pom = iNewRockPositionX
								- rectRock[ROCK_TYPE_3].x;
						rectRock[ROCK_TYPE_3].x = iNewRockPositionX;
						if (rectEgg.x != -1) {
							rectEgg.x += pom;
						}
					}
					setBonusX(ROCK_TYPE_3);
				}
				for (int i = 0; i < iBgRockType.length; i++) {
					iBgRockX[i] -= iRockSpeed >> 1;
				}
				for (int i = 0; i < iBgX.length; i++) {
					iBgX[i] -= iRockSpeed >> 2;
				}
				particles3.setShiftX(-iRockSpeed);
				if (iBirdLayer == 2) {
					iBirdX -= iRockSpeed;
				} else if (iBirdLayer == 1) {
					iBirdX -= iRockSpeed >> 1;
				} else {
					iBirdX -= iRockSpeed >> 2;
				}

				// The last step can overshoot the home position. In that case every world-locked
				// item is pushed back by the overshoot. For example, hero x 30, start 20 and speed
				// 16 leave x at 14, so everything moves right by 6.
				if (rectHero.x < iHeroStartX) {
					int pomShiftX = iHeroStartX - rectHero.x;

					rectHero.x = iHeroStartX;
					iStickStartX += pomShiftX;
					iStickEndX += pomShiftX;
					iStick2StartX += pomShiftX;
					iStick2EndX += pomShiftX;
					rectRock[ROCK_TYPE_1].x += pomShiftX;
					rectRock[ROCK_TYPE_2].x += pomShiftX;
					if (iEggX2 != -1) {
						iEggX2 += pomShiftX;
					}

					for (int i = 0; i < iBgRockType.length; i++) {
						iBgRockX[i] += pomShiftX >> 1;
					}
					for (int i = 0; i < iBgX.length; i++) {
						iBgX[i] += pomShiftX >> 2;
					}
					particles3.setShiftX(pomShiftX);
					if (iBirdLayer == 2) {
						iBirdX += pomShiftX;
					}
				}

				// A background rock that is fully off the left edge is recycled to the right end
				// of the chain.
				for (int i = 0; i < iBgRockType.length; i++) {
					if (iBgRockX[i] + imgRockBg[iBgRockType[i]].getWidth() < 0) {
						generateBgRock(i, false);
					}
				}

				// The three sky tiles leapfrog. A tile that leaves on the left is placed right
				// after its left neighbour, wrapping to the last tile for tile 0, which by then is
				// the rightmost tile.
				for (int i = 0; i < iBgX.length; i++) {
					if (iBgX[i] + imgBg.getWidth() < 0) {
						if (i == 0) {
							iBgX[i] = iBgX[iBgX.length - 1] + imgBg.getWidth();
						} else {
							iBgX[i] = iBgX[i - 1] + imgBg.getWidth();
						}
					}
				}
			} else {
				// The hero is already home, so only the incoming rock may still be sliding.
				if (rectRock[ROCK_TYPE_3].x > iNewRockPositionX) {
					int iRockSpeed2Temp = iRockSpeed2 / 1000;
					iRockSpeed2Pom += iRockSpeed2 - iRockSpeed2Temp * 1000;
					if (iRockSpeed2Pom >= 1000) {
						iRockSpeed2Temp++;
						iRockSpeed2Pom -= 1000;
					}

					rectRock[ROCK_TYPE_3].x -= iRockSpeed2Temp;
					if (rectEgg.x != -1) {
						rectEgg.x -= iRockSpeed2Temp;
					}
					if (rectRock[ROCK_TYPE_3].x < iNewRockPositionX) {
						int pom = iNewRockPositionX
								- rectRock[ROCK_TYPE_3].x;
						rectRock[ROCK_TYPE_3].x = iNewRockPositionX;
						if (rectEgg.x != -1) {
							rectEgg.x += pom;
						}
					}
					setBonusX(ROCK_TYPE_3);
				} else {
					// Both positions have settled. Slot 1 becomes the standing rock and slot 2 the
					// target, and a fresh rock of iNewRockType waits at the right edge. The old
					// stick is kept as the flat second stick. The stick, its thickness and the
					// hero's end x are recomputed for the new target, in that order, because
					// setHeroEndX reads slot 1.
					if (rectHero.x == iHeroStartX
							&& rectRock[ROCK_TYPE_3].x == iNewRockPositionX) {
						rectRock[ROCK_TYPE_1].copyFrom(rectRock[ROCK_TYPE_2]);
						rectRock[ROCK_TYPE_2].copyFrom(rectRock[ROCK_TYPE_3]);

						int width = imgRock[iNewRockType].getWidth();
						int height = imgRock[iNewRockType].getHeight();
						rectRock[ROCK_TYPE_3].x = MainCanvas.WIDTH;
						rectRock[ROCK_TYPE_3].width = width;
						rectRock[ROCK_TYPE_3].height = height;

						iRockType[ROCK_TYPE_1] = iRockType[ROCK_TYPE_2];
						iRockType[ROCK_TYPE_2] = iRockType[ROCK_TYPE_3];
						iRockType[ROCK_TYPE_3] = iNewRockType;

						iStick2StartX = iStickStartX;
						iStick2EndX = iStickEndX;
						initStickStartEnd();
						setStickThicknessXY();
						setHeroEndX();
						bEggTemp = false;
						iStickFallingShiftY = 0;
						bFellOffStick = false;

						iGameState = GAME_STATE_0_BEFORE_STICK_CONSTRUCTING;
					}
				}
			}
		}
	}

	/**
	 * Moves the hero for the current state. In state 0 it walks in from off screen to iHeroStartX.
	 * In state 3 it runs to iRunningEndX, handling crashes and egg pickup when upside down. In
	 * state 4 it drops off the bottom and chooses between the continue question and game over. It
	 * finishes by flipping the two-frame walk animation.
	 */
	public void updateHero() {
		if (iGameState == GAME_STATE_0_BEFORE_STICK_CONSTRUCTING) {
			if (rectHero.x != iHeroStartX) {
				rectHero.x += iHeroSpeed;
				if (rectHero.x > iHeroStartX) {
					rectHero.x = iHeroStartX;
				}
			}
		} else {
			if (iGameState == GAME_STATE_3_HERO_RUNNING) {
				if (rectHero.x < iRunningEndX) {
					// soundCounter is reset to 0 on every step, so the step sound plays on every
					// running update.
					soundCounter++;
					if (soundCounter >= 1) {
						soundCounter = 0;
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STEPS]);
					}
					rectHero.x += iHeroSpeed;
					if (!bHeroOnTop) {
						// An upside-down hero that reaches the target rock's walkable left edge
						// hits its side: the run ends at once in the falling state with crash
						// particles.
						if (rectHero.getRight() >= rectRock[ROCK_TYPE_2].x
								+ iRockShiftLeft[iRockType[ROCK_TYPE_2]]) {
							iStickAcc = 0;
							bEggTemp = false;
							bFellOffStick = true;
							createParticlesCrashIntoRock();
							iGameState = GAME_STATE_4_HERO_FALLING;
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_START_FALL]);
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_HERO_CRASH_INTO_ROCK]);
							return;
						} else {
							// Touching the egg hides it (x = -1) and marks it as held. The egg is
							// only counted when addScore runs at the end of a successful run.
							if (rectHero.intersects(rectEgg)) {
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_EGG]);
								createParticlesEgg();
								rectEgg.x = -1;
								bEggTemp = true;
							}
						}
					}
					if (rectHero.x > iRunningEndX) {
						rectHero.x = iRunningEndX;
					}
				} else {
					if (bFalling) {
						iStickAcc = 0;
						iGameState = GAME_STATE_4_HERO_FALLING;
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_START_FALL]);
					} else {
						// Order matters: addScore reads bEggTemp, and setRockSpeed2 needs the
						// hero's current x and the iNewRockPositionX chosen during landing.
						// generateEgg then moves the current egg into iEggX2 and places a new one
						// in front of the incoming rock.
						addScore(true);
						setRockSpeed2();
						generateEgg(false);
						iGameState = GAME_STATE_5_VIEW_SCROLLING;
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_ROCK_SHIFT]);
					}
				}
			} else if (iGameState == GAME_STATE_4_HERO_FALLING) {
				// Falls at twice the run speed until it is four hero heights below the screen
				// bottom.
				rectHero.y += iHeroSpeed << 1;
				if (rectHero.y > MainCanvas.HEIGHT + (rectHero.height << 2)) {
					MainCanvas.soundManager.Stop();
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CRASH_TO_THE_GROUND]);
					// The table height depends on the wrapped question, so setTexts must run first
					// to fill prepText.
					if (checkEnoughEggs()) {
						iGameState = GAME_STATE_7_CONTINUE_QUESTION;
						setTexts();
						iContinueQuestionStep = 0;
						iContinueQuestionCounter = 0;
						iContinueQuestionTableHeight = prepText.getTextHeight()
								+ (fontMain.getHeight() << 1)
								+ (fontMain.getHeight() >> 1)
								+ imgEgg.getHeight();
						iContinueQuestionTableY = (MainCanvas.HEIGHT >> 1)
								- (iContinueQuestionTableHeight >> 1);
					} else {
						iGameState = GAME_STATE_9_GAME_OVER;
						gameOver();
					}
				}
			}
		}

		// The walk frame alternates 0/1 each update while the hero moves, and while the dino shows
		// frames 1 and 2.
		if (iGameState == GAME_STATE_3_HERO_RUNNING
				|| iGameState == GAME_STATE_4_HERO_FALLING
				|| (iGameState == GAME_STATE_8_DINO_EATS_HERO
						&& iDinoFrame >= 1 && iDinoFrame <= 2)
				|| (iGameState == GAME_STATE_0_BEFORE_STICK_CONSTRUCTING && rectHero.x != iHeroStartX)) {
			if (iHeroFrame == 0) {
				iHeroFrame = 1;
			} else {
				iHeroFrame = 0;
			}
		}
	}

	/**
	 * State 1 grows the stick upward while the finger is held. State 2 rotates it down to
	 * horizontal and decides the outcome. State 6 animates a missed stick, either falling from the
	 * short side or rebounding and then falling for a long one, until it drops off screen.
	 */
	public void updateStick() {
		if (iGameState == GAME_STATE_1_STICK_CONSTRUCTING) {
			if (bStickContructing) {
				// The stick stands straight up here, so growth moves only its end y. The length
				// stops at iMaxStickLength, and the stretch sound plays every fourth step.
				if (iStickLength < iMaxStickLength) {
					iStickLength += iStickStep;
					iStickEndY -= iStickStep;
					soundCounter++;
					if (soundCounter >= 4) {
						soundCounter = 0;
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STICK_STRETCH]);
					}
				}
			}
		} else {
			if (iGameState == GAME_STATE_2_STICK_LANDING) {
				// Waits one update after release before the stick starts to rotate.
				if (iStickLandingDelay > 0) {
					iStickLandingDelay--;
					return;
				}
				// stickLanding can step past 0, and any overshoot is clamped to exactly horizontal
				// so the end point lies on the ground line.
				if (dStickAngle < 0) {
					stickLanding();
					if (dStickAngle > 0) {
						setStickAngle(0, true);
					}
				} else {
					if (dStickAngle != 0) {
						setStickAngle(0, true);
					}

					// The next rock's resting x and type are chosen before the hit test, so that a
					// successful run can size the scroll in setRockSpeed2.
					generateNewRock();
					// A hit sends the hero to the target rock's end position. On a miss,
					// iRunningEndX is set to the stick tip.
					bFalling = !checkRockHit();
					if (!bFalling) {
						iRunningEndX = iHeroEndX;
					} else {
						iRunningEndX = iStickEndX;
					}
					// Landing the tip inside the bonus target gives an extra point and the rising
					// "+1" at once, without the count sound.
					bBonus = checkBonusHit();

					if (bBonus) {
						addScore(false);
						initScoreAnimation();
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_PERFECT]);
					}

					if (bFalling) {
						if (bShortStick) {
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STICK_FLY]);
						} else {
							// A long stick rebounds first: negating the angular acceleration makes
							// stickBouncing lift the tip back up before it falls.
							if (bLongStick) {
								iBounceStep = 0;
								iStickAcc = -iStickAcc;
								iFallingStickShiftX = 0;
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STICK_BOUNCE]);
							}
						}
						iStickFallingShiftY = 0;

						iGameState = GAME_STATE_6_STICK_FALLING;
					} else {
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STICK_FALL]);
						iGameState = GAME_STATE_3_HERO_RUNNING;
						soundCounter = 0;
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STEPS]);
					}
				}
				setStickThicknessXY();
			}
			if (iGameState == GAME_STATE_6_STICK_FALLING) {
				boolean bFall = false;
				// A short stick falls straight away. A long one keeps bouncing while iStickAcc is
				// at or below zero; once it turns positive it starts to fall.
				if (bShortStick) {
					bFall = true;
				} else if (bLongStick) {
					if (iBounceStep == 0) {
						if (iStickAcc <= 0) {
							stickBouncing();
						} else {
							iBounceStep++;
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_START_FALL]);
						}
					} else {
						bFall = true;
					}
				}
				if (bFall) {
					// Falling ends when the slide passes the screen bottom by four hero heights.
					int iPom = MainCanvas.HEIGHT - iStickStartY
							+ (rectHero.height << 2);
					if (iStickFallingShiftY < iPom) {
						// The stick keeps rotating until it hangs down near 1.57. After that only
						// its acceleration grows, which speeds up the slide.
						if (dStickAngle < 1.57) {
							stickLanding();
						} else {
							iStickAcc += iStickLandingAcc;
						}

						// Once past 45 degrees the stick also slides down. Screens at least 1024
						// high add a further quarter or full step so the fall is quicker.
						if (dStickAngle >= 0.785) {
							iStickFallingShiftY += iStickAcc;
							if (MainCanvas.HEIGHT >= 1024) {
								if (bShortStick) {
									iStickFallingShiftY += iStickAcc >> 2;
								} else if (bLongStick) {
									iStickFallingShiftY += iStickAcc;
								}
							}
						}
						if (MainCanvas.HEIGHT <= 320) {
							// horizontal drift of the falling stick
							if (bLongStick) {
								if (iFallingStickShiftX < 3) {
									iFallingStickShiftX++;
									iStickStartX++;
									iStickEndX++;
								}
							} else if (bShortStick) {
								iStickStartX++;
								iStickEndX++;
							}
						} else if (MainCanvas.HEIGHT <= 960) {
							// Drift per update grows with screen height. For example, height 800
							// gives a landing acceleration of 2, so the drift is 2>>1=1 px, and 2
							// px for a short stick.
							int pom;
							if (MainCanvas.HEIGHT <= 400) {
								pom = 0;
							} else if (MainCanvas.HEIGHT <= 480) {
								pom = iStickLandingAcc >> 3;
							} else if (MainCanvas.HEIGHT <= 640) {
								pom = iStickLandingAcc >> 2;
							} else {
								pom = iStickLandingAcc >> 1;
							}
							if (pom < 1) {
								pom = 1;
							}
							// horizontal drift of the falling stick
							iStickStartX += pom;
							iStickEndX += pom;
							if (bShortStick) {
								iStickStartX += pom;
								iStickEndX += pom;
							}
						} else {
							// horizontal drift of the falling stick
							iStickStartX += iStickLandingAcc;
							iStickEndX += iStickLandingAcc;
							if (bShortStick) {
								iStickStartX += iStickLandingAcc >> 1;
								iStickEndX += iStickLandingAcc >> 1;
							}
						}
					} else {
						MainCanvas.soundManager.Stop();
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STICK_FALL]);
						// A missed stick offers a continue when the player has enough eggs.
						// Otherwise the dino comes, unlike the hero-falling path, which goes
						// straight to game over.
						if (checkEnoughEggs()) {
							iGameState = GAME_STATE_7_CONTINUE_QUESTION;
							setTexts();
							iContinueQuestionStep = 0;
							iContinueQuestionCounter = 0;
							iContinueQuestionTableHeight = prepText
									.getTextHeight()
									+ (fontMain.getHeight() << 1)
									+ (fontMain.getHeight() >> 1)
									+ imgEgg.getHeight();
							iContinueQuestionTableY = (MainCanvas.HEIGHT >> 1)
									- (iContinueQuestionTableHeight >> 1);
						} else {
							iGameState = GAME_STATE_8_DINO_EATS_HERO;
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_DINO_ROAR]);
						}
					}
				}
				setStickThicknessXY();
			}
		}
	}

	/**
	 * True when the egg count covers the price of the next continue, which is
	 * EGGS_TO_CONTINUE[min(iContinuesCount, last index)]. For example, after two continues it
	 * needs 8 eggs, and after twelve it needs 100.
	 */
	public boolean checkEnoughEggs() {
		if (iContinuesCount < EGGS_TO_CONTINUE.length) {
			if (iEggs >= EGGS_TO_CONTINUE[iContinuesCount]) {
				return true;
			} else {
				return false;
			}
		} else {
			if (iContinuesCount >= EGGS_TO_CONTINUE.length) {
				if (iEggs >= EGGS_TO_CONTINUE[EGGS_TO_CONTINUE.length - 1]) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Charges the same price that checkEnoughEggs tested, counts the continue and blinks the egg
	 * icon. It is called only after that test passed, so the count does not go below zero.
	 */
	public void subtractEggs() {
		if (iContinuesCount < EGGS_TO_CONTINUE.length) {
			iEggs -= EGGS_TO_CONTINUE[iContinuesCount];
		} else {
			if (iContinuesCount >= EGGS_TO_CONTINUE.length) {
				iEggs = iEggs - EGGS_TO_CONTINUE[EGGS_TO_CONTINUE.length - 1];
			}
		}
		iContinuesCount++;
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_COUNT_EGG]);
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_PERFECT]);
		blinkEggs();
	}

	/**
	 * Moves the displayed egg count one step per update toward the real one. The menu starts it at
	 * 0, so it counts up when a game opens.
	 */
	public void updateEggsShowed() {
		if (iEggsShowed != iEggs) {
			if (iEggsShowed < iEggs) {
				iEggsShowed++;
			} else {
				if (iEggsShowed > iEggs) {
					iEggsShowed--;
				}
			}
		}
	}

	/**
	 * Hides the egg icon for 250 tick units. updateEggsBlink counts this down and paintScore skips
	 * the icon meanwhile.
	 */
	public void blinkEggs() {
		iEggsBlinkCounter = 250;
		bEggsBlink = true;
	}

	public void updateEggsBlink(long lTick) {
		if (bEggsBlink) {
			iEggsBlinkCounter -= lTick;
			if (iEggsBlinkCounter <= 0) {
				iEggsBlinkCounter = 0;
				bEggsBlink = false;
			}
		}
	}

	/**
	 * Lifts a rebounding stick. The angle changes by iStickAcc/4 hundredths of a radian, and 0 is
	 * replaced by -1 so each call still moves it. The acceleration then rises by twice
	 * iStickLandingAcc until it reaches iStickLandingSpeed. For example, acc -8 lifts 0.02 rad and
	 * then becomes -8+2*acc.
	 */
	public void stickBouncing() {
		int iPomY = iStickAcc >> 2;
		if (iPomY == 0) {
			iPomY = -1;
		}
		if (iGameState == GAME_STATE_6_STICK_FALLING) {
			dStickAngle += iPomY / 100.0;
		}

		if (iStickAcc < iStickLandingSpeed) {
			iStickAcc += iStickLandingAcc << 1;
		}

		setStickAngle(dStickAngle, false);
	}

	/**
	 * Turns the stick down by (speed + acc)/100 rad per call and raises acc by iStickLandingAcc,
	 * so the turn speeds up. With speed 2 and acc 2 the steps are 0.02, 0.04, 0.06 rad. In the
	 * falling state acc counts for less in each eighth-turn band: full, half, quarter, then an
	 * eighth.
	 */
	public void stickLanding() {
		if (iGameState == GAME_STATE_2_STICK_LANDING) {
			dStickAngle += (iStickLandingSpeed + iStickAcc) / 100.0;
		} else {
			if (iGameState == GAME_STATE_6_STICK_FALLING) {
				if (dStickAngle <= 0.3925) {
					dStickAngle += (iStickLandingSpeed + iStickAcc) / 100.0;
				} else {
					if (dStickAngle <= 0.785) {
						dStickAngle += (iStickLandingSpeed + (iStickAcc >> 1)) / 100.0;
					} else {
						if (dStickAngle <= 1.1775) {
							dStickAngle += (iStickLandingSpeed + (iStickAcc >> 2)) / 100.0;
						} else {
							dStickAngle += (iStickLandingSpeed + (iStickAcc >> 3)) / 100.0;
						}
					}
				}
			}
		}

		iStickAcc += iStickLandingAcc;

		setStickAngle(dStickAngle, false);
	}

	/**
	 * Recomputes the tip from the base, length and angle. With bSetAngleValue false it uses the
	 * current dStickAngle. For example, length 100 at angle 0 gives the tip 100 px right of the
	 * base at the same y. The int cast truncates toward zero.
	 */
	public void setStickAngle(double angle, boolean bSetAngleValue) {
		if (bSetAngleValue) {
			dStickAngle = angle;
		}
		iStickEndX = (int) (iStickStartX + Math.cos(dStickAngle) * iStickLength);
		iStickEndY = (int) (iStickStartY + Math.sin(dStickAngle) * iStickLength);
	}

	/**
	 * Sets the offset from one long edge of the stick to the other, so the stick keeps its
	 * thickness as it turns. Thickness t gives (t,0) upright, (0,t) flat and (-t,0) hanging down.
	 */
	public void setStickThicknessXY() {
		double d = (dStickAngle < 0 ? -dStickAngle : dStickAngle);
		iStickThicknessX = (int) (dStickAngle / -1.57 * iStickThickness);
		iStickThicknessY = (int) ((1.57 - d) / 1.57 * iStickThickness);
	}

	/**
	 * Resets the stick to zero length pointing up, with its base just inside the hero's right side
	 * on the ground line. It also clears the per-turn flags.
	 */
	public void initStickStartEnd() {
		dStickAngle = -1.57;
		iStickLength = 0;
		iStickStartX = iHeroStartX + rectHero.width
				- (rectHero.width >> 3) - iStickThickness;
		iStickStartY = iGroundY - iStickThickness;

		iStickEndX = iStickStartX;
		iStickEndY = iStickStartY;

		bStickContructing = false;
		bFalling = false;
		bBonus = false;
	}

	/**
	 * One point per successful run or bonus. A held egg adds one egg, capped at 999999, and each
	 * scoring call while bEggTemp is set counts it again. Sounds are off for the bonus call, which
	 * plays its own sound.
	 */
	public void addScore(boolean bSounds) {
		iScore++;
		if (bEggTemp) {
			if (bSounds) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_COUNT_EGG]);
			}
			iEggs++;
			if (iEggs > 999999) {
				iEggs = 999999;
			}
			blinkEggs();
		}
		if (bSounds) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_COUNT_SCORE]);
		}
	}

	/**
	 * Places the "+1" centred over the bonus target, one font height above the stick tip, for 10
	 * updates.
	 */
	public void initScoreAnimation() {
		iScoreAnimationCounter = 10;
		iScoreAnimationX = iBonusX - (fontMain.stringWidth("+1") >> 1);
		iScoreAnimationY = iStickEndY - fontMain.getHeight();
	}

	/**
	 * Each update lifts the "+1" by half a font height, so it rises five font heights in all.
	 */
	public void updateScoreAnimation() {
		if (iScoreAnimationCounter > 0) {
			iScoreAnimationCounter--;
			iScoreAnimationY -= fontMain.getHeight() >> 1;
		}
	}

	/**
	 * Reveals the question in two 250-unit steps: at step 1 the text appears, and at step 2 the
	 * price, egg and buttons appear and the buttons accept presses.
	 */
	public void updateContinueQuestion(long lTick) {
		if (iGameState == GAME_STATE_7_CONTINUE_QUESTION) {
			if (iContinueQuestionStep < 2) {
				iContinueQuestionCounter += lTick;

				if (iContinueQuestionCounter >= 250) {
					iContinueQuestionCounter = 0;
					iContinueQuestionStep++;
				}
			}
		}
	}

	/**
	 * Advances the wing frame (0..2) every 120 tick units and moves the bird one step along its
	 * line. A fresh flight starts once it passes its end x. A call may play a cry when the bird
	 * crosses a quarter, half or three-quarter screen width in its direction of travel.
	 */
	public void updateBirds(long lTick) {
		iBirdUpdateCounter += lTick;
		if (iBirdUpdateCounter >= 120) {
			iBirdUpdateCounter -= 120;
			iBirdFrame = (iBirdFrame + 1) % 3;
		}
		if ((iBirdActive == 0) || (iBirdActive == 3)) {
			if (iBirdX > iBirdEndX) {
				int iPomBirdX = iBirdX;
				ddaBird();
				if (((iPomBirdX > (MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2))) && (iBirdX <= (MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2))))
						|| ((iPomBirdX > (MainCanvas.WIDTH >> 1)) && (iBirdX <= (MainCanvas.WIDTH >> 1)))
						|| ((iPomBirdX > (MainCanvas.WIDTH >> 2)) && (iBirdX <= (MainCanvas.WIDTH >> 2)))) {
					playPteroSound();
				}
			} else {
				initBird();
			}
		} else {
			if (iBirdX < iBirdEndX) {
				int iPomBirdX = iBirdX;
				ddaBird();
				if (((iPomBirdX < (MainCanvas.WIDTH >> 2)) && (iBirdX >= (MainCanvas.WIDTH >> 2)))
						|| ((iPomBirdX < (MainCanvas.WIDTH >> 1)) && (iBirdX >= (MainCanvas.WIDTH >> 1)))
						|| ((iPomBirdX < (MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2))) && (iBirdX >= (MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2))))) {
					playPteroSound();
				}
			} else {
				initBird();
			}
		}
	}

	/**
	 * Starts a new flight: random layer and sprite, a start well off one side and an end well off
	 * the other. The step is H/512 + H/1024 (at least 1) plus the layer. Lower layers fly higher:
	 * layer 0 uses half the height range, layer 1 three quarters.
	 */
	public void initBird() {
		iBirdLayer = RandomNum.getRandomUInt(3);
		ddaShift = (MainCanvas.HEIGHT >> 9) + (MainCanvas.HEIGHT >> 10);
		if (ddaShift < 1) {
			ddaShift = 1;
		}

		if (iBirdLayer == 1) {
			ddaShift += 1;
		} else if (iBirdLayer == 2) {
			ddaShift += 2;
		}
		if (ddaShift < 1) {
			ddaShift = 1;
		}

		iBirdFrame = 0;
		iBirdUpdateCounter = 0;

		iBirdActive = RandomNum.getRandomUInt(4);

		if ((iBirdActive == 0) || (iBirdActive == 3)) {
			iBirdStartX = MainCanvas.WIDTH + (MainCanvas.WIDTH >> 1)
					+ RandomNum.getRandomUInt(MainCanvas.WIDTH);
			iBirdEndX = -(MainCanvas.WIDTH >> 1)
					- RandomNum.getRandomUInt(MainCanvas.WIDTH);
		} else {
			iBirdStartX = -(MainCanvas.WIDTH >> 1)
					- RandomNum.getRandomUInt(MainCanvas.WIDTH);
			iBirdEndX = MainCanvas.WIDTH + (MainCanvas.WIDTH >> 1)
					+ RandomNum.getRandomUInt(MainCanvas.WIDTH);
		}

		// With height 800 the y range starts 100 px above the screen and spans 900 px, or 450 px
		// for layer 0. Heights over 1024 start only 1/16 of the height above.
		int iShiftY = -(MainCanvas.HEIGHT >> 3);
		int pom = MainCanvas.HEIGHT - iShiftY;
		if (MainCanvas.HEIGHT > 1024) {
			iShiftY = -(MainCanvas.HEIGHT >> 4);
			pom = MainCanvas.HEIGHT - iShiftY;
		}
		if (iBirdLayer == 1) {
			pom -= pom >> 2;
		} else if (iBirdLayer == 0) {
			pom -= pom >> 1;
		}
		iBirdStartY = RandomNum.getRandomUInt(pom) + iShiftY;
		iBirdEndY = RandomNum.getRandomUInt(pom) + iShiftY;
		iBirdX = iBirdStartX;
		iBirdY = iBirdStartY;
	}

	/**
	 * Plays one of the two cries, only when getRandomUInt(5) returns 0.
	 */
	public void playPteroSound() {
		if (RandomNum.getRandomUInt(5) == 0) {
			int iRandSound = RandomNum.getRandomUInt(2);
			if (iRandSound == 0) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_PTERO_EEEK]);
			} else {
				if (iRandSound == 1) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_PTERO_EEEK_2]);
				}
			}
		}
	}

	/**
	 * Steps the bird toward its end point by about 2^ddaShift px, using hyp as the length to
	 * normalise the delta; count is nonzero whenever the guard passes, since it is 0 only at the
	 * end point. For example, delta (-400, 30) with shift 3 gives count 415, xAdd -7 and yAdd 0.
	 * The bird snaps to the end once one step covers what is left on both axes.
	 */
	public void ddaBird() {
		int deltaX = iBirdEndX - iBirdX;
		int deltaY = iBirdEndY - iBirdY;
		int xAdd = 0;
		int yAdd = 0;

		int count = hyp(iBirdX, iBirdY, iBirdEndX, iBirdEndY);

		if ((iBirdX != iBirdEndX) || (iBirdY != iBirdEndY)) {
			xAdd = (deltaX << ddaShift) / count;
			yAdd = (deltaY << ddaShift) / count;
		}

		iBirdX += xAdd;
		iBirdY += yAdd;

		if ((Math.abs(deltaX) <= Math.abs(xAdd))
				&& (Math.abs(deltaY) <= Math.abs(yAdd))) {
			iBirdX = iBirdEndX;
			iBirdY = iBirdEndY;
		}
	}

	/**
	 * Approximates distance as dx + dy - min(dx, dy)/2 using integers only. For example, (3,4)
	 * gives 6 where the true length is 5.
	 */
	public int hyp(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		if (dx < 0) {
			dx = -dx;
		}
		int dy = y2 - y1;
		if (dy < 0) {
			dy = -dy;
		}
		return dx + dy - (((dx <= dy) ? dx : dy) >> 1);

	}

	/**
	 * Enters the game-over page only once per run. It resets the reveal state, starts the table
	 * above the screen, and via nextScreen saves the best score and eggs.
	 */
	public void gameOver() {
		if (!bGameOver) {
			bGameOver = true;
			iHeroFrame = 0;
			iScoreShowed = 0;
			iGameOverStep = 0;
			iGameOverCounter = 0;
			iGameOverTableShowedY = -imgRockGameOver.getHeight();
			iGameOverTableShowedAccY = 0;
			iSelectedMenuItem = 0;
			nextScreen(SCREEN_GAME, GAME_OVER);
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_START_FALL]);
		}
	}

	/**
	 * Runs the game-over sequence. Step 0 drops the table with growing speed. Steps 1..5 each
	 * follow 250 units, with 2..5 bursting particles over each text row. Step 6 counts the score
	 * up. If a record was set it waits 500 more, shows it and bursts particles. Step 7 shows the
	 * buttons.
	 */
	public void updateGameOver(long lTick) {
		if (bGameOver && iGameOverStep < 7) {
			if (iGameOverStep == 0 && iGameOverTableShowedY < iGameOverTableY) {
				iGameOverTableShowedY += iRockFallingSpeed
						+ iGameOverTableShowedAccY;
				iGameOverTableShowedAccY += iRockFallingAcc;
				if (iGameOverTableShowedY >= iGameOverTableY) {
					iGameOverTableShowedY = iGameOverTableY;
					// A negative counter adds a 500-unit pause after the table lands, before step
					// 1.
					iGameOverCounter = -500;
					createParticlesRockFall();
					shakeRock();
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_ROCK_FALL]);
				}
			} else {
				if (iGameOverStep == 6) {
					if (iScoreShowed != iScore) {
						// The score counts up in eighths of the total, at least 1 per update. For
						// example, 20 reaches 20 in 10 updates, and 5 takes 5.
						int step = iScore >> 3;
						if (step < 1) {
							step = 1;
						}
						iScoreShowed += step;
						if (iScoreShowed >= iScore) {
							iScoreShowed = iScore;
							iGameOverCounter = 0;
						}
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
						return;
					} else {
						// nextScreen already wrote any new record into Profile, so a difference
						// here means this run set a record.
						if (iBestScore != Profile.iBestScore) {
							iGameOverCounter += lTick;
							if (iGameOverCounter >= 500) {
								iGameOverCounter = 0;
								iBestScore = Profile.iBestScore;
								createParticlesBest();
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_BEST_SCORE]);
							}
							return;
						}
					}
				}
				iGameOverCounter += lTick;
				if (iGameOverCounter >= 250) {
					iGameOverCounter = 0;
					iGameOverStep++;
					if (iGameOverStep >= 2 && iGameOverStep <= 5) {
						createParticlesRockLines(iGameOverStep - 2);
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STICK_KICK]);
					}
				}
			}
		}
	}

	/**
	 * Offsets the table up and left by 1/128 of its width, at least 1 px. updateShakeRock then
	 * clears x on the next update and y on the one after, making a short jolt.
	 */
	public void shakeRock() {
		int pom = imgRockGameOver.getWidth() >> 7;
		if (pom < 1) {
			pom = 1;
		}
		iShakeRockX = -pom;
		iShakeRockY = -pom;
	}

	public void updateShakeRock() {
		if (iShakeRockX != 0) {
			iShakeRockX = 0;
		} else if (iShakeRockY != 0) {
			iShakeRockY = 0;
		}
	}

	/**
	 * The order matters: initRocks sets iGroundY and iHeroStartX, which hero and dino setup read,
	 * and initHeroAndStick sets iHeroSpeed, which initDino copies.
	 */
	public void initGame() {
		initSpeeds();
		initRocks();
		initBgRocks();
		initHeroAndStick();
		initDino();
		initBird();
	}

	/**
	 * Scales speeds and particle sizes from the screen height, once only: later calls skip because
	 * iStickLandingSpeed is already positive. For example, height 800 gives landing speed and
	 * acceleration 2, table fall speed 80 with acceleration 6, particle speeds 12/24/48/96,
	 * particle size range 5 and size base 2.
	 */
	public void initSpeeds() {
		if (iStickLandingSpeed <= 0) {
			if (MainCanvas.HEIGHT <= 400) {
				iStickLandingSpeed = (MainCanvas.HEIGHT / 160);
			} else if (MainCanvas.HEIGHT <= 480) {
				iStickLandingSpeed = (MainCanvas.HEIGHT / 240);
			} else {
				iStickLandingSpeed = (MainCanvas.HEIGHT / 320);
			}
			if (iStickLandingSpeed < 1) {
				iStickLandingSpeed = 1;
			}

			if (MainCanvas.HEIGHT <= 400) {
				iStickLandingAcc = (MainCanvas.HEIGHT / 160);
			} else if (MainCanvas.HEIGHT <= 480) {
				iStickLandingAcc = (MainCanvas.HEIGHT / 240);
			} else {
				iStickLandingAcc = (MainCanvas.HEIGHT / 320);
			}
			if (iStickLandingAcc < 1) {
				iStickLandingAcc = 1;
			}

			iRockFallingSpeed = (MainCanvas.HEIGHT / 10);
			if (iRockFallingSpeed < 1) {
				iRockFallingSpeed = 1;
			}

			iRockFallingAcc = (MainCanvas.HEIGHT / 120);
			if (iRockFallingAcc < 1) {
				iRockFallingAcc = 1;
			}

			iPartSpeedPom0 = MainCanvas.HEIGHT >> 6;
			if (iPartSpeedPom0 < 1) {
				iPartSpeedPom0 = 1;
			}
			iPartSpeedPom1 = iPartSpeedPom0 << 1;
			iPartSpeedPom2 = iPartSpeedPom1 << 1;
			iPartSpeedPom3 = iPartSpeedPom2 << 1;

			iPartAccYPom = MainCanvas.HEIGHT >> 6;
			if (iPartAccYPom < 1) {
				iPartAccYPom = 1;
			}

			iPartSizePom = (iPartSpeedPom1 >> 2) - (iPartSpeedPom1 >> 4);
			if (iPartSizePom < 1) {
				iPartSizePom = 1;
			}
			iPartSizePomBase = iPartSizePom >> 1;
			if (iPartSizePomBase < 1) {
				iPartSizePomBase = 1;
			}
		}
	}

	/**
	 * Places the hero one width off the left edge on the ground, so state 0 walks it in. It sizes
	 * the stick and egg, and sets the run speed, with iRockSpeed at twice that speed.
	 */
	public void initHeroAndStick() {
		rectHero = new Rectangle(-sprHero.getWidth(),
				iGroundY - sprHero.getHeight(), sprHero.getWidth(),
				sprHero.getHeight());

		// Stick thickness is a fraction of the hero height picked by screen band, clamped to 2..16
		// px. For example, hero height 120 on an 800-high screen gives 120/15=8.
		iStickThickness = sprHero.getHeight() >> 4;
		if (MainCanvas.HEIGHT <= 400) {
			iStickThickness = sprHero.getHeight() / 12;
		} else if (MainCanvas.HEIGHT <= 480) {
			iStickThickness = sprHero.getHeight() / 13;
		} else if (MainCanvas.HEIGHT <= 960) {
			iStickThickness = sprHero.getHeight() / 15;
		}
		if (iStickThickness < 2) {
			iStickThickness = 2;
		} else {
			if (iStickThickness > 16) {
				iStickThickness = 16;
			}
		}

		// The stick grows by H/32 per update, less H/256 on screens up to 960. Height 800 gives
		// 25-3=22 px.
		iStickStep = MainCanvas.HEIGHT >> 5;
		if (MainCanvas.HEIGHT <= 960) {
			iStickStep = iStickStep - (MainCanvas.HEIGHT >> 8);
		}
		initStickStartEnd();
		setStickThicknessXY();

		iStick2StartX = -1;
		iStick2EndX = -1;
		iStick2Y = rectHero.getBottom() - iStickThickness;

		// On portrait screens the stick can grow as tall as the ground line. On landscape screens
		// the limit is the screen width to the right of the hero start, so it can span a wider
		// gap.
		iMaxStickLength = iGroundY;
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			iMaxStickLength = MainCanvas.WIDTH - iHeroStartX;
		}

		iBonusY = rectHero.getBottom();
		// The egg sits just below the ground line. Only the upside-down hero, whose rectangle
		// starts at iGroundY, can overlap it.
		iEggY = (iBonusY + (imgEgg.getHeight() >> 1))
				- (imgEgg.getHeight() >> 3);
		rectEgg = new Rectangle(-1, iEggY, imgEgg.getWidth(),
				imgEgg.getHeight());
		iEggX2 = -1;
		generateEgg(true);

		// Base speed is 3/8 of the hero width, plus a per-resolution bump. For example, width 96
		// gives 48-12=36, and a 700x500 screen adds 2 for 38.
		iHeroSpeed = (sprHero.getWidth() >> 1)
				- (sprHero.getWidth() >> 3);

		int pomHeroSpeedStep = sprHero.getWidth()
				>> 4;
		if (pomHeroSpeedStep < 1) {
			pomHeroSpeedStep = 1;
		}
		if (MainCanvas.HEIGHT >= 1920) {
			iHeroSpeed += (pomHeroSpeedStep << 1) + pomHeroSpeedStep;
			if (MainCanvas.WIDTH >= 1200) {
				iHeroSpeed += pomHeroSpeedStep >> 1;
			}
		} else {
			if (MainCanvas.HEIGHT < 1440 && MainCanvas.HEIGHT < 1366) {
				if (MainCanvas.HEIGHT >= 1280) {
					if (MainCanvas.WIDTH >= 768) {
						iHeroSpeed++;
					}
				} else {
					if (MainCanvas.HEIGHT >= 1024) {
						if (MainCanvas.WIDTH >= 768) {
							iHeroSpeed += pomHeroSpeedStep;
						} else {
							if (MainCanvas.WIDTH <= 480) {
								iHeroSpeed += pomHeroSpeedStep;
							} else {
								iHeroSpeed++;
							}
						}
					} else {
						if (MainCanvas.HEIGHT < 960 && MainCanvas.HEIGHT < 800) {
							if (MainCanvas.HEIGHT >= 640) {
								if (MainCanvas.WIDTH >= 480) {
									iHeroSpeed += 2;
								}
							} else {
								if (MainCanvas.HEIGHT >= 480) {
									if (MainCanvas.WIDTH >= 360) {
										iHeroSpeed++;
									}
								}
							}
						}
					}
				}
			}
		}
		iRockSpeed = iHeroSpeed << 1;
		iRockSpeed2 = 0;
	}

	/**
	 * The dino waits off the left edge, raised by 1/6 of its height. It ends 10/17 of its width
	 * left of the hero start, and then drops to the ground.
	 */
	public void initDino() {
		iDinoStartX = -sprDino.getWidth();
		iDinoEndX = iHeroStartX - sprDino.getWidth() * 10 / 17;
		iDinoStartY = (iGroundY - sprDino.getHeight()) - (sprDino.getHeight() / 6);
		iDinoEndY = iGroundY - sprDino.getHeight();
		iDinoX = iDinoStartX;
		iDinoY = iDinoStartY;
		iDinoSpeed = iHeroSpeed;
		iDinoFrame = 0;
		iDinoFrameDirection = 1;
		iDinoFrameCounter = 0;
	}

	/**
	 * In the dino state it walks right to its end x, waits 250 units and switches to frame 1,
	 * drops to the ground, then switches to frame 2. That hides the hero and throws clothes
	 * particles. It then retreats up-left at twice the vertical speed and goes to game over on
	 * arriving. In other states it roars now and then, at most once per DELAY_TIME.
	 */
	public void updateDino(long lTick) {
		if (iGameState == GAME_STATE_8_DINO_EATS_HERO) {
			if (iDinoFrameDirection > 0) {
				if (iDinoX != iDinoEndX) {
					iDinoX += iDinoSpeed;
					if (iDinoX > iDinoEndX) {
						iDinoX = iDinoEndX;
					}
				} else {
					if (iDinoFrame != 1) {
						iDinoFrameCounter += lTick;
						if (iDinoFrameCounter > 250) {
							iDinoFrameCounter = 0;
							iDinoFrame = 1;
							iDinoFrameCounter = 0;
						}
					} else {
						if (iDinoY != iDinoEndY) {
							iDinoY += iDinoSpeed;
							if (iDinoY > iDinoEndY) {
								iDinoY = iDinoEndY;
							}
						} else {
							if (iDinoFrame != 2) {
								iDinoFrame = 2;
								iDinoFrameDirection = -1;
								bHeroEaten = true;
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_DINO_EAT]);
								createHeroClothesParticles();
							}
						}
					}
				}
			} else {
				if (iDinoFrameDirection < 0) {
					if (iDinoX != iDinoStartX) {
						iDinoX -= iDinoSpeed;
						iDinoY -= iDinoSpeed << 1;
						if (iDinoX <= iDinoStartX) {
							iDinoX = iDinoStartX;
							iDinoY = iDinoStartY;
							iDinoFrameDirection = 0;
							iGameState = GAME_STATE_9_GAME_OVER;
							gameOver();
						}
					}
				}
			}
		} else {
			if (iDinoRoarCounter > 0) {
				iDinoRoarCounter -= lTick;
			}
			if (iDinoRoarCounter <= 0 && RandomNum.getRandomUInt(500) == 0) {
				iDinoRoarCounter = DELAY_TIME;
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_DINO_ROAR_BIG]);
			}
		}
	}

	/**
	 * Derives the ground line and the walkable insets of each rock type from the rock images, then
	 * fills the three slots. Slot 0 sits under the hero start, slot 1 is placed at random within
	 * the play width, and slot 2 waits at the right edge.
	 */
	public void initRocks() {

		int shiftRockY = 0;
		if (MainCanvas.HEIGHT <= 400) {
			shiftRockY = imgRock[0].getHeight() >> 4;
		} else if (MainCanvas.HEIGHT <= 480) {
			shiftRockY = -(imgRock[0].getHeight() >> 3);
		} else if (MainCanvas.HEIGHT <= 640) {
			shiftRockY = -(imgRock[0].getHeight() >> 3);
		} else if (MainCanvas.HEIGHT <= 800) {
			shiftRockY = -(imgRock[0].getHeight() >> 3);
		} else if (MainCanvas.HEIGHT > 960 && MainCanvas.HEIGHT <= 1440) {
			shiftRockY = -(imgRock[0].getHeight() >> 3);
		}

		// The walkable top is 2.5% of the rock height below the image top. For example, rock
		// height 400 on an 800 screen gives a shift of -50 and a ground y of 800-400+50+10=460.
		int iGroundShiftY = (imgRock[0].getHeight() * 5) / 200;
		iGroundY = MainCanvas.HEIGHT - imgRock[0].getHeight() - shiftRockY
				+ iGroundShiftY;

		iHeroStartX = sprHero.getWidth() >> 1;

		// walkable edges of each rock type, per known rock image height
		final int REFER_LEFT[], REFER_RIGHT[];
		boolean bExists = true;
		// Known image heights use their own inset tables. Any other height scales the default
		// table by the real image width over a reference width; for example, width 300 for type 0
		// gives a left inset of 300*86/457=56.
		switch (imgRock[0].getHeight()) {
		case 109:
			REFER_LEFT = new int[] { 13, 2, 7, 3, 4, 2 };
			REFER_RIGHT = new int[] { 3, 4, 5, 3, 3, 2 };
			break;
		case 250:
			REFER_LEFT = new int[] { 29, 5, 17, 8, 9, 4 };
			REFER_RIGHT = new int[] { 7, 9, 12, 6, 6, 3 };
			break;
		case 340:
			REFER_LEFT = new int[] { 38, 6, 23, 11, 12, 5 };
			REFER_RIGHT = new int[] { 9, 13, 16, 9, 8, 4 };
			break;
		case 390:
			REFER_LEFT = new int[] { 45, 8, 27, 13, 14, 6 };
			REFER_RIGHT = new int[] { 11, 14, 18, 11, 10, 5 };
			break;
		case 400:
			REFER_LEFT = new int[] { 45, 8, 27, 13, 14, 6 };
			REFER_RIGHT = new int[] { 10, 15, 18, 11, 10, 5 };
			break;
		case 454:
			REFER_LEFT = new int[] { 51, 9, 31, 15, 16, 7 };
			REFER_RIGHT = new int[] { 12, 17, 21, 12, 11, 6 };
			break;
		case 595:
			REFER_LEFT = new int[] { 68, 12, 41, 19, 21, 9 };
			REFER_RIGHT = new int[] { 16, 22, 28, 16, 15, 7 };
			break;
		case 616:
			REFER_LEFT = new int[] { 69, 12, 42, 20, 22, 9 };
			REFER_RIGHT = new int[] { 16, 23, 29, 16, 15, 8 };
			break;
		case 700:
			REFER_LEFT = new int[] { 79, 14, 48, 22, 25, 10 };
			REFER_RIGHT = new int[] { 18, 26, 32, 18, 17, 9 };
			break;
		case 770:
			REFER_LEFT = new int[] { 86, 15, 52, 25, 27, 11 };
			REFER_RIGHT = new int[] { 19, 28, 36, 20, 19, 10 };
			break;
		default:
			bExists = false;
			REFER_LEFT = new int[] { 86, 15, 52, 25, 27, 11 };
			REFER_RIGHT = new int[] { 19, 28, 36, 20, 19, 10 };
		}
		int i;
		if (bExists) {
			for (i = 0; i < imgRock.length; i++) {
				iRockShiftLeft[i] = REFER_LEFT[i];
				iRockShiftRight[i] = REFER_RIGHT[i];
			}
		} else {
			// scale the reference values by the actual rock widths
			final int[] REFER_WIDTH = new int[] { 457, 339, 244, 176, 128, 80 };
			for (i = 0; i < imgRock.length; i++) {
				iRockShiftLeft[i] = (imgRock[i].getWidth() * REFER_LEFT[i])
						/ REFER_WIDTH[i];
				iRockShiftRight[i] = (imgRock[i].getWidth() * REFER_RIGHT[i])
						/ REFER_WIDTH[i];
			}
		}

		for (i = 0; i < iRockType.length; i++) {
			generateRockType(i);
		}

		int width = imgRock[iRockType[ROCK_TYPE_1]].getWidth();
		int height = imgRock[iRockType[ROCK_TYPE_1]].getHeight();
		int y = MainCanvas.HEIGHT - height;
		// Slot 0 is placed so its walkable right edge lines up with the hero's right side at the
		// start.
		int x = 0 - width + iHeroStartX + sprHero.getWidth()
				+ iRockShiftRight[iRockType[ROCK_TYPE_1]];
		rectRock[ROCK_TYPE_1] = new Rectangle(x, y - shiftRockY, width, height);
		// Slot 1 starts at least one smallest-rock width to the right of slot 0.
		int pomShiftX = (rectRock[ROCK_TYPE_1].x + width)
				+ imgRock[ROCK_TYPE_6].getWidth();

		width = imgRock[iRockType[ROCK_TYPE_2]].getWidth();
		height = imgRock[iRockType[ROCK_TYPE_2]].getHeight();
		// The play width depends on aspect: the full width on portrait, 3/4 on square screens, and
		// half the width plus half the excess over the height on landscape. For example, 800x480
		// gives 560.
		if (MainCanvas.WIDTH < MainCanvas.HEIGHT) {
			x = pomShiftX
					+ RandomNum.getRandomUInt(MainCanvas.WIDTH
                    - imgRock[iRockType[ROCK_TYPE_2]].getWidth()
                    - pomShiftX
                    - imgRock[ROCK_TYPE_6].getWidth());
		} else if (MainCanvas.WIDTH == MainCanvas.HEIGHT) {
			int maxWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
			x = pomShiftX
					+ RandomNum.getRandomUInt(maxWidth
                    - imgRock[iRockType[ROCK_TYPE_2]].getWidth()
                    - pomShiftX
                    - imgRock[ROCK_TYPE_6].getWidth());
		} else {
			int maxWidth = (MainCanvas.WIDTH >> 1)
					+ ((MainCanvas.WIDTH - MainCanvas.HEIGHT) >> 1);
			x = pomShiftX
					+ RandomNum.getRandomUInt(maxWidth
                    - imgRock[iRockType[ROCK_TYPE_2]].getWidth()
                    - pomShiftX
                    - imgRock[ROCK_TYPE_6].getWidth());
		}
		rectRock[ROCK_TYPE_2] = new Rectangle(x, y - shiftRockY, width, height);

		width = imgRock[iRockType[ROCK_TYPE_3]].getWidth();
		height = imgRock[iRockType[ROCK_TYPE_3]].getHeight();
		x = MainCanvas.WIDTH;
		rectRock[ROCK_TYPE_3] = new Rectangle(x, y - shiftRockY, width, height);

		setBonusX(ROCK_TYPE_2);
		setHeroEndX();
	}

	/**
	 * Slot 0 takes type 0 or 1, and the others take 0..2. Each slot is re-rolled until it differs
	 * from the slot on its left.
	 */
	public void generateRockType(int id) {
		if (id == ROCK_TYPE_1) {
			iRockType[id] = RandomNum.getRandomUInt(2);
		} else {
			iRockType[id] = RandomNum.getRandomUInt(3);
		}
		if (id > ROCK_TYPE_1) {
			while (iRockType[id] == iRockType[id - 1]) {
				iRockType[id] = RandomNum.getRandomUInt(3);
			}
		}
	}

	/**
	 * Moves the current egg into iEggX2, where it keeps being drawn until it leaves the screen.
	 * Then, only when getRandomUInt(2) returns 0, places a new egg in the gap if the gap is wider
	 * than 2.5 egg widths, at least 1.5 egg widths left of the far rock. After the first turn the
	 * gap is measured where the rocks will rest, but the egg is positioned from the incoming
	 * rock's current x so it can slide in with it.
	 */
	public void generateEgg(boolean bStart) {
		iEggX2 = rectEgg.x;
		rectEgg.x = -1;
		int rand = RandomNum.getRandomUInt(2);
		if (rand == 0) {
			int spaceX = (imgEgg.getWidth() << 1)
					+ (imgEgg.getWidth() >> 1);
			if (bStart) {
				int x0 = rectRock[ROCK_TYPE_1].getRight();
				int x1 = rectRock[ROCK_TYPE_2].x;
				if (x1 - x0 > spaceX) {
					int pomX = RandomNum.getRandomUInt(x1 - x0 - spaceX);
					rectEgg.x = x1 - imgEgg.getWidth()
							- (imgEgg.getWidth() >> 1) - pomX;
				}
			} else {
				int x0 = iHeroStartX + sprHero.getWidth()
						+ iRockShiftRight[iRockType[ROCK_TYPE_2]];
				int x1 = iNewRockPositionX;
				if (x1 - x0 > spaceX) {
					int pomX = RandomNum.getRandomUInt(x1 - x0 - spaceX);
					rectEgg.x = rectRock[ROCK_TYPE_3].x - imgEgg.getWidth()
							- (imgEgg.getWidth() >> 1) - pomX;
				}
			}
		}
	}

	/**
	 * Centres the bonus target on the walkable top of the given slot. For example, x 300, width
	 * 200 and insets 20/10 give a centre of 405, less half the bonus width.
	 */
	public void setBonusX(int id) {
		int left = rectRock[id].x + iRockShiftLeft[iRockType[id]];
		int right = rectRock[id].getRight() - iRockShiftRight[iRockType[id]];
		iBonusX = (((right - left) >> 1) + left) - (imgBonus.getWidth() >> 1);
	}

	/**
	 * The hero stops with its right side at the target rock's walkable right edge, the same
	 * alignment slot 0 gets at the start.
	 */
	public void setHeroEndX() {
		iHeroEndX = (rectRock[ROCK_TYPE_2].x
				+ imgRock[iRockType[ROCK_TYPE_2]].getWidth() - sprHero.getWidth())
				- iRockShiftRight[iRockType[ROCK_TYPE_2]];
	}

	/**
	 * The stick tip must land on the target's walkable span, edges included. Short of the span
	 * sets bShortStick, past it sets bLongStick.
	 */
	private boolean checkRockHit() {
		boolean bHit = true;

		bShortStick = false;
		bLongStick = false;

		if ((iStickEndX < rectRock[ROCK_TYPE_2].x + iRockShiftLeft[iRockType[ROCK_TYPE_2]])
				|| (iStickEndX > rectRock[ROCK_TYPE_2].getRight()
                - iRockShiftRight[iRockType[ROCK_TYPE_2]])) {
			if (iStickEndX < rectRock[ROCK_TYPE_2].x
					+ iRockShiftLeft[iRockType[ROCK_TYPE_2]]) {
				bShortStick = true;
			} else if (iStickEndX > rectRock[ROCK_TYPE_2].getRight()
					- iRockShiftRight[iRockType[ROCK_TYPE_2]]) {
				bLongStick = true;
			}

			bHit = false;
		}
		return bHit;
	}

	private boolean checkBonusHit() {
		return iStickEndX >= iBonusX
				&& iStickEndX <= iBonusX + imgBonus.getWidth();
	}

	/**
	 * Chooses where the incoming rock will stop after the next scroll and which type enters after
	 * it. The left limit is the hero's rest right edge plus the target's right inset plus one
	 * smallest-rock width, with the same aspect-based play width as initRocks.
	 */
	public void generateNewRock() {
		int pomShiftX = (((iHeroStartX + sprHero.getWidth() + iRockShiftRight[iRockType[ROCK_TYPE_2]] + imgRock[iRockType[ROCK_TYPE_2]]
				.getWidth()) - imgRock[iRockType[ROCK_TYPE_2]].getWidth()) + imgRock[ROCK_TYPE_6]
				.getWidth());

		if (MainCanvas.WIDTH < MainCanvas.HEIGHT) {
			iNewRockPositionX = RandomNum.getRandomUInt((MainCanvas.WIDTH - imgRock[iRockType[ROCK_TYPE_3]]
                    .getWidth()) - pomShiftX - imgRock[ROCK_TYPE_6].getWidth())
					+ pomShiftX;
		} else if (MainCanvas.WIDTH == MainCanvas.HEIGHT) {
			int maxWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
			iNewRockPositionX = RandomNum.getRandomUInt((maxWidth - imgRock[iRockType[ROCK_TYPE_3]]
							.getWidth()) - pomShiftX - imgRock[ROCK_TYPE_6]
							.getWidth())
							+ pomShiftX;
		} else {
			int maxWidth = (MainCanvas.WIDTH >> 1)
					+ ((MainCanvas.WIDTH - MainCanvas.HEIGHT) >> 1);
			iNewRockPositionX = RandomNum.getRandomUInt((maxWidth - imgRock[iRockType[ROCK_TYPE_3]]
							.getWidth()) - pomShiftX - imgRock[ROCK_TYPE_6]
							.getWidth())
							+ pomShiftX;
		}

		// Weighted pick over 21 values: type 0 gets 6, type 1 gets 5, then 4, 3, 2 and 1. Any
		// repeat of the incoming rock's type, which will be its neighbour, is re-rolled uniformly.
		final int[] LIMITS = { 21, 6, 11, 15, 18, 20 };

		int pomRand = RandomNum.getRandomUInt(LIMITS[0]);
		if (pomRand < LIMITS[1]) {
			iNewRockType = ROCK_TYPE_1;
		} else if (pomRand < LIMITS[2]) {
			iNewRockType = ROCK_TYPE_2;
		} else if (pomRand < LIMITS[3]) {
			iNewRockType = ROCK_TYPE_3;
		} else if (pomRand < LIMITS[4]) {
			iNewRockType = ROCK_TYPE_4;
		} else if (pomRand < LIMITS[5]) {
			iNewRockType = ROCK_TYPE_5;
		} else {
			iNewRockType = ROCK_TYPE_6;
		}

		while (iNewRockType == iRockType[iRockType.length - 1]) {
			iNewRockType = RandomNum.getRandomUInt(ROCK_TYPES_TOTAL);
		}
	}

	/**
	 * Sets the incoming rock's speed so it reaches its resting x in the same update the hero gets
	 * home. t0 is the hero's travel time in thousandths of an update. For example, 200 px at 20 px
	 * gives t0=10000, and a 300 px slide then needs 1000000*300/10000=30000, which is 30 px per
	 * update.
	 */
	public void setRockSpeed2() {
		int s0 = rectHero.x - iHeroStartX;
		int s1 = MainCanvas.WIDTH - iNewRockPositionX;
		int v0 = iRockSpeed;
		int t0 = (s0 * 1000) / v0;
		int v1 = (1000000 * s1) / t0;
		if (v1 < 1) {
			v1 = 1;
		}
		iRockSpeed2 = v1;

		iRockSpeed2Pom = 0;
	}

	private int iBgRockType[], iBgRockX[], iBgX[];

	/**
	 * Ten background rocks laid end to end from just left of the screen, and three sky tiles
	 * placed side by side.
	 */
	public void initBgRocks() {
		iBgRockType = new int[10];
		iBgRockX = new int[10];
		iBgX = new int[3];

		int i;
		for (i = 0; i < iBgRockType.length; i++) {
			generateBgRock(i, true);
		}
		for (i = 0; i < iBgX.length; i++) {
			iBgX[i] = imgBg.getWidth() * i;
		}
	}

	/**
	 * Picks a background type different from its left neighbour; a recycled rock 0 compares with
	 * the last one. It is placed right after that neighbour. Rocks leave the screen in index
	 * order, so the left neighbour of a recycled rock has itself already been recycled to the
	 * right end.
	 */
	public void generateBgRock(int id, boolean bStart) {
		iBgRockType[id] = RandomNum.getRandomUInt(BG_ROCK_TYPES_TOTAL);
		if (id > 0) {
			while (iBgRockType[id] == iBgRockType[id - 1]) {
				iBgRockType[id] = RandomNum.getRandomUInt(BG_ROCK_TYPES_TOTAL);
			}
		} else {
			if (id == 0 && !bStart) {
				while (iBgRockType[id] == iBgRockType[iBgRockType.length - 1]) {
					iBgRockType[id] = RandomNum.getRandomUInt(BG_ROCK_TYPES_TOTAL);
				}
			}
		}

		if (id == 0 && bStart) {
			iBgRockX[id] = -(imgRockBg[iBgRockType[id]].getWidth() >> 2);
		} else {
			if (id == 0) {
				iBgRockX[id] = iBgRockX[iBgRockX.length - 1]
						+ imgRockBg[iBgRockType[iBgRockX.length - 1]]
								.getWidth();
			} else {
				iBgRockX[id] = iBgRockX[id - 1]
						+ imgRockBg[iBgRockType[id - 1]].getWidth();
			}
		}
	}

	/**
	 * Draws the background, then the page for iScreen/iSubscreen, then the soft keys on top. In
	 * the game the layers run back to front, so the stick and hero appear in front of the rocks
	 * and shadow but behind the forest strip and the score.
	 */
	public void paint(Graphics g) {
		paintBg(g);
		switch (iScreen) {
		case SCREEN_INTRO:
			switch (iSubscreen) {
			case INTRO_LOGO_INLOGIC:
				paintLogoInlogic(g);
				break;
			case INTRO_SPLASH:
				paintSplash(g);
				break;
			}
			break;
		case SCREEN_MENU:
			switch (iSubscreen) {
			case MENU_MAIN:
				paintShadow(g);
				paintLogo(g);
				paintMainMenu(g);
				break;
			case MENU_INSTRUCTIONS:
				paintShadow(g);
				paintInstructions(g);
				break;
			case MENU_ABOUT:
				paintShadow(g);
				paintAbout(g);
				break;
			case MENU_QUIT:
				paintShadow(g);
				paintLogo(g);
				paintQuit(g);
				break;
			}
			break;
		case SCREEN_GAME:
			paintBgRocks(g);
			// Layers 0 and 1 fly behind the first shadow and layer 2 flies in front of it,
			// matching their parallax speeds.
			if (iBirdLayer == 0 || iBirdLayer == 1) {
				paintBirds(g);
			}
			paintShadow1(g);
			if (iBirdLayer == 2) {
				paintBirds(g);
			}
			paintRocks(g);
			particles3.paint(g);
			paintShadow2(g);
			paintHero(g);
			paintStick(g);
			if (!bTutorial) {
				if (iSubscreen == GAME_MAIN) {
					if (iGameState == GAME_STATE_8_DINO_EATS_HERO
							|| iGameState == GAME_STATE_9_GAME_OVER) {
						particles.paint(g);
					}
				} else {
					if (iSubscreen == GAME_OVER) {
						particles.paint(g);
					}
				}
			}
			paintForest(g);
			paintScore(g);
			particles2.paint(g);

			switch (iSubscreen) {
			case GAME_MAIN:
				if (bTutorial) {
					paintShadow(g);
					paintTutorial(g);
				} else {
					switch (iGameState) {
					case GAME_STATE_7_CONTINUE_QUESTION:
						paintContinueQuestion(g);
						break;
					case GAME_STATE_8_DINO_EATS_HERO:
						paintDino(g);
						break;
					}
				}
				break;
			case GAME_OVER:
				paintShadow(g);
				paintGameOver(g);
				// On the game-over page the particle layers are drawn again above the dimming
				// shadow and the table, so the bursts stay visible.
				particles2.paint(g);
				if (iGameOverStep >= 2) {
					particles3.paint(g);
				}
				break;
			case GAME_PAUSE:
				paintShadow(g);
				paintLogo(g);
				paintPauseMenu(g);
				break;
			case GAME_PAUSE_INSTRUCTIONS:
				paintShadow(g);
				paintInstructions(g);
				break;
			case GAME_PAUSE_QUIT_TO_MENU:
				paintShadow(g);
				paintLogo(g);
				paintQuitToMenu(g);
				break;
			}
			break;
		}
		paintControls(g);
	}

	/**
	 * Shows soft keys only where the page accepts them. In the continue question both keys wait
	 * for step 2, and none are shown during the dino or game-over states.
	 */
	public void paintControls(Graphics g) {
		switch (iScreen) {
		case SCREEN_MENU:
			switch (iSubscreen) {
			case MENU_MAIN:
				paintRightButton(g);
				break;
			case MENU_INSTRUCTIONS:
			case MENU_ABOUT:
				paintRightButton(g);
				break;
			case MENU_QUIT:
				paintLeftButton(g);
				paintRightButton(g);
				break;
			}
			break;
		case SCREEN_GAME:
			switch (iSubscreen) {
			case GAME_MAIN:
				if (bTutorial) {
					paintLeftButton(g);
				} else {
					if (iGameState == GAME_STATE_7_CONTINUE_QUESTION) {
						if (iContinueQuestionStep >= 2) {
							paintLeftButton(g);
						}
					}
				}

				if (iGameState == GAME_STATE_7_CONTINUE_QUESTION) {
					if (iContinueQuestionStep >= 2) {
						paintRightButton(g);
					}
				} else {
					if (iGameState != GAME_STATE_8_DINO_EATS_HERO
							&& iGameState != GAME_STATE_9_GAME_OVER) {
						paintRightButton(g);
					}
				}
				break;
			case GAME_OVER:
				break;
			case GAME_PAUSE:
				paintRightButton(g);
				break;
			case GAME_PAUSE_INSTRUCTIONS:
				paintRightButton(g);
				break;
			case GAME_PAUSE_QUIT_TO_MENU:
				paintLeftButton(g);
				paintRightButton(g);
				break;
			}
			break;
		}
	}

	public void paintLeftButton(Graphics g) {
		// The margin from the screen edge grows with resolution: 4 px at 1080x1920, 3 at 720x1280,
		// 2 at 480x800, otherwise 1.
		int shift = 1;
		if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920) {
			shift = 4;
		} else {
			if (MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1280) {
				shift = 3;
			} else {
				if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 800) {
					shift = 2;
				}
			}
		}
		sprButtons.setFrame(ID_BUTTON_CONFIRM);
		sprButtons.setPosition(shift, MainCanvas.HEIGHT
				- sprButtons.getHeight() - shift);

		sprButtons.paint(g);
	}

	public void paintRightButton(Graphics g) {
		int shift = 1;
		if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920) {
			shift = 4;
		} else {
			if (MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1280) {
				shift = 3;
			} else {
				if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 800) {
					shift = 2;
				}
			}
		}

		// The right key's icon depends on the page: quit on the main menu, cancel on quit dialogs
		// and the continue question, pause during play, and back elsewhere.
		switch (iScreen) {
		case SCREEN_MENU:
			if (iSubscreen == MENU_MAIN) {
				sprButtons.setFrame(ID_BUTTON_QUIT);
			} else {
				if (iSubscreen == MENU_QUIT) {
					sprButtons.setFrame(ID_BUTTON_CANCEL);
				} else {
					sprButtons.setFrame(ID_BUTTON_BACK);
				}
			}
			break;
		case SCREEN_GAME:
			if (iSubscreen == GAME_MAIN) {
				if (iGameState == GAME_STATE_7_CONTINUE_QUESTION) {
					sprButtons.setFrame(ID_BUTTON_CANCEL);
				} else {
					sprButtons.setFrame(ID_BUTTON_PAUSE);
				}
			} else {
				if (iSubscreen == GAME_PAUSE_QUIT_TO_MENU) {
					sprButtons.setFrame(ID_BUTTON_CANCEL);
				} else {
					sprButtons.setFrame(ID_BUTTON_BACK);
				}
			}
			break;
		}

		sprButtons.setPosition(MainCanvas.WIDTH - sprButtons.getWidth() - shift,
				MainCanvas.HEIGHT - sprButtons.getHeight() - shift);

		sprButtons.paint(g);
	}

	public void paintLogoInlogic(Graphics g) {
		g.drawImage(imgLogoInlogic, (MainCanvas.WIDTH >> 1)
				- (imgLogoInlogic.getWidth() >> 1),
				(MainCanvas.HEIGHT >> 1) - (imgLogoInlogic.getHeight() >> 1),
				Graphics.LEFT | Graphics.TOP);
	}

	public void paintLogo(Graphics g) {
		g.drawImage(imgLogo, (MainCanvas.WIDTH >> 1)
				- (imgLogo.getWidth() >> 1), iLogoY, Graphics.LEFT
				| Graphics.TOP);
	}

	public void paintSplash(Graphics g) {
		g.drawImage(imgSplash, (MainCanvas.WIDTH >> 1)
				- (imgSplash.getWidth() >> 1),
				(MainCanvas.HEIGHT >> 1) - (imgSplash.getHeight() >> 1),
				Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * The intro shows the game landscape as a still backdrop, the game shows only the sky behind
	 * its moving layers, and the menu has its own image. Images are null until initGraphics has
	 * loaded them, and nothing is drawn before that.
	 */
	public void paintBg(Graphics g) {
		if (iScreen == SCREEN_INTRO) {
			if (imgBg != null) {
				g.drawImage(imgBg, (MainCanvas.WIDTH >> 1)
						- (imgBg.getWidth() >> 1), 0, Graphics.LEFT
						| Graphics.TOP);
				paintBgRocks(g);
				paintShadow1(g);
				paintShadow2(g);
				paintForest(g);
			}
		} else {
			if (iScreen == SCREEN_GAME) {
				if (imgBg != null) {
					g.drawImage(imgBg, (MainCanvas.WIDTH >> 1)
							- (imgBg.getWidth() >> 1), 0, Graphics.LEFT
							| Graphics.TOP);
				}
			} else {
				if (imgBgMenu != null) {
					g.drawImage(imgBgMenu, (MainCanvas.WIDTH >> 1)
							- (imgBgMenu.getWidth() >> 1),
							(MainCanvas.HEIGHT >> 1)
							- (imgBgMenu.getHeight() >> 1), Graphics.LEFT
							| Graphics.TOP);
				}
			}
		}
	}

	/**
	 * The sprite and its mirroring follow iBirdActive, so it faces its direction of travel. It is
	 * drawn centred on the bird position.
	 */
	public void paintBirds(Graphics g) {
		if (iBirdActive == 0) {
			sprBird1.setTransform(Sprite.TRANS_NONE);
			sprBird1.setFrame(iBirdFrame);
			sprBird1.setPosition(iBirdX - (sprBird1.getWidth() >> 1), iBirdY
					- (sprBird1.getHeight() >> 1));
			sprBird1.paint(g);
		} else if (iBirdActive == 1) {
			sprBird1.setTransform(Sprite.TRANS_MIRROR);
			sprBird1.setFrame(iBirdFrame);
			sprBird1.setPosition(iBirdX - (sprBird1.getWidth() >> 1), iBirdY
					- (sprBird1.getHeight() >> 1));
			sprBird1.paint(g);
		} else if (iBirdActive == 2) {
			sprBird2.setTransform(Sprite.TRANS_NONE);
			sprBird2.setFrame(iBirdFrame);
			sprBird2.setPosition(iBirdX - (sprBird2.getWidth() >> 1), iBirdY
					- (sprBird2.getHeight() >> 1));
			sprBird2.paint(g);
		} else if (iBirdActive == 3) {
			sprBird2.setTransform(Sprite.TRANS_MIRROR);
			sprBird2.setFrame(iBirdFrame);
			sprBird2.setPosition(iBirdX - (sprBird2.getWidth() >> 1), iBirdY
					- (sprBird2.getHeight() >> 1));
			sprBird2.paint(g);
		}
	}

	public void paintShadow1(Graphics g) {
		g.drawImage(imgShadow1, (MainCanvas.WIDTH >> 1)
				- (imgShadow1.getWidth() >> 1), MainCanvas.HEIGHT
				- imgShadow1.getHeight(), Graphics.LEFT | Graphics.TOP);
	}

	public void paintShadow2(Graphics g) {
		g.drawImage(imgShadow2, (MainCanvas.WIDTH >> 1)
				- (imgShadow2.getWidth() >> 1), MainCanvas.HEIGHT
				- imgShadow2.getHeight(), Graphics.LEFT | Graphics.TOP);
	}

	public void paintForest(Graphics g) {
		g.drawImage(imgForest, (MainCanvas.WIDTH >> 1)
				- (imgForest.getWidth() >> 1), MainCanvas.HEIGHT
				- imgForest.getHeight(), Graphics.LEFT | Graphics.TOP);
	}

	public void paintDino(Graphics g) {
		if (iGameState == GAME_STATE_8_DINO_EATS_HERO) {
			sprDino.setFrame(iDinoFrame);
			sprDino.setPosition(iDinoX, iDinoY);
			sprDino.paint(g);
		}
	}

	/**
	 * Draws the continue table and, by step, the question and then the price with an egg icon. The
	 * price plus a space plus the egg are centred together as one unit.
	 */
	public void paintContinueQuestion(Graphics g) {
		int width = iInstructionsWidth;
		int centerX = MainCanvas.WIDTH >> 1;
		int centerY = iContinueQuestionTableY
				+ (iContinueQuestionTableHeight >> 1);
		int textHeight = prepText.getTextHeight();
		paintTable(g, sprDialog, centerX, centerY, width,
				iContinueQuestionTableHeight);

		int y = (centerY - (textHeight >> 1)) - (imgEgg.getHeight() >> 1);
		y -= fontMain.getHeight() >> 2;
		int i;
		if (iContinueQuestionStep >= 1) {
			for (i = 0; i < iTextLines; i++) {
				fontMain.drawString(g, prepText.getText(i).toCharArray(),
						centerX, y, 80);
				y += fontMain.getHeight();
			}
		}
		if (iContinueQuestionStep >= 2) {
			int pomY = y + (imgEgg.getHeight() >> 1);

			String s;
			if (iContinuesCount < EGGS_TO_CONTINUE.length) {
				s = "" + EGGS_TO_CONTINUE[iContinuesCount];
			} else {
				s = "" + EGGS_TO_CONTINUE[EGGS_TO_CONTINUE.length - 1];
			}
			int pomWidth = imgEgg.getWidth()
					+ fontMain.stringWidth((s + " ").toCharArray());
			int x = centerX - (pomWidth >> 1);
			fontMain.drawString(g, s.toCharArray(), x, pomY + 1,
					Graphics.TOP | Graphics.LEFT);

			x = centerX + (pomWidth >> 1) - imgEgg.getWidth();
			pomY = y + (fontMain.getHeight() >> 1);
			g.drawImage(imgEgg, x, pomY, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * The tutorial box is the text height plus two font heights, centred on screen.
	 */
	public void paintTutorial(Graphics g) {
		int centerX = MainCanvas.WIDTH >> 1;
		int centerY = MainCanvas.HEIGHT >> 1;
		int textHeight = fontMain.getHeight() * iTextLines;
		int totalHeight = textHeight + (fontMain.getHeight() << 1);
		int pomY = centerY - (textHeight >> 1);
		paintTable(g, sprDialog, centerX, centerY, iInstructionsWidth,
				totalHeight);

		for (int i = 0; i < iTextLines; i++) {
			fontMain.drawString(g, prepText.getText(i).toCharArray(), centerX,
					pomY, 80);
			pomY += fontMain.getHeight();
		}
	}

	/**
	 * The selector overlay appears only on the button that was tapped, while its short press
	 * highlight lasts.
	 */
	public void paintMainMenu(Graphics g) {
		for (int i = 0; i < rectMenuItems.length; i++) {
			g.drawImage(imgBtnMenu, rectMenuItems[i].x, rectMenuItems[i].y,
					Graphics.LEFT | Graphics.TOP);
			fontMain.drawString(g, sMenuItems[i].toCharArray(),
					MainCanvas.WIDTH >> 1,
					(rectMenuItems[i].getCenterY() - (fontMain.getHeight() >> 1))
							+ (fontMain.getHeight() >> 3),
					80);

			if (iSelectedMenuItem == i && iPressedMenuItem == i) {
				g.drawImage(imgBtnMenuSelector, rectMenuItems[i].x,
						rectMenuItems[i].y, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	public void paintPauseMenu(Graphics g) {
		for (int i = 0; i < rectPauseItems.length; i++) {
			g.drawImage(imgBtnMenu, rectPauseItems[i].x, rectPauseItems[i].y,
					Graphics.LEFT | Graphics.TOP);
			fontMain.drawString(g, sPauseItems[i].toCharArray(),
					MainCanvas.WIDTH >> 1,
					(rectPauseItems[i].getCenterY() - (fontMain.getHeight() >> 1))
							+ (fontMain.getHeight() >> 3),
					80);

			if (iSelectedMenuItem == i && iPressedMenuItem == i) {
				g.drawImage(imgBtnMenuSelector, rectPauseItems[i].x,
						rectPauseItems[i].y, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Tiles the dimming image over the screen. Its size is cached on first use, with 0 meaning not
	 * yet read.
	 */
	public void paintShadow(Graphics g) {
		if (iBgShadowShiftX == 0) {
			iBgShadowShiftX = imgBgShadow.getWidth();
			iBgShadowShiftY = imgBgShadow.getHeight();
		}

		for (int i = 0; i < MainCanvas.WIDTH; i += iBgShadowShiftX) {
			for (int j = 0; j < MainCanvas.HEIGHT; j += iBgShadowShiftY) {
				g.drawImage(imgBgShadow, i, j, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Reveals the game-over page by step: title at 1, table from 0, score label and value at 2 and
	 * 3, best label and value at 4 and 5, buttons at 7. Text is centred a little left of the table
	 * centre, by 1/32 of its width, and moves with the shake offsets.
	 */
	public void paintGameOver(Graphics g) {
		if (iGameOverStep >= 1) {
			paintButton(g, rectTitle, sGameOver);
		}

		int centerX = (MainCanvas.WIDTH >> 1) + iShakeRockX;
		int centerY = iGameOverTableY + (imgRockGameOver.getHeight() >> 1)
				+ iShakeRockY;
		int textHeight = (fontMain.getHeight() << 1)
				+ (fontNumbers.getHeight() << 1) + fontMain.getHeight();

		if (iGameOverStep >= 0) {
			g.drawImage(imgRockGameOver, centerX
					- (imgRockGameOver.getWidth() >> 1), iGameOverTableShowedY
					+ iShakeRockY, Graphics.LEFT | Graphics.TOP);
		}
		centerY -= textHeight >> 1;

		int pomShiftX = imgRockGameOver.getWidth() >> 5;

		String s;
		int y = centerY;
		int x;
		if (iGameOverStep >= 2) {
			s = sScore;
			x = centerX - (fontMain.stringWidth(s.toCharArray()) >> 1)
					- pomShiftX;
			fontMain.drawString(g, s.toCharArray(), x, y, Graphics.LEFT
					| Graphics.TOP);
		}
		if (iGameOverStep >= 3) {
			s = "" + iScoreShowed;
			y += fontMain.getHeight();
			x = centerX - (fontNumbers.stringWidth(s.toCharArray()) >> 1)
					- pomShiftX;
			fontNumbers.drawString(g, s.toCharArray(), x, y, Graphics.LEFT
					| Graphics.TOP);
			y += fontNumbers.getHeight();
		}
		if (iGameOverStep >= 4) {
			s = sBest;
			x = centerX - (fontMain.stringWidth(s.toCharArray()) >> 1)
					- pomShiftX;
			y += fontMain.getHeight();
			fontMain.drawString(g, s.toCharArray(), x, y, Graphics.LEFT
					| Graphics.TOP);
		}
		if (iGameOverStep >= 5) {
			s = "" + iBestScore;
			y += fontMain.getHeight();
			x = centerX - (fontNumbers.stringWidth(s.toCharArray()) >> 1)
					- pomShiftX;
			fontNumbers.drawString(g, s.toCharArray(), x, y, Graphics.LEFT
					| Graphics.TOP);
		}
		if (iGameOverStep >= 7) {
			for (int i = 0; i < rectGameOverItems.length; i++) {
				switch (i) {
				case ID_GAME_OVER_RESTART:
					sprButtons.setFrame(ID_BUTTON_RESTART);
					break;
				case ID_GAME_OVER_QUIT_TO_MENU:
					sprButtons.setFrame(ID_BUTTON_QUIT_TO_MENU);
					break;
				}
				sprButtons.setPosition(rectGameOverItems[i].x,
						rectGameOverItems[i].y);
				sprButtons.paint(g);
			}
		}

	}

	/**
	 * The text is skipped while setTexts is rebuilding prepText.
	 */
	public void paintInstructions(Graphics g) {
		paintButton(g, rectTitle, sInstructions);
		paintTable(g, sprDialog, MainCanvas.WIDTH >> 1, iInstructionsCenterY,
				iInstructionsWidth, iInstructionsHeight);
		if (!bLoading) {
			paintInstructionsText(g);
		}
	}

	/**
	 * The intro shows two fixed background rocks. In the game all ten chained rocks are drawn at
	 * their scrolled positions.
	 */
	public void paintBgRocks(Graphics g) {
		if (iScreen == SCREEN_INTRO) {
			g.drawImage(imgRockBg[0], 0, MainCanvas.HEIGHT
					- imgRockBg[0].getHeight(), Graphics.LEFT | Graphics.TOP);
			g.drawImage(imgRockBg[1], imgRockBg[0].getWidth(),
					MainCanvas.HEIGHT - imgRockBg[1].getHeight(),
					Graphics.LEFT | Graphics.TOP);
		} else {
			for (int i = 0; i < iBgRockType.length; i++) {
				g.drawImage(imgRockBg[iBgRockType[i]], iBgRockX[i],
						MainCanvas.HEIGHT - imgRockBg[iBgRockType[i]]
								.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	public void paintRocks(Graphics g) {
		// While scrolling, the new egg is drawn only once its right edge reaches the target rock's
		// centre. The previous egg, in iEggX2, is drawn until it is fully off the left edge.
		if (rectEgg.x != -1) {
			if (iGameState == GAME_STATE_5_VIEW_SCROLLING) {
				if (rectEgg.getRight() >= rectRock[ROCK_TYPE_2].getCenterX()) {
					g.drawImage(imgEgg, rectEgg.x, rectEgg.y, Graphics.LEFT
							| Graphics.TOP);
				}
			} else {
				g.drawImage(imgEgg, rectEgg.x, rectEgg.y, Graphics.LEFT
						| Graphics.TOP);
			}
		}
		if ((iEggX2 != -1) && (iEggX2 + imgEgg.getWidth() >= 0)) {
			g.drawImage(imgEgg, iEggX2, iEggY, Graphics.LEFT | Graphics.TOP);
		}

		int i;
		for (i = 0; i < iRockType.length; i++) {
			g.drawImage(imgRock[iRockType[i]], rectRock[i].x, rectRock[i].y,
					Graphics.LEFT | Graphics.TOP);
		}
		g.drawImage(imgBonus, iBonusX, iBonusY, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Corner arrays reused by paintStick and replaced on every stick draw.
	 */
	int x[];

	int y[];

	/**
	 * Draws the stick as a thick segment from its four corners. The four triangles cover every
	 * corner-to-corner split, so the quad is filled at any angle. A stick hanging straight down
	 * and sliding is drawn as a plain rectangle. The previous turn's stick lies flat across its
	 * gap.
	 */
	public void paintStick(Graphics g) {
		boolean bFall = false;

		if ((iGameState == GAME_STATE_6_STICK_FALLING
				|| iGameState == GAME_STATE_7_CONTINUE_QUESTION || iGameState == GAME_STATE_9_GAME_OVER)
				&& iStickFallingShiftY > 0 && dStickAngle == 1.57) {
			bFall = true;
		}

		if (!bFall) {

			x = new int[] { iStickStartX, iStickStartX + iStickThicknessX,
					iStickEndX, iStickEndX + iStickThicknessX, };
			y = new int[] { iStickStartY + iStickFallingShiftY,
					iStickStartY + iStickThicknessY + iStickFallingShiftY,
					iStickEndY + iStickFallingShiftY,
					iStickEndY + iStickThicknessY + iStickFallingShiftY, };

			g.setColor(STICK_COLOR);
			g.fillTriangle(x[0], y[0], x[1], y[1], x[2], y[2]);
			g.fillTriangle(x[0], y[0], x[1], y[1], x[3], y[3]);
			g.fillTriangle(x[0], y[0], x[2], y[2], x[3], y[3]);
			g.fillTriangle(x[1], y[1], x[2], y[2], x[3], y[3]);

		} else {
			g.setColor(STICK_COLOR);
			g.fillRect(iStickStartX, iStickStartY + iStickFallingShiftY,
					iStickThickness - 1, iStickLength);
		}

		if (iStick2EndX >= 0) {
			g.setColor(STICK_COLOR);
			g.fillRect(iStick2StartX, iStick2Y, iStick2EndX - iStick2StartX,
					iStickThickness);
		}
	}

	/**
	 * Not drawn once eaten. A hero running on top is lifted by the stick thickness so it walks on
	 * the stick. Upside down it is mirrored and turned 180 degrees at y = iGroundY, below the
	 * line.
	 */
	public void paintHero(Graphics g) {
		if (!bHeroEaten) {
			int shiftY = 0;
			if (iGameState == GAME_STATE_3_HERO_RUNNING) {
				shiftY -= iStickThickness;
			}
			sprHero.setFrame(iHeroFrame);
			if (bHeroOnTop) {
				sprHero.setTransform(Sprite.TRANS_NONE);
				sprHero.setPosition(rectHero.x, rectHero.y + shiftY);
			} else {
				sprHero.setTransform(Sprite.TRANS_MIRROR_ROT180);
				sprHero.setPosition(rectHero.x, rectHero.y);
			}
			sprHero.paint(g);
		}
	}

	/*
	 * ============ Instructions ============
	 */

	public void updateInstructions() {
		// Applies the scroll velocity and clamps the offset to 0..max, stopping the velocity at
		// either end. Without a drag the velocity decays by H/64 per update, giving a glide after
		// a flick. During a drag it is applied once and cleared, so the text moves only with the
		// finger.
		if (iTextShiftY < 0) {
			if (iInstructionsShiftY > 0) {
				iInstructionsShiftY += iTextShiftY;
				if (iInstructionsShiftY <= 0) {
					iInstructionsShiftY = 0;
					iTextShiftY = 0;
				} else {
					if (bDragInstructions) {
						iTextShiftY = 0;
					} else {
						iTextShiftY += MainCanvas.HEIGHT >> 6;
						if (iTextShiftY > 0) {
							iTextShiftY = 0;
						}
					}
				}
			} else {
				iTextShiftY = 0;
			}
		}
		if (iTextShiftY > 0) {
			if (iInstructionsShiftY < iInstructionsMaxShiftY) {
				iInstructionsShiftY += iTextShiftY;
				if (iInstructionsShiftY >= iInstructionsMaxShiftY) {
					iInstructionsShiftY = iInstructionsMaxShiftY;
					iTextShiftY = 0;
				} else {
					if (bDragInstructions) {
						iTextShiftY = 0;
					} else {
						iTextShiftY -= MainCanvas.HEIGHT >> 6;
						if (iTextShiftY < 0) {
							iTextShiftY = 0;
						}
					}
				}
			} else {
				iTextShiftY = 0;
			}
		}
	}

	/**
	 * Strict hit test against the instructions box. Presses inside it start a drag.
	 */
	public boolean isPressedInstructionsText(int x, int y) {
		return x > (MainCanvas.WIDTH >> 1) - (iInstructionsWidth >> 1)
				&& x < (MainCanvas.WIDTH >> 1) + (iInstructionsWidth >> 1)
				&& y > iInstructionsCenterY - (iInstructionsHeight >> 1)
				&& y < iInstructionsCenterY + (iInstructionsHeight >> 1);
	}

	/**
	 * Arrows show only when there is more text in that direction. Lines are clipped to the text
	 * band and drawn only when a whole line fits inside the box, then the clip is reset to the
	 * full screen.
	 */
	public void paintInstructionsText(Graphics g) {
		if (iInstructionsShiftY > 0) {
			sprArrows.setFrame(0);
			sprArrows.setPosition(rectArrows[0].x, rectArrows[0].y);
			sprArrows.paint(g);
		}
		if (iInstructionsShiftY < iInstructionsMaxShiftY) {
			sprArrows.setFrame(1);
			sprArrows.setPosition(rectArrows[1].x, rectArrows[1].y);
			sprArrows.paint(g);
		}

		g.setClip(0, iTextYUp, MainCanvas.WIDTH, iTextYDown - iTextYUp);
		for (int i = 0; i < iTextLines; i++) {
			int lineY = (iTextYUp + (fontMain.getHeight() * i))
					- iInstructionsShiftY;

			if (lineY > iInstructionsCenterY - (iInstructionsHeight >> 1)
					&& (lineY + fontMain.getHeight()) < iInstructionsCenterY
							+ (iInstructionsHeight >> 1)) {
				fontMain.drawString(g, prepText.getText(i).toCharArray(),
						MainCanvas.WIDTH >> 1, lineY, 80);
			}
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/*
	 * ============ About ============
	 */

	public void paintAbout(Graphics g) {
		// The about box holds the first logo image and two centred lines: the application name and
		// the version text built in setTexts.
		paintButton(g, rectTitle, sAbout);
		paintTable(g, sprDialog, MainCanvas.WIDTH >> 1, iAboutCenterY,
				iAboutWidth, iAboutHeight);

		int pomHeight = imgLogoInlogic.getHeight() + (fontMain.getHeight() << 1)
				+ fontMain.getHeight() - (fontMain.getHeight() >> 2);
		int pomY = iAboutCenterY - (pomHeight >> 1);
		g.drawImage(imgLogoInlogic, (MainCanvas.WIDTH >> 1)
				- (imgLogoInlogic.getWidth() >> 1), pomY, Graphics.LEFT
				| Graphics.TOP);
		pomY = iAboutCenterY + (pomHeight >> 1) - (fontMain.getHeight() << 1);
		fontMain.drawString(g, sTextPom[0].toCharArray(),
				(MainCanvas.WIDTH >> 1)
						- (fontMain.stringWidth(sTextPom[0].toCharArray()) >> 1),
				pomY, Graphics.LEFT | Graphics.TOP);
		pomY += fontMain.getHeight();
		fontMain.drawString(g, sTextPom[1].toCharArray(),
				(MainCanvas.WIDTH >> 1)
						- (fontMain.stringWidth(sTextPom[1].toCharArray()) >> 1),
				pomY, Graphics.LEFT | Graphics.TOP);
	}

	public void paintQuit(Graphics g) {
		paintButton2(g, rectTitleCenter);
	}

	public void paintQuitToMenu(Graphics g) {
		paintButton2(g, rectTitleCenterLong);
	}

	/**
	 * The score is centred in its panel at the top. The egg icon sits top-right and is hidden
	 * while blinking, with the shown count right-aligned just left of it. The best label sits
	 * top-left with its number centred underneath.
	 */
	public void paintScore(Graphics g) {
		int y = imgEgg.getHeight() >> 1;

		g.drawImage(imgScore, (MainCanvas.WIDTH >> 1)
				- (imgScore.getWidth() >> 1), y, Graphics.LEFT | Graphics.TOP);
		String s = "" + iScore;
		int x = MainCanvas.WIDTH >> 1;
		fontNumbers.drawString(g, s.toCharArray(), x + 1, y
				+ (imgScore.getHeight() >> 1)
				- (fontNumbers.getHeight() >> 1) - 1, 80);

		if (iScoreAnimationCounter > 0) {
			s = "+1";
			x = iScoreAnimationX;
			y = iScoreAnimationY;
			fontMain.drawString(g, s.toCharArray(), x, y, Graphics.LEFT
					| Graphics.TOP);
		}

		int shiftX = (imgEgg.getWidth() >> 2) + 1;
		x = MainCanvas.WIDTH - imgEgg.getWidth() - shiftX;
		y = imgEgg.getHeight() >> 2;
		if (!bEggsBlink) {
			g.drawImage(imgEgg, x, y, Graphics.LEFT | Graphics.TOP);
		}
		x -= shiftX;
		y += (imgEgg.getHeight() >> 1) - (fontMain.getHeight() >> 1) + 1;
		s = "" + iEggsShowed;
		fontMain.drawString(g, s.toCharArray(), x, y, 24);

		y = imgEgg.getHeight() >> 2;
		fontMain.drawString(g, sBest.toCharArray(), shiftX, y, Graphics.LEFT
				| Graphics.TOP);
		y += fontMain.getHeight();
		// Shifts the best number by half the difference of the two widths, so it centres under its
		// label.
		shiftX += (fontMain.stringWidth(sBest) >> 1)
				- (fontMain.stringWidth("" + iBestScore) >> 1);
		fontMain.drawString(g, ("" + iBestScore).toCharArray(), shiftX, y
				- (fontMain.getHeight() >> 2), Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Draws a title plate centred on rect, with the label centred on it.
	 */
	public void paintButton(Graphics g, Rectangle rect, String s) {
		g.drawImage(
				imgBtnMenu,
				rect.getCenterX() - (sprButtons.getWidth() >> 2),
				rect.getCenterY() - (imgBtnMenu.getHeight() >> 1),
				80);
		
		char[] cs1 = "FINAL DE LA PARTIDA".toCharArray();
		// the long Spanish game-over title is drawn word by word with narrower spaces on small screens
		if ((iScreen == SCREEN_GAME) && (iSubscreen == GAME_OVER) && (Resources.langCode.compareTo("es") == 0)
				&& ((MainCanvas.WIDTH < 320) || (MainCanvas.HEIGHT < 480))) {
			// The word-by-word drawing uses half-width gaps, so three spaces save 1.5 space
			// widths, and the centring width is reduced by exactly that.
			int iStringWidth = fontMain.stringWidth(cs1) - fontMain.getSpaceWidth() -
					(fontMain.getSpaceWidth() >> 1);
			
			int x = rect.getCenterX() - (iStringWidth >> 1);
			String strPart = "FINAL";
			char[] cs = strPart.toCharArray(); 
			fontMain.drawString(g, cs, x, (rect.getCenterY() - (fontMain.getHeight() >> 1)) + (fontMain.getHeight() >> 3),
				Graphics.LEFT | Graphics.TOP);
			x += fontMain.stringWidth(cs) + (fontMain.getSpaceWidth() >> 1);
			
			strPart = "DE";
			cs = strPart.toCharArray();
			fontMain.drawString(g, cs, x, (rect.getCenterY() - (fontMain.getHeight() >> 1)) + (fontMain.getHeight() >> 3),
				Graphics.LEFT | Graphics.TOP);
			x += fontMain.stringWidth(cs) + (fontMain.getSpaceWidth() >> 1);
			
			strPart = "LA";
			cs = strPart.toCharArray();
			fontMain.drawString(g, cs, x, (rect.getCenterY() - (fontMain.getHeight() >> 1)) + (fontMain.getHeight() >> 3),
				Graphics.LEFT | Graphics.TOP);
			x += fontMain.stringWidth(cs) + (fontMain.getSpaceWidth() >> 1);
			
			strPart = "PARTIDA";
			cs = strPart.toCharArray();
			fontMain.drawString(g, cs, x, (rect.getCenterY() - (fontMain.getHeight() >> 1)) + (fontMain.getHeight() >> 3),
				Graphics.LEFT | Graphics.TOP);
		} else {
			fontMain.drawString(
					g,
					s.toCharArray(),
					rect.getCenterX()
							- (fontMain.stringWidth(s.toCharArray()) >> 1),
					(rect.getCenterY() - (fontMain.getHeight() >> 1))
							+ (fontMain.getHeight() >> 3),
					Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Draws a dialog a third of the way down between the logo and the soft keys, sized from rect.
	 * The wrapped lines are drawn only when prepText's height equals iTextLines whole font
	 * heights.
	 */
	public void paintButton2(Graphics g, Rectangle rect) {
		int iCenterY = iLogoY
				+ imgLogo.getHeight()
				+ (MainCanvas.HEIGHT - iLogoY - imgLogo.getHeight() - sprButtons
						.getHeight()) / 3;

		paintTable(g, sprDialog, rect.getCenterX(), iCenterY, rect.width,
				rect.height);

		int i;
		if (prepText.getTextHeight() == fontMain.getHeight() * iTextLines) {
			int textHeight = fontMain.getHeight() * iTextLines;
			int pomY = iCenterY - (textHeight >> 1);
			for (i = 0; i < iTextLines; i++) {
				fontMain.drawString(g, prepText.getText(i).toCharArray(),
						rect.getCenterX(), pomY, 80);
				pomY += fontMain.getHeight();
			}
		}
	}

	/**
	 * Nine-slice box. Frames 0/3/6 form the left column (top, middle, bottom), 1/4/7 the centre
	 * and 2/5/8 the right. A border rectangle is filled first and the height is at least two
	 * tiles. The last middle tile is snapped to the far edge so tiles overlap rather than spill.
	 * For example, width 300 with 40 px tiles puts middle columns at 40..200 and then 220, with
	 * the right corner at 260.
	 */
	public void paintTable(Graphics g, Sprite spr, int centerX, int centerY,
			int width, int height) {
		if (height < spr.getHeight() << 1) {
			height = spr.getHeight() << 1;
		}
		int left = centerX - (width >> 1);
		int top = centerY - (height >> 1);
		int iBorderThickness = MainCanvas.HEIGHT / 240;
		if (iBorderThickness < 1) {
			iBorderThickness = 1;
		}
		g.setColor(TABLE_BORDER_COLOR);
		g.fillRect(left - iBorderThickness, top - iBorderThickness, width
				+ (iBorderThickness << 1), height + (iBorderThickness << 1));

		int countX = 0;
		int countY = 0;

		countX = (width - (spr.getWidth() << 1)) / spr.getWidth() + 1;
		countY = (height - (spr.getHeight() << 1)) / spr.getHeight() + 1;

		int iX = left;
		int iY = top;
		int i = 0;

		spr.setFrame(0);
		spr.setPosition(iX, iY);
		spr.paint(g);
		for (i = 0; i < countY; i++) {

			if (i < countY - 1) {
				iY += spr.getHeight();
			} else {
				iY = (top + height) - (spr.getHeight() << 1);
			}

			spr.setFrame(3);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}
		iY = (top + height) - spr.getHeight();

		spr.setFrame(6);
		spr.setPosition(iX, iY);
		spr.paint(g);
		for (i = 0; i < countX; i++) {
			if (i < countX - 1) {
				iX += spr.getWidth();
			} else {
				iX = (left + width) - (spr.getWidth() << 1);
			}

			iY = top;
			spr.setFrame(1);
			spr.setPosition(iX, iY);
			spr.paint(g);

			for (int j = 0; j < countY; j++) {
				if (j < countY - 1) {
					iY += spr.getHeight();
				} else {
					iY = (top + height) - (spr.getHeight() << 1);
				}

				spr.setFrame(4);
				spr.setPosition(iX, iY);
				spr.paint(g);
			}

			iY = (top + height) - spr.getHeight();
			spr.setFrame(7);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}

		iX = (left + width) - spr.getWidth();
		iY = top;

		spr.setFrame(2);
		spr.setPosition(iX, iY);
		spr.paint(g);
		for (i = 0; i < countY; i++) {

			if (i < countY - 1) {
				iY += spr.getHeight();
			} else {
				iY = (top + height) - (spr.getHeight() << 1);
			}

			spr.setFrame(5);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}

		iY = (top + height) - spr.getHeight();
		spr.setFrame(8);
		spr.setPosition(iX, iY);
		spr.paint(g);
	}

	/*
	 * ============ ButtonsPressed ============
	 */

	public void keyPressed(int keyCode) {
		// Key handling. Any key shortens an intro page to 100 units. The right soft key steps back
		// through the menu pages, pauses a game, skips or leaves the game-over page, and returns
		// from pause pages.
		switch (iScreen) {
		case SCREEN_INTRO:
			switch (iSubscreen) {
			case INTRO_LOGO_INLOGIC:
			case INTRO_SPLASH:
				if (delay > 100) {
					delay = 100;
				}
				break;
			}
			break;
		case SCREEN_MENU:
			if (Keys.isFKRightCode(keyCode)) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CANCEL]);
				switch (iSubscreen) {
				case MENU_MAIN:
					nextScreen(SCREEN_MENU, MENU_QUIT);
					break;
				case MENU_INSTRUCTIONS:
				case MENU_ABOUT:
				case MENU_QUIT:
					nextScreen(SCREEN_MENU, MENU_MAIN);
					break;
				}
			}
			break;
		case SCREEN_GAME:
			if (Keys.isFKRightCode(keyCode)) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CANCEL]);
				switch (iSubscreen) {
				case GAME_MAIN:
					if (iGameState != GAME_STATE_7_CONTINUE_QUESTION) {
						pause(true);
					}
					break;
				// Skipping the reveal still bursts particles for the rows not yet shown, then
				// jumps to the score count-up. For example, from step 3 it bursts rows 2 and 3,
				// the ones steps 4 and 5 would have.
				case GAME_OVER:
					if (iGameOverStep >= 1 && iGameOverStep <= 5) {
						int startId = iGameOverStep + 1;
						int endId = 6;
						for (int i = startId; i < endId; i++) {
							createParticlesRockLines(i - 2);
						}
						iGameOverCounter = 0;
						iGameOverStep = 6;
					} else {
						if (iGameOverStep >= 7) {
							iSelectedMenuItem = 0;
							nextScreen(SCREEN_MENU, MENU_MAIN);
							MainCanvas.soundManager.Stop();
							MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
						}
					}
					break;
				case GAME_PAUSE:
					unpause();
					break;
				case GAME_PAUSE_INSTRUCTIONS:
					nextScreen(SCREEN_GAME, GAME_PAUSE);
					break;
				case GAME_PAUSE_QUIT_TO_MENU:
					nextScreen(SCREEN_GAME, GAME_PAUSE);
					break;
				}
			}
			break;
		}
	}

	/**
	 * Scrolls the instructions one line toward the end, clamped to the maximum. It clicks only
	 * when there was room to move.
	 */
	public void shiftTextUp() {
		if (iInstructionsShiftY < iInstructionsMaxShiftY) {
			iInstructionsShiftY += fontMain.getHeight();
			if (iInstructionsShiftY > iInstructionsMaxShiftY) {
				iInstructionsShiftY = iInstructionsMaxShiftY;
			}
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
		}
	}

	public void shiftTextDown() {
		if (iInstructionsShiftY > 0) {
			iInstructionsShiftY -= fontMain.getHeight();
			if (iInstructionsShiftY < 0) {
				iInstructionsShiftY = 0;
			}
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
		}
	}

	/**
	 * Toggles and saves the sound flag. The OK sound plays before switching off and again after
	 * switching on, so it is heard either way. Both menus' sound labels are swapped to match.
	 */
	public void changeSound() {
		if (Profile.bMusic) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
		}
		Profile.bMusic = !Profile.bMusic;
		Profile.save();
		if (Profile.bMusic) {
			MainCanvas.soundManager.SetSoundOn(true);
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			sMenuItems[ID_MENU_SOUND] = sSoundOn;
			sPauseItems[ID_PAUSE_SOUND] = sSoundOn;
		} else {
			MainCanvas.soundManager.SetSoundOn(false);
			sMenuItems[ID_MENU_SOUND] = sSoundOff;
			sPauseItems[ID_PAUSE_SOUND] = sSoundOff;
		}
	}

	/**
	 * Opens the pause menu unless the run is over. Menu music replaces game music when asked.
	 */
	public void pause(boolean bMusic) {
		if (!bGameOver) {
			iSelectedMenuItem = 0;
			nextScreen(SCREEN_GAME, GAME_PAUSE);
			if (bMusic) {
				MainCanvas.soundManager.Stop();
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}
		}
	}

	/**
	 * Resumes play with game music.
	 */
	public void unpause() {
		nextScreen(SCREEN_GAME, GAME_MAIN);
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
	}

	public void keyReleased(int keyCode) {
		if (!bLoading) {
			// back key is handled like the right soft key
			if (keyCode == -7) {
				keyPressed(17);
			}
		}
	}

	/**
	 * Shows the press highlight for 250 tick units. The chosen action runs only when
	 * updatePressedMenuItem finds the time used up, so the feedback is seen before the page
	 * changes.
	 */
	public void setPressedMenuItem(int id) {
		iPressedMenuItem = id;
		iPressedMenuItemCounter = 250;
	}

	/**
	 * When the highlight time runs out, clears it and runs the action of the selected item for the
	 * menu that is showing: play, instructions, sound or about on the main menu, and sound,
	 * instructions or quit on the pause menu.
	 */
	public void updatePressedMenuItem(long lTick) {
		if (iPressedMenuItem != -1 && iSelectedMenuItem != -1) {
			if (iPressedMenuItemCounter > 0) {
				iPressedMenuItemCounter -= lTick;
				if (iPressedMenuItemCounter <= 0) {
					iPressedMenuItem = -1;
					if (iScreen == SCREEN_MENU && iSubscreen == MENU_MAIN) {
						switch (iSelectedMenuItem) {
						case ID_MENU_PLAY:
							play();
							break;
						case ID_MENU_INSTRUCTIONS:
							nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS);
							break;
						case ID_MENU_SOUND:
							changeSound();
							break;
						case ID_MENU_ABOUT:
							nextScreen(SCREEN_MENU, MENU_ABOUT);
							break;
						}
					} else {
						if (iScreen == SCREEN_GAME
								&& iSubscreen == GAME_PAUSE) {
							switch (iSelectedMenuItem) {
							case ID_PAUSE_SOUND:
								changeSound();
								break;
							case ID_PAUSE_INSTRUCTIONS:
								nextScreen(SCREEN_GAME,
										GAME_PAUSE_INSTRUCTIONS);
								break;
							case ID_PAUSE_QUIT_TO_MENU:
								nextScreen(SCREEN_GAME,
										GAME_PAUSE_QUIT_TO_MENU);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Touch handling for every page. Menu buttons are ignored while a press highlight is pending.
	 * In play only states 0 and 3 accept a tap; a tap on the right soft key pauses instead.
	 */
	public void pointerPressed(int x, int y) {
		switch (iScreen) {
		case SCREEN_INTRO:
			switch (iSubscreen) {
			case INTRO_LOGO_INLOGIC:
			case INTRO_SPLASH:
				if (delay > 100) {
					delay = 100;
				}
				break;
			}
			break;
		case SCREEN_MENU:
			switch (iSubscreen) {
			case MENU_MAIN:
				if (iPressedMenuItem == -1) {
					if (isRightButtonPressed(x, y)) {
						nextScreen(SCREEN_MENU, MENU_QUIT);
					} else {
						for (int i = 0; i < ID_MENU_ITEMS_TOTAL; i++) {
							if (rectMenuItems[i].contains(x, y)) {
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
								iSelectedMenuItem = i;
								setPressedMenuItem(i);
								break;
							}
						}
					}
				}
				break;
			case MENU_INSTRUCTIONS:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
				} else {
					if (rectArrows[0].contains(x, y)) {
						shiftTextDown();
					} else {
						if (rectArrows[1].contains(x, y)) {
							shiftTextUp();
						} else {
							if (isPressedInstructionsText(x, y)) {
								bDragInstructions = true;
							}
						}
					}
				}
				break;
			case MENU_ABOUT:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				break;
			case MENU_QUIT:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_MAIN);
				} else {
					if (isLeftButtonPressed(x, y)) {
						quit();
					}
				}
				break;
			}
			break;
		case SCREEN_GAME:
			switch (iSubscreen) {
			case GAME_MAIN:
				// Both continue choices wait for step 2. Declining ends the run: game over if the
				// hero fell off the stick, or the dino otherwise. Accepting pays the eggs and
				// resumes with play2.
				if (iGameState == GAME_STATE_7_CONTINUE_QUESTION) {
					if (iContinueQuestionStep >= 2) {
						if (isRightButtonPressed(x, y)) {
							if (bFellOffStick) {
								iGameState = GAME_STATE_9_GAME_OVER;
								gameOver();
							} else {
								iGameState = GAME_STATE_8_DINO_EATS_HERO;
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_DINO_ROAR]);
							}
						} else if (isLeftButtonPressed(x, y)) {
							subtractEggs();
							play2();
						}
					}
				} else {
					if (iGameState != GAME_STATE_8_DINO_EATS_HERO
							&& iGameState != GAME_STATE_9_GAME_OVER) {
						if (isRightButtonPressed(x, y)) {
							pause(true);
						} else {
							if (iGameState == GAME_STATE_0_BEFORE_STICK_CONSTRUCTING) {
								// The first tap swaps in the second tutorial page, and the next
								// one closes the tutorial. Neither tap starts a stick.
								if (bTutorial) {
									SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
									if (iTutorialPage == 0) {
										iTutorialPage = 1;
										String s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_TUTORIAL_TEXT_TOUCH_2);
										setTitleCenter(s, true);
									} else {
										bTutorial = false;
									}
								} else {
									tap();
								}
							} else {
								if (iGameState == GAME_STATE_3_HERO_RUNNING) {
									tap();
								}
							}
						}
					}
				}
				break;
			case GAME_OVER:
				if (iGameOverStep >= 1 && iGameOverStep <= 5) {
					int startId = iGameOverStep + 1;
					int endId = 6;
					for (int i = startId; i < endId; i++) {
						createParticlesRockLines(i - 2);
					}
					iGameOverCounter = 0;
					iGameOverStep = 6;
				} else {
					if (iGameOverStep >= 7) {
						for (int i = 0; i < ID_GAME_OVER_ITEMS_TOTAL; i++) {
							if (rectGameOverItems[i].contains(x, y)) {
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
								iSelectedMenuItem = i;
								switch (iSelectedMenuItem) {
								case ID_GAME_OVER_RESTART:
									play();
									break;
								case ID_GAME_OVER_QUIT_TO_MENU:
									iSelectedMenuItem = 0;
									nextScreen(SCREEN_MENU, MENU_MAIN);
									MainCanvas.soundManager.Stop();
									MainCanvas.soundManager.Play(
											Sounds.MUSIC_MENU, -1);
									break;
								}
								break;
							}
						}
					}
				}
				break;
			case GAME_PAUSE:
				if (iPressedMenuItem == -1) {
					if (isRightButtonPressed(x, y)) {
						unpause();
					} else {
						for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
							if (rectPauseItems[i].contains(x, y)) {
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
								iSelectedMenuItem = i;
								setPressedMenuItem(i);
								break;
							}
						}
					}
				}
				break;
			case GAME_PAUSE_INSTRUCTIONS:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_GAME, GAME_PAUSE);
				} else {
					if (rectArrows[0].contains(x, y)) {
						shiftTextDown();
					} else {
						if (rectArrows[1].contains(x, y)) {
							shiftTextUp();
						} else {
							if (isPressedInstructionsText(x, y)) {
								bDragInstructions = true;
							}
						}
					}
				}
				break;
			case GAME_PAUSE_QUIT_TO_MENU:
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_GAME, GAME_PAUSE);
				} else {
					if (isLeftButtonPressed(x, y)) {
						iSelectedMenuItem = 0;
						nextScreen(SCREEN_MENU, MENU_MAIN);
					}
				}
				break;
			}
			break;
		}
	}

	/**
	 * In state 0 a tap starts a new stick, but only once the hero has reached its start and no
	 * stick is growing; any leftover tip is pulled back to the base first. In state 3 it flips the
	 * hero above or below the stick when checkTap allows.
	 */
	public void tap() {
		switch (iGameState) {
		case GAME_STATE_0_BEFORE_STICK_CONSTRUCTING:
			if (rectHero.x == iHeroStartX && !bStickContructing) {
				if (iStickEndX != iStickStartX) {
					iStickEndX = iStickStartX;
				}
				if (iStickEndY != iStickStartY) {
					iStickEndY = iStickStartY;
				}
				bStickContructing = true;
				iGameState = GAME_STATE_1_STICK_CONSTRUCTING;
				soundCounter = 0;
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_STICK_STRETCH]);
			}
			break;
		case GAME_STATE_3_HERO_RUNNING:
			if (checkTap()) {
				bHeroOnTop = !bHeroOnTop;
				if (bHeroOnTop) {
					// The flip moves the hero rectangle between resting on the ground line and
					// hanging just below it, which changes what it collides with.
					rectHero.y = iGroundY - sprHero.getHeight();
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_HERO_UP]);
				} else {
					rectHero.y = iGroundY;
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_HERO_DOWN]);
				}
			}
			break;
		}
	}

	/**
	 * The hero's centre must be past the standing rock's walkable right edge. A hero on top may
	 * flip down only while its centre is outside the target's walkable span, but a hero below may
	 * always flip up.
	 */
	private boolean checkTap() {
		// the hero may flip only over the gap between the rocks
		return (!bGameOver)
				&& rectHero.getCenterX() >= rectRock[ROCK_TYPE_1].getRight()
                - iRockShiftRight[iRockType[ROCK_TYPE_1]]
				&& (!bHeroOnTop || rectHero.getCenterX() < (rectRock[ROCK_TYPE_2].x + iRockShiftLeft[iRockType[ROCK_TYPE_2]])
				|| rectHero.getCenterX() > rectRock[ROCK_TYPE_2].getRight()
                - iRockShiftRight[iRockType[ROCK_TYPE_2]]);
	}

	/**
	 * Plays the OK sound and asks the application to close.
	 */
	public void quit() {
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
		JurassicManiaMIDlet.quitApp();
	}

	/**
	 * The hit area is 1.25 button sizes from the bottom-left corner. It plays the OK sound
	 * whenever it reports a hit, so call it only where a hit is acted on.
	 */
	public boolean isLeftButtonPressed(int x, int y) {
		boolean bPressed = false;
		if ((x <= sprButtons.getWidth()
                + (sprButtons.getWidth() >> 2))
				&& (y >= (MainCanvas.HEIGHT - sprButtons.getHeight()) - (sprButtons
						.getHeight() >> 2))) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_OK]);
			bPressed = true;
		}
		return bPressed;
	}

	/**
	 * Mirror of the left test for the bottom-right corner, with the cancel sound.
	 */
	public boolean isRightButtonPressed(int x, int y) {
		boolean bPressed = false;
		if ((x >= MainCanvas.WIDTH - sprButtons.getWidth()
				- (sprButtons.getWidth() >> 2))
				&& (y >= (MainCanvas.HEIGHT - sprButtons.getHeight()) - (sprButtons
						.getHeight() >> 2))) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CANCEL]);
			bPressed = true;
		}
		return bPressed;
	}

	/**
	 * Adds the finger's vertical travel since the last event to the scroll velocity and records
	 * the new y. Leaving the box ends the drag after this last move.
	 */
	public void pointerDragged(int x, int y) {
		if ((iScreen == SCREEN_MENU && iSubscreen == MENU_INSTRUCTIONS || iScreen == SCREEN_GAME
				&& iSubscreen == GAME_PAUSE_INSTRUCTIONS)
				&& bDragInstructions) {
			if (!isPressedInstructionsText(x, y)) {
				bDragInstructions = false;
			}
			iTextShiftY += MainCanvas.lastPointerPressedY - y;
			MainCanvas.lastPointerPressedY = y;
		}
	}

	/**
	 * Ends a drag on the instructions pages. In play, lifting the finger during state 1 stops the
	 * stick from growing.
	 */
	public void pointerReleased(int x, int y) {
		if (iScreen == SCREEN_MENU && iSubscreen == MENU_INSTRUCTIONS
				|| iScreen == SCREEN_GAME
				&& iSubscreen == GAME_PAUSE_INSTRUCTIONS) {
			if (bDragInstructions) {
				bDragInstructions = false;
			}
		} else {
			if (iScreen == SCREEN_GAME && iSubscreen == GAME_MAIN
					&& iGameState == GAME_STATE_1_STICK_CONSTRUCTING) {
				if (bStickContructing) {
					bStickContructing = false;
					if (iStickLength > 0) {
						iStickAcc = 0;
						// Only a stick with some length lands. A bare tap waits for a new stick.
						iStickLandingDelay = 1;
						iGameState = GAME_STATE_2_STICK_LANDING;
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_START_FALL]);
					} else {
						iGameState = GAME_STATE_0_BEFORE_STICK_CONSTRUCTING;
					}
				}
			}
		}
	}

	/**
	 * Before an interruption, stops all sound. During play it settles a growing stick as if the
	 * finger had lifted, then opens the pause menu, so play does not run on unseen.
	 */
	public void beforeInteruption() {
		MainCanvas.soundManager.Stop();
		if (iScreen != SCREEN_INTRO) {
			if (iScreen == SCREEN_GAME && iSubscreen == GAME_MAIN) {
				if (!bGameOver) {
					if (iGameState == GAME_STATE_1_STICK_CONSTRUCTING
							&& bStickContructing) {
						bStickContructing = false;
						if (iStickLength > 0) {
							iStickAcc = 0;
							iStickLandingDelay = 1;
							iGameState = GAME_STATE_2_STICK_LANDING;
						} else {
							iGameState = GAME_STATE_0_BEFORE_STICK_CONSTRUCTING;
						}
					}
					iSelectedMenuItem = 0;
					nextScreen(SCREEN_GAME, GAME_PAUSE);
				}
			}
			MainCanvas.soundManager.Stop();
		}
	}

	/**
	 * After an interruption, restarts game music on the live game page, plays nothing on the
	 * game-over page, and plays menu music everywhere else except the intro.
	 */
	public void afterInteruption() {
		MainCanvas.soundManager.Stop();
		if (iScreen != SCREEN_INTRO) {
			if (iScreen == SCREEN_GAME
					&& (iSubscreen == GAME_MAIN || iSubscreen == GAME_OVER)) {
				if (iSubscreen == GAME_MAIN) {
					MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
				}
			} else {
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}
		}
	}

	/*
	 * ============ Texts ============
	 */

	public void initTexts() {
		// Loads the fixed labels once. The sound items read "sound on" or "sound off" to match the
		// saved flag, and changeSound keeps them in step later.
		iSelectedMenuItem = 0;
		sGameOver = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_GAME_OVER);
		sScore = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SCORE);
		sBest = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_BEST);
		sPause = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PAUSE);
		sPlay = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PLAY);
		sInstructions = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
		sSoundOn = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND) + " "
				+ Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ON);
		sSoundOff = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND) + " "
				+ Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_OFF);
		sAbout = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ABOUT);
		sQuitToMenu = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU);

		if (Profile.bMusic) {
			sMenuItems = new String[] { sPlay, sInstructions, sSoundOn, sAbout };
			sPauseItems = new String[] { sSoundOn, sInstructions, sQuitToMenu };
		} else {
			sMenuItems = new String[] { sPlay, sInstructions, sSoundOff, sAbout };
			sPauseItems = new String[] { sSoundOff, sInstructions, sQuitToMenu };
		}
	}

	/**
	 * Rebuilds the page text for the current iScreen/iSubscreen, with iTextLines reset to 1.
	 * Dialog pages wrap their message with setTitleCenter, and about fills the two scratch lines.
	 * The instructions pages wrap the joined instructions and controls text and reset scrolling.
	 */
	public void setTexts() {
		iTextLines = 1;

		boolean bInstructions = false;
		switch (iScreen) {
		case SCREEN_MENU:
			switch (iSubscreen) {
			case MENU_INSTRUCTIONS:
				bInstructions = true;
				break;
			case MENU_ABOUT:
				sTextPom[0] = JurassicManiaMIDlet.singleton.getAppProperty("MIDlet-Name")
						.toUpperCase();
				sTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_VERSION) + " "
						+ JurassicManiaMIDlet.singleton.getAppProperty("MIDlet-Version")
						.toUpperCase();
				break;
			case MENU_QUIT:
				String s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT);
				setTitleCenter(s, false);
				break;
			}
			break;
		case SCREEN_GAME:
			switch (iSubscreen) {
			case GAME_MAIN:
				if (iGameState == GAME_STATE_7_CONTINUE_QUESTION) {
					String s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_USE_EGGS_QUESTION);
					setTitleCenter(s, true);

				} else {
					if (bTutorial) {
						String s;
						if (iTutorialPage == 0) {
							s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_TUTORIAL_TEXT_TOUCH_1);
						} else {
							s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_TUTORIAL_TEXT_TOUCH_2);
						}
						setTitleCenter(s, true);
					}
				}
				break;
			case GAME_PAUSE_INSTRUCTIONS:
				bInstructions = true;
				break;
			case GAME_PAUSE_QUIT_TO_MENU:
				String s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU_QUESTION);
				setTitleCenter(s, true);
				break;
			}
			break;
		}

		if (bInstructions) {
			bLoading = true;
			sTextPom[0] = (Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS_TEXT) + "\n"
					+ "\n" + "\n" + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH));
			int textMaxWidth = iInstructionsWidth
					- (iInstructionsWidth >> 3);
			prepText = new PreparedText(fontMain);
			prepText.prepareText(sTextPom[0], textMaxWidth);
			// The maximum scroll is the text height minus the band height. When the text fits,
			// this is 0 or negative, so neither arrow appears and scrolling stays at 0.
			iTextLines = prepText.getTextHeight() / fontMain.getHeight();

			int iTextHeight = iTextYDown - iTextYUp;
			iTextShiftY = 0;
			iInstructionsShiftY = 0;
			iInstructionsMaxShiftY = (prepText.getTextHeight() - iTextHeight);
			bDragInstructions = false;
			bLoading = false;
		}
	}

	/**
	 * Starts a fresh run: rebuilds the world, clears particles, flags and counters, and enters
	 * play with game music. Continue count and score restart at zero here, unlike play2.
	 */
	public void play() {
		initGame();
		particles.resetParticles();
		particles2.resetParticles();
		particles3.resetParticles();
		bEggTemp = false;
		bHeroOnTop = true;
		bGameOver = false;
		bHeroEaten = false;
		bFellOffStick = false;
		bShortStick = false;
		bLongStick = false;
		bFalling = false;
		bBonus = false;
		iScore = 0;
		iScoreShowed = 0;
		iScoreAnimationCounter = 0;
		iGameOverStep = 0;
		iGameOverCounter = 0;
		iContinuesCount = 0;
		iStickFallingShiftY = 0;
		if (bTutorial) {
			iTutorialPage = 0;
		}
		iGameState = GAME_STATE_0_BEFORE_STICK_CONSTRUCTING;
		nextScreen(SCREEN_GAME, GAME_MAIN);
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
	}

	/**
	 * Continues after buying a continue, keeping score, rocks and eggs. A hero that fell off the
	 * stick is put back off screen to walk in again. The stick, dino and per-turn flags are reset
	 * to state 0.
	 */
	public void play2() {
		if (bFellOffStick) {
			rectHero = new Rectangle(-sprHero.getWidth(),
					iGroundY - sprHero.getHeight(), sprHero.getWidth(),
					sprHero.getHeight());
		}

		initStickStartEnd();
		setStickThicknessXY();
		initDino();
		bEggTemp = false;
		bHeroOnTop = true;
		bGameOver = false;
		bHeroEaten = false;
		bFellOffStick = false;
		bShortStick = false;
        bLongStick = false;
		bFalling = false;
		bBonus = false;
		iStickFallingShiftY = 0;
		iGameState = GAME_STATE_0_BEFORE_STICK_CONSTRUCTING;
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
	}

	/**
	 * Central page switch. Sets the pair, reloads the intro delay, saves the best score and eggs
	 * when entering game over, then rebuilds the page text with setTexts for every page.
	 */
	public void nextScreen(int nextScreen, int nextSubscreen) {
		iScreen = nextScreen;
		iSubscreen = nextSubscreen;

		switch (iScreen) {
		case SCREEN_INTRO:
			switch (iSubscreen) {
			case INTRO_LOGO_INLOGIC:
			case INTRO_SPLASH:
				delay = DELAY_TIME;
				setTexts();
				break;
			default:
				setTexts();
				break;
			}
			break;
		case SCREEN_GAME:
			switch (iSubscreen) {
			case GAME_OVER:
				if (iScore > Profile.iBestScore) {
					Profile.iBestScore = iScore;
				}
				Profile.iEggs = iEggs;
				Profile.save();
				setTexts();
				break;
			default:
				setTexts();
				break;
			}
			break;
		default:
			setTexts();
			break;
		}
	}

	/**
	 * Wraps s to 7/8 of the short or long dialog width and sets that dialog's height to two font
	 * heights plus one per extra line. For example, three lines give four font heights.
	 */
	public void setTitleCenter(String s, boolean bLong) {
		int textMaxWidth;
		if (!bLong) {
			rectTitleCenter.height = fontMain.getHeight() << 1;
			textMaxWidth = (rectTitleCenter.width - (rectTitleCenter.width >> 3));
		} else {
			rectTitleCenterLong.height = fontMain.getHeight() << 1;
			textMaxWidth = (rectTitleCenterLong.width - (rectTitleCenterLong.width >> 3));
		}

		prepText = new PreparedText(fontMain);
		prepText.prepareText(s, textMaxWidth);
		iTextLines = prepText.getTextHeight() / fontMain.getHeight();

		if (iTextLines > 1) {
			if (!bLong) {
				rectTitleCenter.height += (iTextLines - 1) * fontMain.getHeight();
			} else {
				rectTitleCenterLong.height += (iTextLines - 1) * fontMain.getHeight();
			}
		}
	}

	/*
	 * ============ Particles ============
	 */

	public void createHeroClothesParticles() {
		// Six particles spread around the hero centre with random sideways speed and downward
		// speed, falling under gravity until they reach just above the ground line.
		int iEndY = iGroundY - 1;
		int iX = rectHero.getCenterX();
		int iY = rectHero.getCenterY();

		int iAccX = 0;
		int iAccY = iPartAccYPom;
		int iLife = 1000;
		int iCount = 6;

		int iShiftX = ((sprHero.getWidth() >> 1) - 2);
		if (MainCanvas.HEIGHT <= 480) {
			iShiftX--;
		}
		if (iShiftX < 1) {
			iShiftX = 1;
		}

		int iShiftY = (sprHero.getHeight() >> 1);
		if (iShiftY < 1) {
			iShiftY = 1;
		}
		for (int i = 0; i < iCount; i++) {
			int iVelX = RandomNum.getRandomInt(iShiftX);

			int iVelY = (1 + RandomNum.getRandomUInt(iShiftY));

			int iSize = iPartSizePomBase + RandomNum.getRandomUInt(iPartSizePom);
			int iLife2 = RandomNum.getRandomUInt(iPartSpeedPom1 >> 2);
			if (iLife2 < 1) {
				iLife2 = 1;
			}
			int iColor = RandomNum.getRandomUInt(CLOTHES_COLORS.length);

			particles.createParticle(RandomNum.getRandomInt(iShiftX) + iX,
					RandomNum.getRandomInt(iShiftY) + iY, iVelX, iVelY, iAccX,
					iAccY, iSize, CLOTHES_COLORS[iColor], iLife + iLife2, iEndY);
		}
	}

	/**
	 * Fifty particles burst from the best-score row in random directions. A particle with zero
	 * velocity on both axes is re-rolled, up to twice, so few sit still.
	 */
	public void createParticlesBest() {
		int pomShiftX = (imgRockGameOver.getWidth() >> 5);

		int iX = (MainCanvas.WIDTH >> 1) - pomShiftX;
		int iY = (iGameOverLinesY[3] + (fontNumbers.getHeight() >> 1));
		int iAccX = 0;
		int iAccY = 0;
		int iLife = 3;
		if (MainCanvas.HEIGHT <= 480) {
			iLife += 5;
		} else if (MainCanvas.HEIGHT <= 800) {
			iLife += 4;
		} else if (MainCanvas.HEIGHT <= 854) {
			iLife += 2;
		} else if (MainCanvas.HEIGHT <= 960) {
			iLife++;
		}

		int iCount = 50;
		int iPomSpeed = iPartSpeedPom3 << 1;
		if (MainCanvas.HEIGHT <= 960) {
			iPomSpeed = (iPartSpeedPom3 + iPartSpeedPom2);
		}

		for (int i = 0; i < iCount; i++) {
			int iVelX = RandomNum.getRandomInt(iPomSpeed);
			int iVelY = RandomNum.getRandomInt(iPomSpeed);

			if ((iVelX == 0) && (iVelY == 0)) {
				iVelX = RandomNum.getRandomInt(iPomSpeed);
				iVelY = RandomNum.getRandomInt(iPomSpeed);

				if ((iVelX == 0) && (iVelY == 0)) {
					iVelX = RandomNum.getRandomInt(iPomSpeed);
					iVelY = RandomNum.getRandomInt(iPomSpeed);
				}
			}
			int iSize = iPartSizePomBase + RandomNum.getRandomUInt(iPartSizePom);
			int iLife2 = RandomNum.getRandomUInt(iPartSpeedPom0 >> 1);
			if (iLife2 < 1) {
				iLife2 = 1;
			}
			int iColor = RandomNum.getRandomUInt(SCORE_COLORS.length);

			particles2.createParticle(iX, iY, iVelX, iVelY, iAccX, iAccY, iSize,
					SCORE_COLORS[iColor], iLife + iLife2);
		}
	}

	/**
	 * A hundred dust particles along the bottom of the landed table. Points farther from the
	 * centre start higher, by height/21, /14 or /7 as the offset passes 1/8, 1/4 and 3/8 of the
	 * width. Their sideways acceleration pushes each side outward, and they rise at first and then
	 * fall.
	 */
	public void createParticlesRockFall() {
		int iX = (MainCanvas.WIDTH >> 1);
		int iY = (iGameOverTableY + imgRockGameOver.getHeight())
				- (imgRockGameOver.getHeight() >> 6);
		int iAccX = 0;
		int iAccY = (iPartAccYPom >> 3);
		if (iAccY < 1) {
			iAccY = 1;
		}
		int iLife = 5;
		if (MainCanvas.HEIGHT <= 854) {
			iLife += 2;
		} else if (MainCanvas.HEIGHT <= 960) {
			iLife++;
		}

		int iCount = 100;
		for (int i = 0; i < iCount; i++) {
			int pomY;
			int pomX = RandomNum
					.getRandomInt(imgRockGameOver.getWidth() >> 1);
			if (pomX > (imgRockGameOver.getWidth() >> 1)
					- (imgRockGameOver.getWidth() >> 3)) {
				pomY = imgRockGameOver.getHeight() / 7;
			} else {
				if (pomX > (imgRockGameOver.getWidth() >> 2)) {
					pomY = imgRockGameOver.getHeight() / 14;
				} else {
					if (pomX > (imgRockGameOver.getWidth() >> 3)) {
						pomY = imgRockGameOver.getHeight() / 21;
					} else {
						if (pomX < -((imgRockGameOver.getWidth() >> 1) - (imgRockGameOver
								.getWidth() >> 3))) {
							pomY = imgRockGameOver.getHeight() / 7;
						} else {
							if (pomX < -(imgRockGameOver.getWidth() >> 2)) {
								pomY = imgRockGameOver.getHeight() / 14;
							} else {
								if (pomX < -(imgRockGameOver.getWidth() >> 3)) {
									pomY = imgRockGameOver.getHeight() / 21;
								} else {
									pomY = 0;
								}
							}
						}
					}
				}
			}
			if (pomX < 0) {
				iAccX = -1;
			} else if (pomX > 0) {
				iAccX = 1;
			}

			int iVelX = RandomNum.getRandomInt(iPartSpeedPom1);
			int iVelY = -RandomNum.getRandomUInt(iPartSpeedPom2);

			int iSize = iPartSizePomBase + RandomNum.getRandomUInt(iPartSizePom);
			int iLife2 = RandomNum.getRandomUInt(iPartSpeedPom0 >> 2);
			if (iLife2 < 1) {
				iLife2 = 1;
			}
			int iColor = RandomNum.getRandomUInt(ROCK_GO_DARK_COLORS.length);

			particles2.createParticle(iX + pomX, iY - pomY, iVelX, iVelY, iAccX,
					iAccY, iSize, ROCK_GO_DARK_COLORS[iColor], iLife + iLife2);
		}
	}

	/**
	 * Twenty particles spread across the width of one text row. Row 0 is the score label, 1 the
	 * score, 2 the best label and 3 the best value. Number rows get half the sideways speed.
	 */
	public void createParticlesRockLines(int iLine) {
		int iX = (MainCanvas.WIDTH >> 1) - (imgRockGameOver.getWidth() >> 5);
		int iY = iGameOverLinesY[iLine];
		iY -= 1;
		if (iLine == 0 || iLine == 2) {
			iY += fontMain.getHeight() >> 2;
		} else {
			iY += fontNumbers.getHeight() >> 2;
		}
		int iAccX = 0;
		int iAccY = iPartAccYPom;
		int iLife = 5;
		int iCount = 20;
		int iPomWidth;

		if (iLine == 0) {
			iPomWidth = (fontMain.stringWidth(sScore) >> 1);
		} else {
			if (iLine == 1) {
				iPomWidth = (fontNumbers
						.stringWidth(Integer.toString(iScoreShowed)) >> 1);
			} else {
				if (iLine == 2) {
					iPomWidth = (fontMain.stringWidth(sBest) >> 1);
				} else {
					iPomWidth = (fontNumbers.stringWidth(""
							+ Integer.toString(iBestScore)) >> 1);
				}
			}
		}

		for (int i = 0; i < iCount; i++) {
			int pomY;

			int pomX = RandomNum.getRandomInt(iPomWidth);
			if (iLine == 0 || iLine == 2) {
				pomY = fontMain.getHeight() >> 1;
			} else {
				pomY = fontNumbers.getHeight() >> 1;
			}

			int iVelX;
			if (iLine == 0 || iLine == 2) {
				iVelX = RandomNum.getRandomInt(iPartSpeedPom1);
			} else {
				iVelX = RandomNum.getRandomInt(iPartSpeedPom1 >> 1);
			}

			int iVelY = RandomNum.getRandomInt(iPartSpeedPom1);

			int iSize = iPartSizePomBase + RandomNum.getRandomUInt(iPartSizePom);
			int iLife2 = RandomNum.getRandomUInt(iPartSpeedPom0 >> 2);
			if (iLife2 < 1) {
				iLife2 = 1;
			}
			int iColor = RandomNum.getRandomUInt(ROCK_GO_LIGHT_COLORS.length);

			particles3.createParticle(iX + pomX, iY + pomY, iVelX, iVelY, iAccX,
					iAccY, iSize, ROCK_GO_LIGHT_COLORS[iColor], iLife + iLife2);
		}
	}

	/**
	 * Twenty particles burst from the egg centre into the world-scrolling pool, so they drift with
	 * the view.
	 */
	public void createParticlesEgg() {

		int iX = rectEgg.getCenterX();
		int iY = rectEgg.getCenterY();
		int iAccX = 0;
		int iAccY = 0;
		int iLife = 3;
		if (MainCanvas.HEIGHT <= 854) {
			iLife += 2;
		} else if (MainCanvas.HEIGHT <= 960) {
			iLife++;
		}

		int iCount = 20;
		int iPomSpeed = iPartSpeedPom3 + iPartSpeedPom2;
		if (MainCanvas.HEIGHT <= 960) {
			iPomSpeed = iPartSpeedPom3 + iPartSpeedPom1;
		}
		int iPomSizeBase = iPartSizePomBase >> 1;
		if (iPomSizeBase < 1) {
			iPomSizeBase = 1;
		}
		for (int i = 0; i < iCount; i++) {

			int iVelX = RandomNum.getRandomInt(iPomSpeed);
			int iVelY = RandomNum.getRandomInt(iPomSpeed);

			if ((iVelX == 0) && (iVelY == 0)) {
				iVelX = RandomNum.getRandomInt(iPomSpeed);
				iVelY = RandomNum.getRandomInt(iPomSpeed);

				if ((iVelX == 0) && (iVelY == 0)) {
					iVelX = RandomNum.getRandomInt(iPomSpeed);
					iVelY = RandomNum.getRandomInt(iPomSpeed);
				}
			}

			int iSize = iPomSizeBase + RandomNum.getRandomUInt(iPartSizePom);
			int iLife2 = RandomNum.getRandomUInt(iPartSpeedPom0 >> 2);
			if (iLife2 < 1) {
				iLife2 = 1;
			}

			int iColor = RandomNum.getRandomUInt(EGG_COLORS.length);

			particles3.createParticle(iX, iY, iVelX, iVelY, iAccX, iAccY, iSize,
					EGG_COLORS[iColor], iLife + iLife2);
		}
	}

	/**
	 * Twenty particles fall from the target rock's walkable left edge, near the top of the hero,
	 * under gravity, marking where it hit the rock's side.
	 */
	public void createParticlesCrashIntoRock() {
		int iX = (rectRock[ROCK_TYPE_2].x + iRockShiftLeft[iRockType[ROCK_TYPE_2]])
				- (rectHero.width >> 3);
		int iY = rectHero.y + (rectHero.height >> 3);
		int iAccX = 0;
		int iAccY = iPartAccYPom;
		int iLife = 10;
		int iCount = 20;
		for (int i = 0; i < iCount; i++) {

			int iVelX = RandomNum.getRandomInt(iPartSpeedPom1);
			int iVelY = RandomNum.getRandomUInt(iPartSpeedPom3);
			int iSize = iPartSizePomBase + RandomNum.getRandomUInt(iPartSizePom);
			int iLife2 = RandomNum.getRandomUInt(iPartSpeedPom3);
			int iColor = RandomNum.getRandomUInt(ROCK_COLORS.length);

			particles3.createParticle(iX, iY, iVelX, iVelY, iAccX, iAccY, iSize,
					ROCK_COLORS[iColor], iLife + iLife2);
		}
	}
}
