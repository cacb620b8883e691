/*
 * Keeps one static, lazily filled cache for the game's images, sprite sheets, bitmap fonts and
 * text bundles, each an array indexed by the matching constant group below. initGraphicsDirs and
 * initLangDirs pick the asset folders and must run before the load methods, because the folders
 * start as "/" and paths are built when loading. Each load method maps an index to a file name,
 * builds the path and stores the result only in an empty slot. The free methods null slots so that
 * a later load reads the file again.
 */
package sk.minotra.jurassicmania;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jurassicmania.graphics.GFont;
import sk.minotra.jurassicmania.text.ResourceBundle;

/**
 *
 * Resources file
 *
 */
public class Resources {

	/**
	 * Cleared by initLangDirs; nothing in this class reads it.
	 */
	public static boolean sysFont = false;
	
	/**
	 * Folder for assets sized by screen height; set by initGraphicsDirs.
	 */
	private static String graphicsBaseDir = "/";
	/**
	 * Folder for the few images matched to the exact display size (splash, menu background,
	 * forest).
	 */
	private static String graphicsDisplayDir = "/";

	// IMG
	public static final int IMG_ROTATE = 0;
	public static final int IMG_SPLASH = 1;
	public static final int IMG_LOGO_INLOGIC = 2;
	public static final int IMG_LOGO_GAME = 3;
	public static final int IMG_BG_MENU = 4;
	public static final int IMG_BG = 5;
	public static final int IMG_BG_SHADOW = 6;
	public static final int IMG_BTN_MENU = 7;
	public static final int IMG_BTN_MENU_SELECTOR = 8;
	public static final int IMG_SHADOW_1 = 9;
	public static final int IMG_SHADOW_2 = 10;
	public static final int IMG_FOREST = 11;
	public static final int IMG_BONUS = 12;
	public static final int IMG_SCORE = 13;
	public static final int IMG_EGG = 14;
	public static final int IMG_ROCK_GAME_OVER = 15;
	public static final int IMG_ROCK_1 = 16;
	public static final int IMG_ROCK_2 = 17;
	public static final int IMG_ROCK_3 = 18;
	public static final int IMG_ROCK_4 = 19;
	public static final int IMG_ROCK_5 = 20;
	public static final int IMG_ROCK_6 = 21;
	public static final int IMG_ROCK_BG_1 = 22;
	public static final int IMG_ROCK_BG_2 = 23;
	public static final int IMG_ROCK_BG_3 = 24;
	public static final int IMG_ROCK_BG_4 = 25;

	/**
	 * Must stay one more than the highest IMG_ index, since loadImage writes resImgs[imgIdx].
	 */
	public static final int TOTAL_IMGS = 26;

	public static Image[] resImgs = new Image[TOTAL_IMGS];

	// SPR
	public static final int SPR_DIALOG = 1;
	public static final int SPR_BUTTONS = 2;
	public static final int SPR_ARROWS = 3;
	public static final int SPR_HERO = 4;
	public static final int SPR_DINO = 5;
	public static final int SPR_BIRD_1 = 6;
	public static final int SPR_BIRD_2 = 7;

