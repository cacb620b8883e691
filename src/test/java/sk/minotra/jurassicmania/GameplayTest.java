/*
 * Plays whole rounds through Game on a 480x800 screen and reads the game screen's private fields
 * by reflection. The tests cover scoring and scrolling after a stick lands on rock two, the bonus,
 * eggs, short and long sticks, and continues paid with eggs. They also cover the game-over
 * sequence and its saved best score. Game.start seeds RandomNum, so rock layouts repeat from run
 * to run.
 */
package sk.minotra.jurassicmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.minotra.jurassicmania.util.Rectangle;

/**
 * GameRunner is needed so the javax.microedition classes load beside the sandboxed Android
 * classes.
 */
@RunWith(GameRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class GameplayTest {

	/**
	 * Values of iGameState used below; 0 is the state that waits for a new stick.
	 */
	private static final int RUNNING = 3, HERO_FALLING = 4, STICK_FALLING = 6,
			CONTINUE_QUESTION = 7, DINO_EATS_HERO = 8;

	@Test
	public void tutorialThenAStickOnRockTwoScoresScrollsAndBringsANewRock() throws Exception {
		Game game = Game.launch();
		game.tap(game.<Rectangle[]>get("rectMenuItems")[0]);
		game.run(300);
		assertTrue(game.get("bTutorial"));
		game.tap(240, 400);
		assertEquals(1, (int) game.get("iTutorialPage"));
		assertTrue(game.get("bTutorial"));
		game.tap(240, 400);
		assertFalse(game.get("bTutorial"));
		game.waitForState(0);

		int birdX = game.get("iBirdX");
		game.hitRock();
		assertEquals(1, (int) game.get("iScore"));
		Rectangle[] rocks = game.get("rectRock");
		int rock1Inset = game.<int[]>get("iRockShiftRight")[game.<int[]>get("iRockType")[0]];
		// After the scroll, the hero's start plus 48 meets the walkable right edge of the rock
		// that is now first.
		assertEquals((int) game.get("iHeroStartX") + 48, rocks[0].getRight() - rock1Inset);
		assertEquals((int) game.get("iNewRockPositionX"), rocks[1].x);
		assertEquals(480, rocks[2].x);
		assertNotEquals(birdX, (int) game.get("iBirdX"));
	}

	@Test
	public void aTipOnTheRedBonusScoresOneMoreWithPlusOne() throws Exception {
		Game game = Game.launch();
		game.play();
		for (int round = 0; round < 30; round++) {
			int score = game.get("iScore");
			// Bonus offset from rock 2's left. stickTo returns -1 when no multiple of the stick
			// step lands within the 20 pixels after it, and the round is then played plainly to
			// get a new layout.
			int bonus = (int) game.get("iBonusX") - game.<Rectangle[]>get("rectRock")[1].x;
			int length = game.stickTo(bonus, bonus + 20);
			if (length < 0) {
				game.hitRock();
				assertEquals(score + 1, (int) game.get("iScore"));
				continue;
			}
			game.growStick(length);
			game.waitForState(RUNNING);
			// The plain point is counted by RUNNING; the bonus point follows by the time the next
			// stick can grow.
			assertEquals(score + 1, (int) game.get("iScore"));
			assertTrue((int) game.get("iScoreAnimationCounter") > 0);
			game.waitForState(0);
			assertEquals(score + 2, (int) game.get("iScore"));
			return;
		}
		throw new AssertionError("no bonus in reach of the stick's steps");
	}

	@Test
	public void aTapWithinOneFrameWaitsForTheNextStick() throws Exception {
		Game game = Game.launch();
		game.play();
		// Press and release fall within one frame; 400 ms later the game must still wait for a
		// stick, and a normal round must follow.
		game.tap(240, 400);
		game.run(400);
		assertEquals(0, (int) game.get("iGameState"));
		game.hitRock();
		assertEquals(1, (int) game.get("iScore"));
	}

	@Test
	public void anEggTouchedUnderTheStickCountsAtTheNextRockAndHangingOnCrashes() throws Exception {
		Game game = Game.launch();
		game.play();
		// An x of -1 means there is no egg, so rounds are played until one appears.
		while (game.<Rectangle>get("rectEgg").x == -1) {
			game.hitRock();
		}
		int eggs = game.get("iEggs");
		game.growStickOntoRock();
		game.waitForState(RUNNING);
		// The hero turns over under the stick, and the egg count must not change until the next
		// rock is reached.
		game.flipHero();
		while (game.<Rectangle>get("rectEgg").x != -1) {
			game.run(40);
		}
		assertEquals(eggs, (int) game.get("iEggs"));
		// Turning back on top lets the round finish, and the egg is counted then.
		game.tap(240, 400);
		assertTrue(game.get("bHeroOnTop"));
		game.waitForState(0);
		assertEquals(eggs + 1, (int) game.get("iEggs"));

		game.growStickOntoRock();
		game.waitForState(RUNNING);
		game.flipHero();
		game.waitForState(HERO_FALLING);
		assertTrue(game.get("bFellOffStick"));
		game.run(2000);
		assertEquals(Game.GAME_OVER, game.subscreen());
	}

	@Test
	public void aShortStickFallsAndWithoutEggsTheDinosaurEatsTheHero() throws Exception {
		Game game = Game.launch();
		game.play();
		game.growStick(1);
		game.waitForState(STICK_FALLING);
		assertTrue(game.get("bShortStick"));
		game.waitForState(DINO_EATS_HERO);
		game.run(3000);
		assertTrue(game.get("bHeroEaten"));
		assertEquals(Game.GAME_OVER, game.subscreen());
		game.run(3000);
		game.tap(game.<Rectangle[]>get("rectGameOverItems")[1]);
		assertEquals(Game.SCREEN_MENU, game.screenId());
	}

	@Test
	public void aLongStickBouncesAndEnoughEggsBuyAContinueThatKeepsTheScore() throws Exception {
		// Eight eggs pay for one continue, and the count drops to 5 below.
		Game game = Game.launchWithEggs(8);
		game.play();
		game.hitRock();
		// The shortest stepped length that reaches past rock 2's right edge, so the tip overshoots
		// the rock.
		game.growStick(game.stickTo(game.<Rectangle[]>get("rectRock")[1].width, 1000));
		game.waitForState(STICK_FALLING);
		assertTrue(game.get("bLongStick"));
		assertEquals(0, (int) game.get("iBounceStep"));
		game.waitForState(CONTINUE_QUESTION);
		assertEquals(1, (int) game.get("iBounceStep"));
		game.run(500);
		game.leftButton();
		assertEquals(5, (int) game.get("iEggs"));
		assertEquals(0, (int) game.get("iGameState"));
		assertEquals(1, (int) game.get("iScore"));

		game.waitForState(0);
		game.growStick(1);
		game.waitForState(CONTINUE_QUESTION);
		game.run(500);
		game.rightButton();
		assertEquals(DINO_EATS_HERO, (int) game.get("iGameState"));
	}

	@Test
	public void cancellingTheContinueAfterACrashEndsTheGameAtOnce() throws Exception {
		// With 8 eggs, cancelling led to DINO_EATS_HERO; after this crash, cancelling goes
		// straight to game over.
		Game game = Game.launchWithEggs(3);
		game.play();
		game.growStickOntoRock();
		game.waitForState(RUNNING);
		game.flipHero();
		game.waitForState(CONTINUE_QUESTION);
		game.run(500);
		game.rightButton();
		assertEquals(Game.GAME_OVER, game.subscreen());
	}

	@Test
	public void gameOverRevealsTheScoreAndANewBestThatAStartOfTheAppShowsAgain() throws Exception {
		// With two eggs the short stick reaches DINO_EATS_HERO without any button press.
		Game game = Game.launchWithEggs(2);
		game.play();
		game.hitRock();
		game.growStick(1);
		game.waitForState(DINO_EATS_HERO);
		while (game.subscreen() != Game.GAME_OVER) {
			game.run(40);
		}
		while ((int) game.get("iGameOverStep") < 2) {
			game.run(40);
		}
		// A tap once step 2 is reached jumps the reveal to step 6.
		game.tap(240, 400);
		assertEquals(6, (int) game.get("iGameOverStep"));
		game.run(400);
		assertEquals(1, (int) game.get("iScoreShowed"));
		game.run(500);
		assertEquals(1, (int) game.get("iBestScore"));
		assertFalse(((List<?>) Game.read(game.get("particles2"), "particles")).isEmpty());
		game.run(500);
		assertEquals(7, (int) game.get("iGameOverStep"));

		Rectangle[] buttons = game.get("rectGameOverItems");
		game.tap(buttons[0]);
		assertEquals(Game.GAME_MAIN, game.subscreen());
		assertEquals(0, (int) game.get("iScore"));
		// The Activity is destroyed and launched again to check that the best score and the eggs
		// were saved.
		game.controller.pause().stop().destroy();

		Game again = Game.launch();
		again.play();
		assertEquals(1, (int) again.get("iBestScore"));
		assertEquals(2, (int) again.get("iEggs"));
	}
}