	/**
	 * Eight slots cover indices 0 to 7, which fits SPR_BIRD_2.
	 */
	public static final int TOTAL_SPRS = 8;

	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];

	// GFONT
	public static final int GFONT_MAIN = 0;
	public static final int GFONT_NUMBERS = 1;

	public static final int TOTAL_GFONTS = 2;

	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];

	// TEXT
	public static final int TEXT_MAIN = 0;

	public static final int TEXT_MAIN_ENABLE_MUSIC_QUESTION = 2;
	public static final int TEXT_MAIN_YES = 3;
	public static final int TEXT_MAIN_NO = 4;
	public static final int TEXT_MAIN_MENU = 5;
	public static final int TEXT_MAIN_BACK = 6;
	public static final int TEXT_MAIN_PLAY = 7;
	public static final int TEXT_MAIN_INSTRUCTIONS = 8;
	public static final int TEXT_MAIN_SOUND = 9;
	public static final int TEXT_MAIN_ABOUT = 10;
	public static final int TEXT_MAIN_MORE_GAMES = 11;
	public static final int TEXT_MAIN_QUIT = 12;
	public static final int TEXT_MAIN_QUIT_TO_MENU = 13;
	public static final int TEXT_MAIN_QUIT_TO_MENU_QUESTION = 14;
	public static final int TEXT_MAIN_ON = 15;
	public static final int TEXT_MAIN_OFF = 16;
	public static final int TEXT_MAIN_VERSION = 17;
	public static final int TEXT_MAIN_EXIT_APP_QUESTION = 18;
	public static final int TEXT_MAIN_CONTINUE = 19;
	public static final int TEXT_MAIN_PAUSE = 20;
	public static final int TEXT_MAIN_GAME_OVER = 21;
	public static final int TEXT_MAIN_SCORE = 22;
	public static final int TEXT_MAIN_BEST = 23;
	public static final int TEXT_MAIN_INSTRUCTIONS_TEXT = 24;
	public static final int TEXT_MAIN_CONTROLS_TEXT_TOUCH = 25;
	public static final int TEXT_MAIN_CONTROLS_TEXT_KEYBOARD = 26;
	public static final int TEXT_MAIN_USE_EGGS_QUESTION = 27;
	public static final int TEXT_MAIN_TUTORIAL_TEXT_TOUCH_1 = 32;
	public static final int TEXT_MAIN_TUTORIAL_TEXT_TOUCH_2 = 33;
	public static final int TEXT_MAIN_TUTORIAL_TEXT_KEYBOARD_1 = 34;
	public static final int TEXT_MAIN_TUTORIAL_TEXT_KEYBOARD_2 = 35;

	/**
	 * Only TEXT_MAIN indexes resTexts. The larger TEXT_MAIN_* values passed to loadText would hit
	 * an unmatched switch and then an ArrayIndexOutOfBoundsException on the store.
	 */
	public static final int TOTAL_TEXTS = 1;

	public static String langCode = "";
	private static String langDir = "/";
	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];

	/**
	 * The base folder depends on hh alone, and ww is read only in the display overrides. For
	 * example, hh = 720 fails the 640 test and passes the 854 test, giving "/480x800/". Any height
	 * over 1440 gives "/1080x1920/".
	 */
	public static void initGraphicsDirs(int ww, int hh) {
		{
		    if (hh <= 400) {
		        graphicsBaseDir = "/240x320/";
		    } else if (hh <= 480) {
		        graphicsBaseDir = "/320x480/";
		    } else if (hh <= 640) {
				graphicsBaseDir = "/360x640/";
			} else if (hh <= 854) {
				graphicsBaseDir = "/480x800/";
			} else if (hh <= 960) {
				graphicsBaseDir = "/540x960/";
			} else if (hh <= 1024) {
				graphicsBaseDir = "/600x1024/";
			} else if (hh <= 1280) {
				graphicsBaseDir = "/720x1280/";
			} else if (hh <= 1366) {
                graphicsBaseDir = "/768x1366/";
            } else if (hh <= 1440) {
            	graphicsBaseDir = "/900x1440/";
            }
			else {
				graphicsBaseDir = "/1080x1920/";
			}
		}

		{
			// The default display folder uses the activity's reported screen size, not ww and hh.
			// The overrides below compare ww and hh, so a size such as 1080x1776 becomes
			// "/1080x1920/".
			graphicsDisplayDir = "/" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth() + "x"
					+ InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight() + "/";
			
			// some display sizes use the assets of a close standard resolution
			 if(ww == 720 && hh == 1232) {
			    graphicsDisplayDir = "/720x1280/";
			 } else if((ww == 800 && hh == 1205) || (ww == 800 && hh == 1232) || (ww == 768 && hh == 1280)) {
                graphicsDisplayDir = "/800x1280/";
			 } else if(ww == 900 && hh == 1356) {
                graphicsDisplayDir = "/900x1440/";
	         } else if(ww == 1080 && (hh == 1776 || hh == 1848)) {
                graphicsDisplayDir = "/1080x1920/";
	         } else if(ww == 1280 && hh == 1836) {
                graphicsDisplayDir = "/1280x1920/";
	         }
		}

	}

	/**
	 * Any Throwable from loading is swallowed, so a missing or bad file yields null instead of an
	 * exception. Callers must check for null.
	 */
	public static Image createImage(String imgName) {
		Image img = null;
		try {
			// Each attempted path is printed, followed by "null" on failure.
			System.out.println(imgName);
			img = Image.createImage(imgName);
		} catch (Throwable t) {
		}
		if (img == null) {
			System.out.println("null");
		}
		return img;
	}

	/**
	 * Frame size is the image size divided by the grid with integer division, so any remainder is
	 * dropped. For example, a 600-pixel-wide icons.png with 12 columns gives 50-pixel frames. A
	 * null image or a zero column or row count throws inside the try and returns null.
	 */
	public static Sprite createSprite(Image image, int numCols, int numRows) {
		Sprite spr = null;
		try {
			int w = image.getWidth() / numCols;
			int h = image.getHeight() / numRows;
			spr = new Sprite(image, w, h);
		} catch (Exception e) {
		}
		return spr;
	}

	// IMG

	public static void loadImage(int imgIdx) {
		String imageName = null;

		// An index with no case leaves imageName null, and the check below then stores nothing.
		switch (imgIdx) {
		case IMG_ROTATE:
			imageName = graphicsBaseDir + "rot.png";
			break;
		case IMG_SPLASH:
			imageName = graphicsDisplayDir + "splash.png";
			break;
		case IMG_LOGO_INLOGIC:
			imageName = graphicsBaseDir + "logo.png";
			break;
		case IMG_LOGO_GAME:
			imageName = graphicsBaseDir + "logo-game.png";
			break;
		case IMG_BG_MENU:
			imageName = graphicsDisplayDir + "bg-menu.png";
			break;
		case IMG_BG:
			imageName = graphicsBaseDir + "background.png";
			break;
		case IMG_BG_SHADOW:
			imageName = graphicsBaseDir + "bg-shadow.png";
			break;
		case IMG_BTN_MENU:
			imageName = graphicsBaseDir + "btn-menu.png";
			break;
		case IMG_BTN_MENU_SELECTOR:
			imageName = graphicsBaseDir + "btn-menu-selector.png";
			break;
		case IMG_SHADOW_1:
			imageName = graphicsBaseDir + "shadow-1.png";
			break;
		case IMG_SHADOW_2:
			imageName = graphicsBaseDir + "shadow-2.png";
			break;
		case IMG_FOREST:
			imageName = graphicsDisplayDir + "forest.png";
			break;
		case IMG_BONUS:
			imageName = graphicsBaseDir + "bonus.png";
			break;
		case IMG_SCORE:
			imageName = graphicsBaseDir + "score.png";
			break;
		case IMG_EGG:
			imageName = graphicsBaseDir + "egg.png";
			break;

		case IMG_ROCK_GAME_OVER:
			imageName = graphicsBaseDir + "rock-game-over.png";
			break;
		case IMG_ROCK_1:
			imageName = graphicsBaseDir + "rock1.png";
			break;
		case IMG_ROCK_2:
			imageName = graphicsBaseDir + "rock2.png";
			break;
		case IMG_ROCK_3:
			imageName = graphicsBaseDir + "rock3.png";
			break;
		case IMG_ROCK_4:
			imageName = graphicsBaseDir + "rock4.png";
			break;
		case IMG_ROCK_5:
			imageName = graphicsBaseDir + "rock5.png";
			break;
		case IMG_ROCK_6:
			imageName = graphicsBaseDir + "rock6.png";
			break;
		case IMG_ROCK_BG_1:
			imageName = graphicsBaseDir + "rock-bg1.png";
			break;
		case IMG_ROCK_BG_2:
			imageName = graphicsBaseDir + "rock-bg2.png";
			break;
		case IMG_ROCK_BG_3:
			imageName = graphicsBaseDir + "rock-bg3.png";
			break;
		case IMG_ROCK_BG_4:
			imageName = graphicsBaseDir + "rock-bg4.png";
			break;
		}

		// Because of the short-circuit, an unknown index never touches the array. A filled slot is
		// kept even if the folders changed since, so callers must free the image before a reload
		// can pick up the new folder.
		if (imageName != null && resImgs[imgIdx] == null) {
			resImgs[imgIdx] = createImage(imageName);
		}
	}

	/**
	 * Only drops this cache's reference; the Image stays alive while other code still holds it.
	 */
	public static void freeImage(int imgIdx) {
		resImgs[imgIdx] = null;
	}
	
	/**
	 * Each index is loaded in array order, and already cached ones are skipped by loadImage.
	 */
	public static void loadImages(int[] imgs) {
		for (int i = 0; i < imgs.length; i++) {
			loadImage(imgs[i]);
		}
	}

	/**
	 * Unlike loadImages, this indexes the array directly, so an out-of-range index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void freeImages(int[] imgs) {
		for (int i = 0; i < imgs.length; i++) {
			resImgs[imgs[i]] = null;
		}
	}

	// SPR

	public static void loadSprite(int sprIdx) {
		// The default 1x1 grid applies only when no case matches, and then imageName stays null
		// and nothing is loaded.
		String imageName = null;
		int numCols = 1;
		int numRows = 1;

		switch (sprIdx) {
		// A 3x3 grid gives nine frames of equal size.
		case SPR_DIALOG:
			imageName = graphicsBaseDir + "dialog.png";
			numCols = 3;
			numRows = 3;
			break;
		case SPR_BUTTONS:
			imageName = graphicsBaseDir + "icons.png";
			numCols = 12;
			numRows = 1;
			break;
		case SPR_ARROWS:
			imageName = graphicsBaseDir + "sipky.png";
			numCols = 1;
			numRows = 2;
			break;
		case SPR_HERO:
			imageName = graphicsBaseDir + "hero.png";
			numCols = 1;
			numRows = 2;
			break;
		case SPR_DINO:
			imageName = graphicsBaseDir + "dino.png";
			numCols = 1;
			numRows = 3;
			break;
		case SPR_BIRD_1:
			imageName = graphicsBaseDir + "vtak1.png";
			numCols = 1;
			numRows = 3;
			break;
		case SPR_BIRD_2:
			imageName = graphicsBaseDir + "vtak2.png";
			numCols = 1;
			numRows = 3;
			break;
		}

		// If the image fails to load, createSprite returns null and the slot stays empty, so the
		// next call tries the file again.
		if (imageName != null && resSprs[sprIdx] == null) {
			// hero.png (1 column, 2 rows) is cut into two stacked frames.
			resSprs[sprIdx] = createSprite(createImage(imageName), numCols, numRows);
		}
	}

	/**
	 * Clears the slot so the next loadSprite rebuilds the sprite from its file.
	 */
	public static void freeSprite(int sprIdx) {
		resSprs[sprIdx] = null;
	}

	public static void loadSprites(int[] sprites) {
		for (int i = 0; i < sprites.length; i++) {
			loadSprite(sprites[i]);
		}
	}

	public static void freeSprites(int[] sprites) {
		for (int i = 0; i < sprites.length; i++) {
			resSprs[sprites[i]] = null;
		}
	}

	// GFONT

	private static GFont createGFontMain(Image img) {
		// Glyph order must match the strip in fnt.png and the order of each width table below.
		// There are 103 characters, while every width table holds 104 entries.
		char[] letters = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '\u00C1', '\u00C0', '\u00C4', '\u00C5', '\u00C2', '\u00C3',
				'\u00C7', '\u010C', '\u010E', '\u00C9', '\u00C8', '\u00CB', '\u00CA', '\u011A', '\u00CD', '\u00CC', '\u00CF', '\u00CE', '\u013D', '\u0147', '\u00D1', '\u00D3', '\u00D2', '\u00D6', '\u00D4', 
				'\u00D5', '\u00DA', '\u00D9', '\u00DC', '\u00DB', '\u016E', '\u00DD', '\u0154', '\u0158', '\u015A', '\u0160', '\u0164', '\u017D',	'\u00DF', '$', '#', '&', '@', '\\', '\u20AC',
				'(', ')', '%', '\u00B0', '+', '=', '\u00F7', '~', '^', '.', ',', ':', ';', '\'', '"', '!', '?', '\u00A1', '\u00BF', '_', '-', 
				'\u0110', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };			

		short[] width = null;
		short space = 0;
		
		// The image height selects the metrics, and only heights 18, 24, 32, 47, 62 and 84 are
		// known. Any other height leaves width null, so width[0] in the return throws
		// NullPointerException.
		switch (img.getHeight()) {
		case 18:
			width  = new short[]{10,8,9,9,8,8,11,9,6,8,9,7,11,10,11,8,12,9,9,9,10,11,15,11,11,10,12,11,12,12,12,11,10,10,9,8,8,8,8,9,6,6,7,7,7,10,10,13,12,12,12,12,9,10,9,9,9,10,8,8,8,8,9,10,8,9,12,8,15,7,10,5,5,10,4,7,7,8,9,8,4,4,4,4,6,6,4,8,4,6,8,7,9,10,6,8,8,9,9,8,8,8,7,6,};
			// The space value rises with glyph height, from 0 at 18 pixels to 8 at 84 pixels.
			space = 0;
			break;
		case 24:
			width  = new short[]{12,10,13,11,10,10,15,11,7,10,12,9,14,12,15,10,15,10,11,12,12,14,18,13,12,14,14,15,15,14,15,15,12,12,12,10,10,10,10,10,7,8,8,9,9,12,12,14,15,15,15,15,11,11,12,12,11,12,10,10,11,11,12,13,10,11,14,11,20,8,14,7,6,12,5,9,9,9,10,11,5,4,4,5,7,7,4,9,4,7,11,8,12,12,7,10,9,10,10,10,11,10,9,8,};
			space = 1;
			break;
		case 32:
			width =  new short[]{16,12,15,14,12,11,18,13,8,12,13,11,17,15,17,11,17,12,13,14,13,16,23,16,14,16,17,18,18,18,18,18,14,15,14,13,12,12,13,12,9,8,10,10,11,14,14,18,18,17,17,18,14,13,14,13,13,14,12,13,12,13,14,15,12,13,17,12,23,9,15,7,6,14,7,10,11,11,13,12,5,5,5,6,7,9,4,11,4,9,12,10,14,14,9,12,11,13,13,12,12,12,11,10,};
			space = 2;
			break;
		case 47:
			width =  new short[]{26,18,23,21,18,18,27,21,12,19,21,16,26,22,28,17,28,19,20,20,21,26,36,25,23,25,28,28,27,28,28,28,23,23,20,18,18,18,18,18,13,13,14,15,20,22,22,27,28,28,28,28,21,21,21,22,21,23,18,19,20,20,21,24,19,20,26,20,37,14,22,10,10,21,10,16,16,18,20,19,7,8,7,8,11,14,6,18,5,14,20,15,21,21,14,19,17,19,19,18,20,18,17,14,};
			space = 4;
			break;
		case 62:
			width =  new short[]{35,24,30,28,24,24,36,28,15,25,27,21,35,30,37,22,36,25,26,27,28,34,47,34,30,32,36,36,36,37,37,37,30,30,28,24,24,24,24,24,17,16,19,19,26,29,29,36,37,37,36,37,27,27,28,27,28,29,24,25,27,27,28,32,25,27,34,25,50,18,30,13,12,29,11,21,22,22,26,24,8,10,8,10,14,17,8,23,8,17,27,18,28,28,18,25,22,25,26,23,26,23,23,18,};
			space = 6;
			break;
		case 84:
			width =  new short[]{45,29,38,35,30,31,45,35,21,31,34,27,44,37,46,29,47,31,34,35,34,43,60,43,38,41,46,47,47,47,46,47,38,38,35,30,31,30,31,31,22,21,25,25,26,37,37,46,47,46,46,46,35,35,35,34,35,38,31,31,35,33,35,42,31,34,44,31,61,23,39,16,16,33,15,26,28,28,33,31,11,14,10,13,19,22,10,29,9,22,33,23,35,36,22,31,29,31,32,30,33,29,29,21,};
			space = 8;
			break;
		}
		
		// The fifth argument is the first table entry, which is the width of 'A' here.
		return new GFont(img, letters, width, space, width[0]);
		
	}
	
	private static GFont createGFontNumbers(Image img) {
		// Only digits are covered, and each of the eight width tables below has 11 entries for
		// these 10 characters.
		char[] letters = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };			

		short[] width = null;
		short space = 0;
		
		// Supported heights are 82, 70, 56, 46, 39, 34, 30 and 20. Any other height leaves width
		// null and makes the return throw.
		switch (img.getHeight()){
		case 82:
			width  = new short[]{63,39,55,48,53,56,52,59,50,52,31,};
			space = 8;
			break;
		case 70:
			width  = new short[]{52,33,46,42,46,48,45,50,44,44,27,};
			space = 6;
			break;
		case 56:
			width  = new short[]{43,28,39,34,38,40,37,42,36,37,24,};
			space = 5;
			break;
		case 46:
			width  = new short[]{34,22,32,28,31,32,30,33,29,29,19,};
			space = 4;
			break;
		case 39:
			width  = new short[]{29,19,26,24,26,28,25,28,24,25,17,};
			space = 3;
			break;
		case 34:
			width  = new short[]{27,17,25,22,24,25,24,26,23,23,15,};
			space = 3;
			break;
		case 30:
			width  = new short[]{24,15,22,19,22,22,21,23,20,20,12,};
			space = 3;
			break;
		case 20:
			width  = new short[]{15,10,13,13,13,14,13,14,13,12,9,};
			space = 2;
			break;

		}
		
		// The fifth argument is the table's first entry, which is the width of '0' here.
		return new GFont(img, letters, width, space, width[0]);		
	}	
	
	public static void loadGFont(int gFontIdx) {
		// A filled slot is returned as is, so a font keeps the metrics of the folder it was loaded
		// from until freed.
		if (resGFonts[gFontIdx] == null) {
			Image img = null;

			switch (gFontIdx) {
			case GFONT_MAIN:
				img = createImage(graphicsBaseDir + "fnt.png");			
				// A missing image leaves the slot null, and the font's metrics code is never run.
				if (img != null )
					resGFonts[gFontIdx] = createGFontMain(img);			
				break;
			case GFONT_NUMBERS: 
				img = createImage(graphicsBaseDir + "fnt_numbers.png");
				if (img != null )
					resGFonts[gFontIdx] = createGFontNumbers(img);
				break;
				
			}

							
		}
	}

	/**
	 * Clears the slot so the next loadGFont reads the font image again.
	 */
	public static void freeGFont(int gFontIdx) {
		resGFonts[gFontIdx] = null;
	}

	/**
	 * Loads each listed font in order; fonts that are already cached are left unchanged.
	 */
	public static void loadGFonts(int[] gFonts) {
		for (int i = 0; i < gFonts.length; i++) {
			loadGFont(gFonts[i]);
		}
	}

	/**
	 * Indexes the array directly, so any index outside 0 to TOTAL_GFONTS - 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void freeGFonts(int[] gFonts) {
		for (int i = 0; i < gFonts.length; i++) {
			resGFonts[gFonts[i]] = null;
		}
	}
	

	

	// TEXT

	public static void initLangDirs(String lngCode) {
		// For example, "en" gives "/lang/en/". Bundles already loaded keep their old language
		// until loadText runs again.
		langCode = lngCode;
		langDir = "/lang/" + lngCode + "/";
		sysFont = false;
	}

	/**
	 * Unlike the other loaders, this has no cache check, so each call builds a new bundle and
	 * replaces the old one.
	 */
	public static void loadText(int textIdx) {
		String textName = null;

		switch (textIdx) {
		// Only this index has a file, and any other valid index would pass a null name to the
		// bundle.
		case TEXT_MAIN:
			textName = langDir + "m.csr";
			break;
		}
		// The bundle receives the MIDlet singleton, so that must exist before any text is loaded.
		resTexts[textIdx] = new ResourceBundle(JurassicManiaMIDlet.singleton, textName);
	}

	/**
	 * Clears the slot; texts are freed only here, one index at a time.
	 */
	public static void freeText(int textIdx) {
		resTexts[textIdx] = null;
	}

	/**
	 * Clears images, sprites and fonts but leaves resTexts loaded, so texts survive a full reset.
	 */
	public static void freeAllResources() {
		int i;
		for (i = 0; i < resImgs.length; i++) {
			resImgs[i] = null;
		}
		for (i = 0; i < resSprs.length; i++) {
			resSprs[i] = null;
		}
		for (i = 0; i < resGFonts.length; i++) {
			resGFonts[i] = null;
		}
	}


}
