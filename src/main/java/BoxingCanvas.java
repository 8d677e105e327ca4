/*
 * Runs a fixed 128x160 boxing game screen as a numbered state machine. paint draws whatever the
 * current state shows, keyReleased maps keys to actions and moves between states, and changeState
 * frees the images of the state being left and loads those of the next one. A background thread
 * repaints every 80 ms, and some paint branches advance their own timer or change state from
 * inside paint. Fight, replay and knockdown scenes hand boxer drawing to the left and right
 * renderers, while the menus, country list and score screens share one static TextLabel.
 * setContext must run before keys are released, because key handling and the HUD read the
 * controller.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class BoxingCanvas extends Canvas implements Runnable {
	/**
	 * Keeps the repaint loop in run going; the constructor sets it true and the loop ends once it
	 * turns false.
	 */
	boolean running;
	/**
	 * Screen number read by paint and by the key handlers. changeState holds it at 0 while it
	 * swaps images, and state 0 paints nothing.
	 */
	int state;
	/**
	 * Per-state frame counter. paint reads it for fades, the loading bar and animation phases, and
	 * the replay states 23 and 24 advance it themselves inside paint.
	 */
	int stateTimer;
	MenuScreen menu;
	private Thread thread;
	private Image loadingImage;
	private Image introImage;
	private Image menuBackground;
	private Image[] backgroundImages;
	private Image[] rightBloodImages;
	private Image buttonImage;
	Image[] legImages1;
	Image[] bodyImages1;
	Image[] legImages2;
	Image[] bodyImages2;
	Image body70Image1;
	Image body90Image1;
	Image body70Image2;
	Image body90Image2;
	/**
	 * Copied from player1.position and player2.position on every arena draw, so the knockdown and
	 * replay scenes place the boxers at the last fight positions.
	 */
	int playerX;
	int opponentX;
	/**
	 * Pose numbers that paint sets before or after drawing a boxer: 0 when boxers reset, 1 on the
	 * fade-in, 2 at round start.
	 */
	int leftPose;
	int rightPose;
	private PageRenderer leftBoxer;
	private BattlePageRenderer rightBoxer;
	private Image[] bloodLeftImages;
	private Image[] lampImages;
	private Image instructionImage;
	private Image[] selectPlayerImages;
	private Image[] panelImages;
	private Image[] roundStarImages;
	private Image roundImage;
	private Image roundNumberImage;
	private Image[] countdownImages;
	private Image gameOverImage;
	private Image gameOverText;
	private Image titleImage;
	private Image lostImage;
	private Image wonImage;
	private Image girlImage;
	private Image replayImage;
	private Image fontImage;
	private Image menu3Image;
	private Image help1Image;
	private Image font2Image;
	private Image help3Image;
	private GameController context;
	SpotManager spotManager;
	ItemMenu messageBox;
	GlobalScoreScreen scoreScreen;
	Assets countrySelect;
	boolean pauseFlag = false;
	private static TextLabel textRenderer;
	Player2 player1;
	Player2 player2;
	/**
	 * Horizontal anchor of the lower background image; paint resets it to 64 on the card screen
	 * and at round start.
	 */
	public static int centerX = 64;
	/**
	 * Blood overlay index per side. Only 0..3 draws anything, so the initial -1 shows no blood.
	 */
	int leftBloodState = -1;
	int leftBloodX = 20;
	int leftBloodY = 30;
	int rightBloodState = -1;
	int rightBloodX = 20;
	int rightBloodY = 30;
	private Player introPlayer;
	private Player punchPlayer;
	private Player roundPlayer;
	/**
	 * Shifted while a boxer falls: state 14 clamps it to at most 0 and state 15 to at least -194.
	 */
	int scrollOffset = 0;
	/**
	 * Picks the punch that the replay scenes animate: 3, 4, 6 or 8. Any other value draws neither
	 * attacker nor victim during the hit phase.
	 */
	int phase = 3;
	boolean playerWon = false;
	private int frameCounter;
	private Image chooseTitleImage;
	private Image bg0Image;
	private Image infoBoxImage;
	private static Image[] chooseBodyImages;
	private Image chooseBoxImage;
	private Image selectButtonImage;
	private Image[] effectImages;
	private Image vsImage;
	/**
	 * Frame count on the selection screens, cleared whenever a choice is confirmed; the versus
	 * flash changes image every 4 counts.
	 */
	public static long tickCounter;
	/**
	 * Card cursor 0..7 on the fighter screen. Names, stats and body cards are looked up by this
	 * index, while playerId holds the fighter number taken from Player2.cardOrder.
	 */
	public static byte selectedIndex;
	private static byte prevSelectedIndex;
	public static byte playerId;
	public static byte opponentId;
	/**
	 * Sub-screen of state 6: 0 is the card chooser and 3 the versus screen.
	 */
	public static byte menuMode;
	private Image fighterBodyImage1;
	private Image fighterBodyImage2;
	private Image leftArrowImage;
	private Image rightArrowImage;
	private String[][] fighterStats;
	private String[] fighterNames;
	private String[] fighterSurnames;
	private int arrowAnimTick;
	private Image panelBgImage;
	private int bloodAnimTick1;
	private int bloodAnimTick2;
	private int roundAnimTick;

	/**
	 * Builds the helpers, starts in loading state 1, and loads the images needed everywhere plus
	 * the three MIDI players. Each fighterStats row has eight columns, which paint labels as
	 * origin, height, reach, record, style, special, age and weight.
	 */
	BoxingCanvas() {
		this.fighterStats = new String[][] { { "US", "6''4'", "69''",
				"W50 KO10(20%)", "ORTHODOX", "SPEED", "28", "188" },
				{ "IRE", "6''5'", "67''", "W42 KO22(55%)", "ORTHODOX",
						"JAB, SPEED", "24", "182" },
				{ "RSA", "6''3'", "68''", "W22 KO12(55%)", "ORTHODOX", "HOOK",
						"31", "184" },
				{ "ENG", "6''6'", "77''", "W12 KO3(25%)", "ORTHODOX", "", "20",
						"183" },
				{ "RUA", "6''7'", "69''", "W30 KO15(50%)", "ORTHODOX", "JAB",
						"25", "181" },
				{ "ENG", "6''7'", "68''", "W40 KO30(75%)", "ORTHODOX",
						"UPPER CUT", "21", "187" },
				{ "COL", "6''6'", "69''", "W28 KO14(50%)", "ORTHODOX", "HOOK",
						"35", "188" },
				{ "US", "6''5'", "66''", "W64 KO48(75%)", "ORTHODOX", "JAB",
						"32", "189" } };
		this.fighterNames = new String[] { "Joe Jones", "Ryan O\u2019Brien",
				"Sikalu", "Bob Buster", "Igor Draculov", "Jim Armstrong",
				"Jose Ortegas", "Terry Wilde" };
		this.fighterSurnames = new String[] { "Jones", "Sikalu", "Armstrong",
				"Wilde", "O\u2019Brien", "Buster", "Draculov", "Ortegas" };
		// Full-screen mode lets the hard-coded 128x160 layout cover the whole canvas.
		super.setFullScreenMode(true);
		this.running = true;
		this.menu = new MenuScreen();
		BoxingCanvas.textRenderer = new TextLabel();
		this.player1 = new Player2(1);
		this.player2 = new Player2(2);
		this.leftBoxer = new PageRenderer(this);
		this.rightBoxer = new BattlePageRenderer(this);
		this.countrySelect = new Assets();
		this.messageBox = new ItemMenu(BoxingCanvas.textRenderer);
		this.scoreScreen = new GlobalScoreScreen();
		this.spotManager = new SpotManager();
		this.state = 1;
		this.stateTimer = 0;
		// loadImage already turns a missing image into null, so the outer catch only sees an
		// IOException from createPlayer. That exception skips the players still to be created and
		// is ignored.
		try {
			this.loadingImage = loadImage("/loading.png");
			this.introImage = loadImage("/intro.png");
			loadImage("/text/Menu1.png");
			this.fontImage = loadImage("/text/Menu2.png");
			this.menu3Image = loadImage("/text/Menu3.png");
			this.help1Image = loadImage("/text/Help1.png");
			this.font2Image = loadImage("/text/Help2.png");
			this.help3Image = loadImage("/text/Help3.png");
			this.lampImages = new Image[2];
			this.lampImages[0] = loadImage("/lamp0.png");
			this.lampImages[1] = loadImage("/lamp1.png");
			this.panelImages = new Image[10];
			for (int i = 0; i < 10; ++i) {
				this.panelImages[i] = loadImage("/panel/" + i + ".png");
			}
			try {
				this.introPlayer = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/intro.mid"), "audio/midi");
				// Only the intro player is prefetched and looped here; playMusic creates a fresh
				// player for each track before starting it.
				this.introPlayer.prefetch();
				this.introPlayer.realize();
				this.introPlayer.setLoopCount(-1);
				this.roundPlayer = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/round.mid"), "audio/midi");
				this.punchPlayer = Manager.createPlayer(this.getClass()
						.getResourceAsStream("/punch.mid"), "audio/midi");
			} catch (MediaException ex2) {
				ex2.printStackTrace();
			}
		} catch (IOException ex) {
		}
		// Runs whether or not loading failed, so the message box gets null if Help2.png was
		// missing.
		this.messageBox.image = this.font2Image;
	}

	/**
	 * Gives the controller to the menu, both players and the score screen. It must run before
	 * keyReleased or drawHud, since both dereference the controller.
	 */
	final void setContext(final GameController context) {
		this.context = context;
		this.menu.setOwner(context);
		this.player1.setController(context);
		this.player2.setController(context);
		this.scoreScreen.controller = context;
	}

	/**
	 * Clips to the 128x160 screen and draws the current state. Anchors are Graphics constants: 3
	 * centres both ways, 17 is top-centre, 20 top-left and 33 bottom-centre.
	 */
	@Override
	public final void paint(final Graphics graphics) {
		graphics.setClip(0, 0, 128, 160);
		switch (this.state) {
		case 0: {
			break;
		}
		case 1: {
			clearWhite(graphics);
			if (this.loadingImage != null) {
				graphics.drawImage(this.loadingImage, 64, 80, 3);
			}
			graphics.setColor(0, 0, 0);
			graphics.drawRect(13, 139, 101, 9);
			graphics.setColor(255, 0, 0);
			// The bar grows 5 px per stateTimer step, so stateTimer 20 fills the 100 px inside the
			// 101 px outline.
			graphics.fillRect(14, 140, 5 * this.stateTimer, 8);
			break;
		}
		case 2: {
			clearWhite(graphics);
			if (this.introImage != null) {
				graphics.drawImage(this.introImage, 64, 80, 3);
			}
			break;
		}
		case 3: {
			// Entering the main menu clears any fighter choice left from an earlier game.
			resetFighterSelection();
			graphics.fillRect(0, 0, 128, 160);
			this.drawMenuBackground(graphics);
			// Shows at most five items from visibleOffset, 20 px apart, with the button image
			// behind the selected row. Example: offset 2 and selection 3 put the button at y 70
			// and that label at y 76.
			for (int item = MenuScreen.visibleOffset; item < MenuScreen.visibleOffset
					+ 5 && item < this.menu.items.length; ++item) {
				if (item == MenuScreen.selectedItem) {
					BoxingCanvas.textRenderer.setFont(this.fontImage, 1);
					graphics.drawImage(this.buttonImage, 64, 50
							+ (item - MenuScreen.visibleOffset) * 20, 17);
				} else {
					BoxingCanvas.textRenderer.setFont(this.fontImage, 1);
				}
				BoxingCanvas.textRenderer.drawLabel(graphics, this.menu.items[item],
						64, 59 + (item - MenuScreen.visibleOffset) * 20 - 3);
			}
			break;
		}
		case 4: {
			this.renderFight(graphics);
			break;
		}
		case 5: {
			final Graphics gr = graphics;
			final Assets assets = this.countrySelect;
			final TextLabel text = BoxingCanvas.textRenderer;
			final Graphics gr2 = gr;
			final Assets assetsCopy = assets;
			gr2.setColor(0, 0, 0);
			gr2.fillRect(0, 0, 128, 160);
			text.setFont(assetsCopy.backgroundImage, 1);
			text.drawLabel(gr2, "select your country", 64, 10);
			// Shows a window of 15 letters, 10 px apart from x 18. Below letter index 15 the
			// window starts at 'a' and highlights frameIndex. From 15 on it scrolls so the chosen
			// letter sits in the last column: frameIndex 20 shows labels 6..20 with column 14
			// highlighted.
			for (int column = 0; column < 15; ++column) {
				if (assetsCopy.frameIndex < 15) {
					if (column == assetsCopy.frameIndex) {
						text.setFont(assetsCopy.iconImage, 1);
						text.drawLabel(gr2, assetsCopy.labels[column],
								18 + column * 10, 30);
					} else {
						text.setFont(assetsCopy.backgroundImage, 1);
						text.drawLabel(gr2, assetsCopy.labels[column],
								18 + column * 10, 30);
					}
				} else if (column == 14) {
					text.setFont(assetsCopy.iconImage, 1);
					text.drawLabel(gr2,
							assetsCopy.labels[column
									+ (assetsCopy.frameIndex - 14)],
							18 + column * 10, 30);
				} else {
					text.setFont(assetsCopy.backgroundImage, 1);
					text.drawLabel(gr2,
							assetsCopy.labels[column
									+ (assetsCopy.frameIndex - 14)],
							18 + column * 10, 30);
				}
			}
			// The two arrow frames flank the letter row, frames[1] at x 4 and frames[0] at x 118.
			gr2.drawImage(assetsCopy.frames[1], 4, 29, 20);
			gr2.drawImage(assetsCopy.frames[0], 118, 29, 20);
			// Lists the countries of the current letter 10 px apart from y 50, with row frameCount
			// drawn in iconImage.
			for (int i = 0; i < assetsCopy.labelTable[assetsCopy.frameIndex].length; ++i) {
				if (i == assetsCopy.frameCount) {
					text.setFont(assetsCopy.iconImage, 1);
					text.drawLabel(gr2,
							assetsCopy.labelTable[assetsCopy.frameIndex][i],
							64, 50 + i * 10);
				} else {
					text.setFont(assetsCopy.backgroundImage, 1);
					text.drawLabel(gr2,
							assetsCopy.labelTable[assetsCopy.frameIndex][i],
							64, 50 + i * 10);
				}
			}
			break;
		}
		case 6: {
			final Graphics gr = graphics;
			final BoxingCanvas canvas = this;
			switch (BoxingCanvas.menuMode) {
			case 0: {
				final Graphics gr2 = gr;
				final BoxingCanvas canvas2 = canvas;
				BoxingCanvas.centerX = 64;
				if (BoxingCanvas.selectedIndex != BoxingCanvas.prevSelectedIndex) {
					BoxingCanvas.prevSelectedIndex = BoxingCanvas.selectedIndex;
				}
				// Card-screen images load on first paint and stay cached until the versus screen
				// is confirmed, which nulls them all.
				if (canvas2.bg0Image == null) {
					canvas2.bg0Image = loadImage("/bg0.png");
				}
				if (canvas2.chooseTitleImage == null) {
					canvas2.chooseTitleImage = loadImage("/choose/choose_title.png");
				}
				if (canvas2.infoBoxImage == null) {
					canvas2.infoBoxImage = loadImage("/choose/info_box.png");
				}
				gr2.drawImage(canvas2.bg0Image, 64, 0, 17);
				gr2.drawImage(canvas2.chooseTitleImage, 64, 2, 17);
				gr2.drawImage(canvas2.infoBoxImage, 3, 28, 20);
				// Advanced once per painted frame of the card screen.
				++BoxingCanvas.tickCounter;
				if (canvas2.chooseBoxImage == null) {
					canvas2.chooseBoxImage = loadImage("/choose/choose_box.png");
				}
				// Body cards are loaded in Player2.cardOrder order, so card j shows fighter
				// cardOrder[j].
				if (BoxingCanvas.chooseBodyImages == null) {
					BoxingCanvas.chooseBodyImages = new Image[8];
					for (int j = 0; j < BoxingCanvas.chooseBodyImages.length; ++j) {
						BoxingCanvas.chooseBodyImages[j] = loadImage("/p"
								+ (Player2.cardOrder[j] + 1)
								+ "/body0.png");
					}
				}
				gr2.drawImage(canvas2.chooseBoxImage, 64, 114, 17);
				gr2.drawImage(BoxingCanvas.chooseBodyImages[BoxingCanvas.selectedIndex],
						64, 116, 17);
				if (canvas2.selectButtonImage == null) {
					canvas2.selectButtonImage = loadImage("/choose/btn_select.png");
				}
				gr2.drawImage(canvas2.selectButtonImage, 64, 116, 17);
				// Name and stats use the card cursor, not playerId, so the text matches the card
				// shown.
				BoxingCanvas.textRenderer.setFont(canvas2.font2Image, 2);
				BoxingCanvas.textRenderer.drawLabel(gr2,
						canvas2.fighterNames[BoxingCanvas.selectedIndex], 70,
						35);
				BoxingCanvas.textRenderer.setFont(canvas2.font2Image, 2);
				// Each label is centred at 7 plus half its measured width, which puts its left
				// edge near x 7. The value column uses 46 the same way, with small shifts for
				// record and special.
				BoxingCanvas.textRenderer
						.drawLabel(gr2, "ORIGIN:", 7
								+ BitmapFont.measureWidth("ORIGIN") / 2, 47);
				BoxingCanvas.textRenderer
						.drawLabel(gr2, "HEIGHT:", 7
								+ BitmapFont.measureWidth("HEIGHT") / 2, 57);
				BoxingCanvas.textRenderer
						.drawLabel(gr2, "REACH:", 7
								+ BitmapFont.measureWidth("REACH") / 2, 67);
				BoxingCanvas.textRenderer
						.drawLabel(gr2, "RECORD:", 7
								+ BitmapFont.measureWidth("RECORD") / 2, 77);
				BoxingCanvas.textRenderer
						.drawLabel(gr2, "STYLE:", 7
								+ BitmapFont.measureWidth("STYLE") / 2, 87);
				BoxingCanvas.textRenderer
						.drawLabel(gr2, "SPECIAL:", 7
								+ BitmapFont.measureWidth("SPECIAL") / 2, 97);
				BoxingCanvas.textRenderer
						.drawLabel(gr2, "AGE:", 67
								+ BitmapFont.measureWidth("DOB") / 2, 47);
				BoxingCanvas.textRenderer
						.drawLabel(gr2, "WEIGHT:", 67
								+ BitmapFont.measureWidth("WEIGHT") / 2, 57);
				BoxingCanvas.textRenderer.setFont(canvas2.help3Image, 2);
				BoxingCanvas.textRenderer
						.drawLabel(
								gr2,
								canvas2.fighterStats[BoxingCanvas.selectedIndex][0],
								46 + BitmapFont.measureWidth(canvas2.fighterStats[BoxingCanvas.selectedIndex][0])
										/ 2, 47);
				BoxingCanvas.textRenderer.drawLabel(
						gr2,
						canvas2.fighterStats[BoxingCanvas.selectedIndex][1],
						46 + BitmapFont.measureWidth(canvas2.fighterStats[BoxingCanvas.selectedIndex][1])
								/ 2, 57);
				BoxingCanvas.textRenderer.drawLabel(
						gr2,
						canvas2.fighterStats[BoxingCanvas.selectedIndex][2],
						46 + BitmapFont.measureWidth(canvas2.fighterStats[BoxingCanvas.selectedIndex][2])
								/ 2, 67);
				BoxingCanvas.textRenderer.drawLabel(
						gr2,
						canvas2.fighterStats[BoxingCanvas.selectedIndex][3],
						46 + BitmapFont.measureWidth(canvas2.fighterStats[BoxingCanvas.selectedIndex][3])
								/ 2 - 3, 77);
				BoxingCanvas.textRenderer.drawLabel(
						gr2,
						canvas2.fighterStats[BoxingCanvas.selectedIndex][4],
						46 + BitmapFont.measureWidth(canvas2.fighterStats[BoxingCanvas.selectedIndex][4])
								/ 2, 87);
				BoxingCanvas.textRenderer.drawLabel(
						gr2,
						canvas2.fighterStats[BoxingCanvas.selectedIndex][5],
						46 + BitmapFont.measureWidth(canvas2.fighterStats[BoxingCanvas.selectedIndex][5])
								/ 2 + 3, 97);
				// Age and weight are centred at fixed points rather than measured.
				BoxingCanvas.textRenderer.drawLabel(gr2,
						canvas2.fighterStats[BoxingCanvas.selectedIndex][6],
						97, 47);
				BoxingCanvas.textRenderer.drawLabel(gr2,
						canvas2.fighterStats[BoxingCanvas.selectedIndex][7],
						114, 57);
				if (canvas2.leftArrowImage == null) {
					canvas2.leftArrowImage = loadImage("/arr_l_0.png");
				}
				if (canvas2.rightArrowImage == null) {
					canvas2.rightArrowImage = loadImage("/arr_r_0.png");
				}
				// The first card has no left arrow and the last has no right arrow. On an end card
				// the one remaining arrow shifts 4 px in alternate groups of four ticks:
				// arrowAnimTick 0..3 adds 4, 4..7 adds 0.
				if (BoxingCanvas.selectedIndex != 0) {
					if (BoxingCanvas.selectedIndex == 7) {
						gr2.drawImage(canvas2.leftArrowImage, 22 + ((canvas2.arrowAnimTick / 4 % 2 == 0)?4:0), 140, 33);
					} else {
						gr2.drawImage(canvas2.leftArrowImage, 22, 140, 33);
					}
				}
				if (BoxingCanvas.selectedIndex != 7) {
					if (BoxingCanvas.selectedIndex == 0) {
						gr2.drawImage(canvas2.rightArrowImage, 104 + ((canvas2.arrowAnimTick / 4 % 2 == 0)?4:0), 140, 33);
					} else {
						gr2.drawImage(canvas2.rightArrowImage, 104, 140, 33);
					}
				}
				++canvas2.arrowAnimTick;
				break;
			}
			case 3: {
				final Graphics gr2 = gr;
				final BoxingCanvas canvas2 = canvas;
				++BoxingCanvas.tickCounter;
				if (canvas2.bg0Image == null) {
					canvas2.bg0Image = loadImage("/bg0.png");
				}
				gr2.drawImage(canvas2.bg0Image, 64, 0, 17);
				if (canvas2.effectImages == null) {
					canvas2.effectImages = new Image[2];
					canvas2.effectImages[0] = loadImage("/choose/effect_0.png");
					canvas2.effectImages[1] = loadImage("/choose/effect_1.png");
				}
				if (canvas2.vsImage == null) {
					canvas2.vsImage = loadImage("/choose/txt_vs.png");
				}
				// The int cast happens before the division, so the two effect images alternate
				// every four counts of tickCounter.
				gr2.drawImage(canvas2.effectImages[(int) BoxingCanvas.tickCounter / 4 % 2],
						64, 80, 3);
				gr2.drawImage(canvas2.vsImage, 64, 80, 3);
				// fighterBodyImage1 comes from the opponent and fighterBodyImage2 from the player;
				// both are cached until confirm nulls them.
				if (canvas2.fighterBodyImage1 == null) {
					canvas2.fighterBodyImage1 = loadImage("/p"
							+ (BoxingCanvas.opponentId + 1) + "/body0.png");
				}
				if (canvas2.fighterBodyImage2 == null) {
					canvas2.fighterBodyImage2 = loadImage("/p"
							+ (BoxingCanvas.playerId + 1) + "/body0.png");
				}
				// Fighters 0..3 always stand on the left. With playerId below 4 the player is at x
				// 32 and the opponent at x 96; otherwise they swap. Surnames are indexed by
				// fighter number and follow the bodies, at x 27 and x 101.
				if (BoxingCanvas.playerId < 4) {
					gr2.drawImage(canvas2.fighterBodyImage1, 96, 95, 33);
					gr2.drawImage(canvas2.fighterBodyImage2, 32, 95, 33);
					gr2.drawImage(canvas2.selectButtonImage, 32, 99, 33);
					gr2.drawImage(canvas2.selectButtonImage, 96, 99, 33);
					BoxingCanvas.textRenderer.setFont(canvas2.font2Image, 2);
					BoxingCanvas.textRenderer.drawLabel(gr2,
							canvas2.fighterSurnames[BoxingCanvas.playerId], 27,
							105);
					BoxingCanvas.textRenderer.drawLabel(gr2,
							canvas2.fighterSurnames[BoxingCanvas.opponentId],
							101, 105);
					break;
				}
				gr2.drawImage(canvas2.fighterBodyImage1, 32, 95, 33);
				gr2.drawImage(canvas2.fighterBodyImage2, 96, 95, 33);
				gr2.drawImage(canvas2.selectButtonImage, 96, 99, 33);
				gr2.drawImage(canvas2.selectButtonImage, 32, 99, 33);
				BoxingCanvas.textRenderer.setFont(canvas2.font2Image, 2);
				BoxingCanvas.textRenderer.drawLabel(gr2,
						canvas2.fighterSurnames[BoxingCanvas.playerId], 101,
						105);
				BoxingCanvas.textRenderer.drawLabel(gr2,
						canvas2.fighterSurnames[BoxingCanvas.opponentId], 27,
						105);
				break;
			}
			}
			break;
		}
		case 7: {
			graphics.setColor(0);
			graphics.fillRect(0, 0, 128, 160);
			if (this.instructionImage != null) {
				graphics.drawImage(this.instructionImage, 64, 15, 17);
				break;
			}
			break;
		}
		case 8: {
			this.renderFight(graphics);
			this.drawRoundIntro(graphics);
			break;
		}
		case 9: {
			// Boxers reset to pose 0 while a black band grows in from the right edge, stateTimer
			// pixels wide.
			this.leftPose = 0;
			this.rightPose = 0;
			this.renderFight(graphics);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(128 - this.stateTimer, 0, this.stateTimer, 160);
			break;
		}
		case 10: {
			BoxingCanvas.centerX = 64;
			this.leftPose = 2;
			this.rightPose = 2;
			this.renderFight(graphics);
			// A negative stateTimer draws a black band from the left edge, twice its magnitude:
			// -20 covers 40 px. From 0 on, the round intro slides in instead.
			if (this.stateTimer < 0) {
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, -this.stateTimer << 1, 160);
				break;
			}
			this.drawRoundIntro(graphics);
			break;
		}
		case 11: {
			// The image is chosen by comparing the two energies; on a tie the else branch uses
			// player1Fighter.
			if (this.player1.energy > this.player2.energy) {
				if (this.gameOverImage != null) {
					graphics.drawImage(this.gameOverImage, 0, 0, 20);
				} else {
					// The image is loaded on one frame and drawn from the next one on. The file
					// index comes from the losing side's 1-based fighter number, so "/gameover0.png"
					// goes with fighter 1.
					this.gameOverImage = loadImage("/gameover"
							+ (Player2.player2Fighter - 1) + ".png");
				}
			} else if (this.gameOverImage != null) {
				graphics.drawImage(this.gameOverImage, 0, 0, 20);
			} else {
				this.gameOverImage = loadImage("/gameover"
						+ (Player2.player1Fighter - 1) + ".png");
			}
			// Past 128 the game-over text is loaded on one frame and drawn centred from the next
			// one on.
			if (this.stateTimer > 128) {
				if (this.gameOverText != null) {
					if (this.stateTimer < 80) {
						graphics.drawImage(this.gameOverText, 64,
								this.stateTimer - 128, 33);
					} else {
						graphics.drawImage(this.gameOverText, 64, 80, 3);
					}
				} else {
					this.gameOverText = loadImage("/game_over.png");
				}
			}
			// The black cover is 128 - stateTimer wide, so it hides everything at 0 and nothing
			// from 128. keyReleased ignores confirm until stateTimer reaches 248.
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 128 - this.stateTimer, 160);
			break;
		}
		case 12: {
			this.drawMenuBackground(graphics);
			this.messageBox.paintLines(graphics, 44, 10);
			break;
		}
		case 13: {
			graphics.setColor(0);
			graphics.fillRect(0, 0, 128, 160);
			if (this.instructionImage != null) {
				graphics.drawImage(this.instructionImage, 64, 15, 17);
				break;
			}
			break;
		}
		case 14: {
			// The left boxer is knocked down. The right boxer, blood and HUD draw as usual while
			// the left one falls over stateTimer/2 steps 0..5.
			this.drawBackground(graphics);
			this.drawLamps(graphics, true);
			this.rightBoxer.paintFrame(graphics);
			this.drawLeftBlood(graphics);
			this.drawRightBlood(graphics);
			this.drawHud(graphics);
			// Case 0 has no break, so while stateTimer/2 is 0 both fall frames draw and the scroll
			// shift is applied too. Step 1 adds a third of 131 minus playerX: playerX 40 adds 30.
			// Above 5 no left boxer is drawn.
			switch (this.stateTimer / 2) {
			case 0: {
				this.leftBoxer.paintFall(graphics, this.playerX + 25, 152);
			}
			case 1: {
				this.scrollOffset += (131 - this.playerX) / 3;
				this.leftBoxer.paintFall(graphics, this.playerX + 15, 152);
				break;
			}
			case 2:
			case 3:
			case 4:
			case 5: {
				this.leftBoxer.paintDown(graphics);
				break;
			}
			}
			// Keeps the knockdown scroll at zero or to the left.
			if (this.scrollOffset > 0) {
				this.scrollOffset = 0;
				break;
			}
			break;
		}
		case 15: {
			this.drawBackground(graphics);
			this.drawLamps(graphics, true);
			this.leftBoxer.paintFrame(graphics);
			this.drawLeftBlood(graphics);
			this.drawRightBlood(graphics);
			this.drawHud(graphics);
			// Mirror of state 14 for the right boxer: (131 - opponentX)/3 is subtracted, and case
			// 0 also falls through into case 1.
			switch (this.stateTimer / 2) {
			case 0: {
				this.rightBoxer.paintFall(graphics, this.opponentX - 28, 150);
			}
			case 1: {
				this.scrollOffset -= (131 - this.opponentX) / 3;
				this.rightBoxer.paintFall(graphics, this.opponentX - 18, 160);
				break;
			}
			case 2:
			case 3:
			case 4:
			case 5: {
				this.rightBoxer.paintDown(graphics);
				break;
			}
			}
			// Keeps the scroll no further left than -194.
			if (this.scrollOffset < -194) {
				this.scrollOffset = -194;
				break;
			}
			break;
		}
		case 16: {
			// Three concentric discs, 90, 86 and 78 px across, all centred at (64, 80), frame the
			// digit.
			graphics.setColor(16777215);
			graphics.fillArc(19, 35, 90, 90, 0, 360);
			graphics.setColor(16711680);
			graphics.fillArc(21, 37, 86, 86, 0, 360);
			graphics.setColor(0);
			graphics.fillArc(25, 41, 78, 78, 0, 360);
			// The digit index runs 1..9 and never 0. stateTimer 3200 gives 3 % 10 % 9 + 1 = 4, and
			// 9500 gives 9 % 9 + 1 = 1.
			graphics.drawImage(this.countdownImages[this.stateTimer / 1000 % 10
					% 9 + 1], 64, 80, 3);
			break;
		}
		case 17: {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(128 - this.stateTimer, 0, this.stateTimer, 160);
			break;
		}
		case 18: {
			// Poses are set after the boxers are painted, so they take effect from the next frame.
			// The black cover shrinks away as stateTimer reaches 128.
			this.drawArena(graphics);
			this.leftBoxer.paintFrame(graphics);
			this.rightBoxer.paintFrame(graphics);
			this.leftPose = 1;
			this.rightPose = 1;
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 128 - this.stateTimer, 160);
			break;
		}
		case 19: {
			this.drawMenuBackground(graphics);
			BoxingCanvas.textRenderer.setFont(this.fontImage, 1);
			BoxingCanvas.textRenderer.drawLabel(graphics, this.messageBox.title,
					64, 55);
			this.messageBox.paintLines(graphics, 70, 10);
			BoxingCanvas.textRenderer.setFont(this.font2Image, 2);
			// The hints are anchored bottom-left (36) and bottom-right (40) at the lower screen
			// edge.
			graphics.drawString("yes(*)", 0, 160, 36);
			graphics.drawString("no(#)", 128, 160, 40);
			break;
		}
		case 20: {
			this.drawMenuBackground(graphics);
			BoxingCanvas.textRenderer.setFont(this.fontImage, 1);
			BoxingCanvas.textRenderer.drawLabel(graphics, this.messageBox.title,
					64, 50);
			this.messageBox.paintLines(graphics, 65, 10);
			break;
		}
		case 21: {
			this.drawMenuBackground(graphics);
			BoxingCanvas.textRenderer.setFont(this.fontImage, 1);
			BoxingCanvas.textRenderer.drawLabel(graphics, this.messageBox.title,
					64, 55);
			this.messageBox.paintLines(graphics, 70, 10);
			graphics.setColor(16777215);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString("continue(*)", 0, 160, 36);
			graphics.drawString("back(#)", 128, 160, 40);
			break;
		}
		case 22: {
			break;
		}
		case 23: {
			this.drawBackground(graphics);
			graphics.setColor(16777215);
			final Graphics gr = graphics;
			final BoxingCanvas canvas = this;
			final int origin = 0;
			// Translating by 64 minus the boxers' midpoint centres the pair on screen. With
			// playerX 40 and opponentX 100 the midpoint is 70, so everything shifts 6 px left.
			final int shift = origin + (64 - (canvas.playerX + canvas.opponentX) / 2);
			gr.translate(shift, 0);
			// Each phase lasts four frames: idle, the hit chosen by phase, fall, then two frames
			// down.
			switch (canvas.stateTimer >> 2) {
			case 0: {
				canvas.rightBoxer.paintIdle(gr);
				canvas.leftPose = origin;
				canvas.leftBoxer.paintIdle(gr);
				break;
			}
			case 1: {
				switch (canvas.phase) {
				case 3: {
					canvas.rightBoxer.paintHook(gr);
					canvas.leftBoxer.paintHit(gr);
					break;
				}
				case 4: {
					canvas.rightBoxer.paintStraight(gr);
					canvas.leftPose = origin;
					canvas.leftBoxer.paintHit(gr);
					break;
				}
				case 6: {
					canvas.rightBoxer.paintLowPunch(gr);
					canvas.leftPose = origin;
					canvas.leftBoxer.paintLowHit(gr);
					break;
				}
				case 8: {
					canvas.rightBoxer.paintSidePunch(gr);
					canvas.leftBoxer.paintLowHit(gr);
					break;
				}
				}
				// Within this phase only the first frame, stateTimer 4, is flashed with the colour
				// set above.
				if (canvas.stateTimer == 4) {
					gr.fillRect(origin, origin, 128, 160);
					break;
				}
				break;
			}
			case 2: {
				canvas.rightBoxer.paintIdle(gr);
				canvas.leftBoxer.paintFall(gr, canvas.playerX + 25, 152);
				if (canvas.stateTimer == 4) {
					gr.fillRect(origin, origin, 128, 160);
					break;
				}
				break;
			}
			case 3: {
				canvas.rightBoxer.paintIdle(gr);
				canvas.leftBoxer.paintDown(gr);
				if (canvas.stateTimer == 4) {
					gr.fillRect(origin, origin, 128, 160);
					break;
				}
				break;
			}
			case 4: {
				canvas.rightBoxer.paintIdle(gr);
				canvas.leftBoxer.paintDown(gr);
				if (canvas.stateTimer == 4) {
					gr.fillRect(origin, origin, 128, 160);
					break;
				}
				break;
			}
			}
			// Undoing the translation first keeps the replay button and border in screen
			// coordinates.
			gr.translate(-shift, 0);
			this.drawReplayButton(graphics);
			drawBorders(graphics);
			// The replay advances its own timer from inside paint, one step per repaint.
			if (this.stateTimer >> 2 < 4) {
				++this.stateTimer;
				break;
			}
			// After the frame with stateTimer 16 the timer is cleared and control passes to state
			// 25, so a replay lasts 17 frames.
			this.stateTimer = 0;
			this.changeState(23, 25);
			break;
		}
		case 24: {
			// Mirror of state 23 with the left boxer attacking and the right one going down.
			this.drawBackground(graphics);
			graphics.setColor(16777215);
			final Graphics gr = graphics;
			final BoxingCanvas canvas = this;
			final int origin = 0;
			final int shift = origin + (64 - (canvas.playerX + canvas.opponentX) / 2);
			gr.translate(shift, 0);
			switch (canvas.stateTimer >> 2) {
			case 0: {
				canvas.leftBoxer.paintIdle(gr);
				canvas.rightPose = origin;
				canvas.rightBoxer.paintIdle(gr);
				break;
			}
			case 1: {
				switch (canvas.phase) {
				case 3: {
					canvas.leftBoxer.paintHook(gr);
					canvas.rightBoxer.paintHit(gr);
					break;
				}
				case 4: {
					canvas.leftBoxer.paintStraight(gr);
					canvas.rightPose = origin;
					canvas.rightBoxer.paintHit(gr);
					break;
				}
				case 6: {
					canvas.leftBoxer.paintCrouch(gr);
					canvas.rightPose = origin;
					canvas.rightBoxer.paintHit(gr);
					break;
				}
				case 8: {
					canvas.leftBoxer.paintLowPunch(gr);
					canvas.rightBoxer.paintHit(gr);
					break;
				}
				}
				if (canvas.stateTimer == 4) {
					gr.fillRect(origin, origin, 128, 160);
					break;
				}
				break;
			}
			case 2: {
				canvas.leftBoxer.paintIdle(gr);
				canvas.rightBoxer.paintFall(gr, canvas.playerX + 25, 152);
				if (canvas.stateTimer == 4) {
					gr.fillRect(origin, origin, 128, 160);
					break;
				}
				break;
			}
			case 3: {
				canvas.leftBoxer.paintIdle(gr);
				canvas.rightBoxer.paintDown(gr);
				if (canvas.stateTimer == 4) {
					gr.fillRect(origin, origin, 128, 160);
					break;
				}
				break;
			}
			case 4: {
				canvas.leftBoxer.paintIdle(gr);
				canvas.rightBoxer.paintDown(gr);
				if (canvas.stateTimer == 4) {
					gr.fillRect(origin, origin, 128, 160);
					break;
				}
				break;
			}
			}
			gr.translate(-shift, 0);
			this.drawReplayButton(graphics);
			drawBorders(graphics);
			if (this.stateTimer >> 2 < 4) {
				++this.stateTimer;
				break;
			}
			this.stateTimer = 0;
			this.changeState(24, 25);
			break;
		}
		case 25: {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(128 - this.stateTimer, 0, this.stateTimer, 160);
			break;
		}
		case 26: {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 128, 160);
			// won and lost images are only loaded by changeState into 26 or 27, so this state must
			// be entered through it.
			if (this.playerWon) {
				graphics.drawImage(this.wonImage, 64, 43, 17);
			} else {
				graphics.drawImage(this.lostImage, 64, 43, 17);
			}
			this.drawStats(graphics);
			break;
		}
		case 27: {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, 128, 160);
			this.drawStats(graphics);
			break;
		}
		}
	}

	/**
	 * Repaints about 12 times a second until running is cleared. An interrupted sleep only prints
	 * its trace and the loop continues.
	 */
	@Override
	public final void run() {
		while (this.running) {
			this.repaint();
			try {
				Thread.sleep(80L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Only the fight state forwards presses. The human controls player2 when
	 * GameThread.playerFirst is set, otherwise player1.
	 */
	@Override
	public final void keyPressed(final int keyCode) {
		final int keyToAction = keyToAction(keyCode);
		switch (this.state) {
		case 3: {
			break;
		}
		case 2: {
			break;
		}
		case 4: {
			if (GameThread.playerFirst) {
				this.player2.onKeyPressed(keyToAction);
				break;
			}
			this.player1.onKeyPressed(keyToAction);
			break;
		}
		}
	}

	/**
	 * Reads the state through context.game, so setContext must have run. Actions 5 and 10 act as
	 * confirm in every state that has one.
	 */
	@Override
	public final void keyReleased(final int keyCode) {
		final GameController context = this.context;
		final int keyToAction = keyToAction(keyCode);
		final GameController controller = context;
		switch (context.game.state) {
		// Confirm on the intro sets menu type 0, opens the main menu and stops the music.
		case 2: {
			switch (keyToAction) {
			case 5:
			case 10: {
				controller.game.menu.setMenuType((byte) 0);
				controller.game.changeState(2, 3);
				controller.game.stopMusic();
				break;
			}
			}
			break;
		}
		case 4: {
			if (GameThread.playerFirst) {
				controller.game.player2.onKeyReleased(keyToAction);
				break;
			}
			controller.game.player1.onKeyReleased(keyToAction);
			break;
		}
		case 5: {
			final Assets assets = controller.game.countrySelect;
			switch (keyToAction) {
			case 8:
			case 12: {
				// Down steps through the current letter's countries and wraps from the last row
				// back to 0.
				assets.frameCount = ((assets.frameCount >= assets.labelTable[assets.frameIndex].length - 1) ? 0
						: (assets.frameCount + 1));
				break;
			}
			case 6:
			case 14: {
				// Right moves to the next letter, wraps after index 25 ('z') to 0, and resets the
				// country row.
				assets.frameIndex = ((assets.frameIndex >= 25) ? 0
						: (assets.frameIndex + 1));
				assets.frameCount = 0;
				break;
			}
			case 4:
			case 13: {
				// Left at index 0 adds 25 and jumps to 'z'.
				assets.frameIndex = ((assets.frameIndex <= 0) ? (assets.frameIndex + 25)
						: (assets.frameIndex - 1));
				assets.frameCount = 0;
				break;
			}
			case 5:
			case 10: {
				// Confirm stores the chosen country, submits the score and drops the tables.
				// initCountrySelect must rebuild them before state 5 is painted again.
				assets.controller.game.scoreScreen.playerTag = assets.labelTable[assets.frameIndex][assets.frameCount];
				assets.controller.game.scoreScreen.submitScore();
				assets.labels = null;
				assets.labelTable = null;
				assets.frames = null;
				System.gc();
				break;
			}
			case 2:
			case 11: {
				// Up at row 0 jumps to the last row, which holds 'other' for every letter.
				assets.frameCount = ((assets.frameCount <= 0) ? (assets.frameCount + (assets.labelTable[assets.frameIndex].length - 1))
						: (assets.frameCount - 1));
				break;
			}
			}
			break;
		}
		case 11: {
			// Confirm is ignored until the game-over fade has run long enough.
			if (controller.game.stateTimer < 248) {
				break;
			}
			switch (keyToAction) {
			case 5:
			case 10: {
				controller.game.stateTimer = 0;
				controller.game.changeState(11, 22);
				break;
			}
			}
			break;
		}
		case 12: {
			switch (keyToAction) {
			case 5:
			case 10: {
				controller.game.changeState(12, 6);
				break;
			}
			}
			break;
		}
		case 7: {
			switch (keyToAction) {
			case 5:
			case 10: {
				controller.game.stateTimer = 0;
				controller.game.changeState(7, 8);
				break;
			}
			}
			break;
		}
		case 13: {
			switch (keyToAction) {
			case 5:
			case 10: {
				controller.game.changeState(13, 3);
				break;
			}
			}
			break;
		}
		case 3: {
			controller.game.menu.handleKey(keyToAction);
			break;
		}
		case 6: {
			switch (BoxingCanvas.menuMode) {
			case 0: {
				switch (keyToAction) {
				case 4:
				case 13: {
					// The cursor is clamped to 0..7 and does not wrap; playerId follows the card
					// order in cardOrder.
					BoxingCanvas.selectedIndex = ((BoxingCanvas.selectedIndex > 0) ? --BoxingCanvas.selectedIndex
							: BoxingCanvas.selectedIndex);
					BoxingCanvas.playerId = Player2.cardOrder[BoxingCanvas.selectedIndex];
					break;
				}
				case 6:
				case 14: {
					BoxingCanvas.selectedIndex = ((BoxingCanvas.selectedIndex < 7) ? (++BoxingCanvas.selectedIndex)
							: BoxingCanvas.selectedIndex);
					BoxingCanvas.playerId = Player2.cardOrder[BoxingCanvas.selectedIndex];
					break;
				}
				case 5:
				case 10: {
					// The opponent is drawn from the other half: players 0..3 meet 4..7 and the
					// reverse. Math.abs of Integer.MIN_VALUE stays negative, but that value is
					// divisible by 4, so the index is still 0.
					controller.game.stateTimer = 0;
					BoxingCanvas.tickCounter = 0L;
					final Random random = new Random();
					if (BoxingCanvas.playerId < 4) {
						final int[] candidates = new int[] { 4, 5, 6, 7 };
						BoxingCanvas.opponentId = (byte) candidates[Math.abs(random
								.nextInt()) % 4];
					} else {
						final int[] candidates = new int[] { 0, 1, 2, 3 };
						BoxingCanvas.opponentId = (byte) candidates[Math.abs(random
								.nextInt()) % 4];
					}
					BoxingCanvas.menuMode = 3;
					System.out.println("you id=" + BoxingCanvas.playerId);
					System.out.println("opp id=" + BoxingCanvas.opponentId);
					break;
				}
				}
				break;
			}
			case 3: {
				switch (keyToAction) {
				case 5:
				case 10: {
					// Side 0..3 fights as player1Fighter and side 4..7 as player2Fighter.
					// playerFirst records which Player2 object receives the human's keys.
					if (BoxingCanvas.playerId < 4) {
						GameThread.playerFirst = false;
						Player2.player1Fighter = BoxingCanvas.playerId + 1;
						Player2.player2Fighter = BoxingCanvas.opponentId + 1;
					} else {
						GameThread.playerFirst = true;
						Player2.player2Fighter = BoxingCanvas.playerId + 1;
						Player2.player1Fighter = BoxingCanvas.opponentId + 1;
					}
					BoxingCanvas.menuMode = 0;
					BoxingCanvas.tickCounter = 0L;
					// Every cached selection image is dropped before leaving, and the next visit
					// loads them again.
					final BoxingCanvas game = controller.game;
					game.chooseTitleImage = null;
					game.bg0Image = null;
					game.infoBoxImage = null;
					BoxingCanvas.chooseBodyImages = null;
					game.chooseBoxImage = null;
					game.selectButtonImage = null;
					game.effectImages = null;
					game.vsImage = null;
					game.fighterBodyImage1 = null;
					game.fighterBodyImage2 = null;
					game.leftArrowImage = null;
					game.rightArrowImage = null;
					resetFighterSelection();
					controller.game.changeState(6, 7);
					break;
				}
				}
				break;
			}
			}
			break;
		}
		case 26: {
			switch (keyToAction) {
			case 5:
			case 10: {
				// Item 3 is selected in the message box before its state 19 screen is shown.
				controller.game.messageBox.selectItem(3);
				controller.game.changeState(26, 19);
				break;
			}
			}
			break;
		}
		case 27: {
			switch (keyToAction) {
			case 5:
			case 10: {
				controller.game.changeState(27, 3);
				break;
			}
			}
			break;
		}
		case 19: {
			switch (keyToAction) {
			// Actions 15 and 17 answer yes and 16 and 18 answer no; 17 and 18 come from the star
			// and pound keys named in the hints.
			case 15:
			case 17: {
				controller.showScoreScreen(2);
				break;
			}
			case 16:
			case 18: {
				controller.showScoreScreen(3);
				break;
			}
			}
			break;
		}
		case 21: {
			switch (keyToAction) {
			case 15:
			case 17: {
				controller.showScoreScreen(0);
				break;
			}
			case 16:
			case 18: {
				controller.game.changeState(21, 3);
				break;
			}
			}
			break;
		}
		case 20: {
			switch (keyToAction) {
			case 5:
			case 10: {
				controller.game.changeState(20, 3);
				break;
			}
			}
			break;
		}
		}
	}

	private void renderFight(final Graphics graphics) {
		// While paused only the banner is drawn and the fight scene is skipped.
		if (this.pauseFlag) {
			graphics.setColor(10360603);
			graphics.fillRect(-6, 80, 140, 2);
			graphics.setColor(13900064);
			graphics.fillRect(-6, 82, 140, 3);
			graphics.setColor(12720158);
			graphics.fillRect(-6, 85, 140, 1);
			graphics.setColor(11605788);
			graphics.fillRect(-6, 86, 140, 1);
			graphics.setColor(10556955);
			graphics.fillRect(-6, 87, 140, 5);
			graphics.setColor(11605788);
			graphics.fillRect(-6, 92, 140, 1);
			graphics.setColor(12720158);
			graphics.fillRect(-6, 93, 140, 1);
			graphics.setColor(13900064);
			graphics.fillRect(-6, 94, 140, 3);
			graphics.setColor(10360603);
			graphics.fillRect(-6, 97, 140, 2);
			graphics.setColor(5835791);
			graphics.drawRect(-4, 82, 136, 13);
			BoxingCanvas.textRenderer.setFont(this.fontImage, 1);
			BoxingCanvas.textRenderer.drawLabel(graphics, "PAUSE", 64, 85);
			return;
		}
		this.drawArena(graphics);
		// Every 150th fight frame flashes a random handful of lamps.
		++this.frameCounter;
		if (this.frameCounter % 150 == 0) {
			this.drawLamps(graphics, false);
		}
		// While player1's animFrame is 2, 3, 7 or 8 the right boxer is painted first, so the left
		// boxer is drawn over it; otherwise the left one is underneath.
		if (this.player1.animFrame == 7 || this.player1.animFrame == 8
				|| this.player1.animFrame == 2 || this.player1.animFrame == 3) {
			this.rightBoxer.paintFrame(graphics);
			this.leftBoxer.paintFrame(graphics);
		} else {
			this.leftBoxer.paintFrame(graphics);
			this.rightBoxer.paintFrame(graphics);
		}
		this.drawLeftBlood(graphics);
		this.drawRightBlood(graphics);
		this.drawHud(graphics);
	}

	private static void clearWhite(final Graphics graphics) {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, 128, 160);
	}

	private void drawMenuBackground(final Graphics graphics) {
		if (this.menuBackground != null) {
			graphics.drawImage(this.menuBackground, 64, 0, 17);
		}
	}

	public static void resetFighterSelection() {
		BoxingCanvas.selectedIndex = 0;
		BoxingCanvas.prevSelectedIndex = 0;
		BoxingCanvas.playerId = 0;
		BoxingCanvas.opponentId = 0;
	}

	/**
	 * Energy bars are energy/5 px wide. Player1's grows right from x 18 and player2's ends at x
	 * 113: energy 250 spans 18..68 and 63..113. The panel is drawn over the bars, then timer/10000
	 * as the tens digit left of centre and timer/1000 % 10 at centre, so 45000 shows 4 and 5.
	 */
	private void drawHud(final Graphics graphics) {
		if (this.panelBgImage == null) {
			this.panelBgImage = loadImage("/panel/bg.png");
		}
		graphics.setColor(16711680);
		graphics.fillRect(18, 8, this.player1.energy / 5, 12);
		graphics.fillRect(128 - this.player2.energy / 5 - 15, 8,
				this.player2.energy / 5, 12);
		graphics.drawImage(this.panelBgImage, 0, 0, 20);
		graphics.drawImage(this.panelImages[this.context.gameThread.timer / 10000],
				64 - this.panelImages[0].getWidth(), 2, 20);
		graphics.drawImage(this.panelImages[this.context.gameThread.timer / 1000
				% 10], 64, 2, 20);
	}

	/**
	 * Also copies each player's position into playerX, opponentX and posX on every call.
	 */
	private void drawArena(final Graphics graphics) {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, 128, 160);
		if (this.backgroundImages != null) {
			this.drawBackground(graphics);
		}
		this.playerX = this.player1.position;
		this.opponentX = this.player2.position;
		this.player1.posX = this.player1.position;
		this.player2.posX = this.player2.position;
	}

	private void drawLeftBlood(final Graphics graphics) {
		switch (this.leftBloodState) {
		case 0:
		case 1:
		case 2:
		case 3: {
			++this.bloodAnimTick1;
			// On one tick in seven (tick % 7 == 5) a fresh "/blood0N.png" is loaded and drawn 8 px
			// left and 14 px up. The other ticks use the cached image at the stored point.
			if (this.bloodAnimTick1 % 7 == 5) {
				graphics.drawImage(
						loadImage("/blood0" + this.leftBloodState + ".png"),
						this.leftBloodX - 8, this.leftBloodY - 14, 3);
				break;
			}
			graphics.drawImage(this.bloodLeftImages[this.leftBloodState],
					this.leftBloodX, this.leftBloodY, 3);
			break;
		}
		}
	}

	private void drawRightBlood(final Graphics graphics) {
		switch (this.rightBloodState) {
		case 0:
		case 1:
		case 2:
		case 3: {
			++this.bloodAnimTick2;
			// Same as the left side but on tick % 7 == 6, 4 px higher. Nothing is drawn while
			// rightBloodX is 0 or less.
			if (this.bloodAnimTick2 % 7 == 6) {
				final Image loadImage = loadImage("/blood0" + this.rightBloodState
						+ ".png");
				if (this.rightBloodX > 0) {
					graphics.drawImage(loadImage, this.rightBloodX,
							this.rightBloodY - 4, 3);
					break;
				}
				break;
			} else {
				if (this.rightBloodX > 0) {
					graphics.drawImage(this.rightBloodImages[this.rightBloodState],
							this.rightBloodX, this.rightBloodY, 3);
					break;
				}
				break;
			}
		}
		default:
			break;
		}
	}

	/**
	 * With allLamps, each of the four spots draws when its ticks is 0..2. ticks & 1 picks image 0
	 * for 0 and 2 and image 1 for 1, 50 px above the spot.
	 */
	private void drawLamps(final Graphics graphics, final boolean allLamps) {
		if (allLamps) {
			for (int i = 0; i < 4; ++i) {
				switch (this.spotManager.spots[i].ticks) {
				case 0:
				case 1:
				case 2: {
					graphics.drawImage(this.lampImages[0x1 & this.spotManager.spots[i].ticks],
							this.spotManager.spots[i].x,
							this.spotManager.spots[i].y - 50, 3);
					break;
				}
				}
			}
			return;
		}
		// Otherwise a random 0..2 of the first spots are tried. Math.abs(Integer.MIN_VALUE) % 3 is
		// negative, which simply skips the loop.
		final Random random = new Random();
		for (int count = Math.abs(random.nextInt()) % 3, j = 0; j < count; ++j) {
			switch (this.spotManager.spots[j].ticks) {
			case 0:
			case 1:
			case 2: {
				graphics.drawImage(this.lampImages[0x1 & this.spotManager.spots[j].ticks],
						this.spotManager.spots[j].x,
						this.spotManager.spots[j].y - 50, 3);
				break;
			}
			}
		}
	}

	/**
	 * The scene slides in while stateTimer is below 32 (x = 2t reaches 62) and holds at 64 up to
	 * 96. After that it moves right by 2 px per step: t 100 gives x 72.
	 */
	private void drawRoundIntro(final Graphics graphics) {
		if (this.stateTimer < 32) {
			this.drawRoundScene(graphics, this.stateTimer << 1);
			return;
		}
		if (this.stateTimer > 96) {
			this.drawRoundScene(graphics, (this.stateTimer << 1) - 128);
			return;
		}
		this.drawRoundScene(graphics, 64);
	}

	/**
	 * x is the girl's centre, with her bottom on the screen edge. The round word sits at x - 34
	 * with the number after its width, and the star at x - 29 toggles every 3 frames.
	 */
	private void drawRoundScene(final Graphics graphics, final int x) {
		if (this.girlImage == null) {
			this.girlImage = loadImage("/round/girl.png");
		}
		graphics.drawImage(this.girlImage, x, 160, 33);
		graphics.drawImage(this.roundImage, x - 45 + 11, 32, 20);
		graphics.drawImage(this.roundNumberImage, x - 45 + 11
				+ this.roundImage.getWidth(), 32, 20);
		graphics.drawImage(this.roundStarImages[this.roundAnimTick / 3 % 2],
				x - 45 + 16, 23, 20);
		++this.roundAnimTick;
	}

	/**
	 * playerLevel shows as games played, score as won, their difference as lost and
	 * score*100/playerLevel as the rate. Example: 8 and 6 give lost 2 and rate 75. With 0 played,
	 * "00" takes the place of the division.
	 */
	private void drawStats(final Graphics graphics) {
		graphics.drawImage(this.titleImage, 64, 12, 17);
		BoxingCanvas.textRenderer.setFont(this.font2Image, 2);
		BoxingCanvas.textRenderer.drawLabel(graphics, "played:", 37, 58);
		BoxingCanvas.textRenderer.drawLabel(graphics, "won:", 37, 80);
		BoxingCanvas.textRenderer.drawLabel(graphics, "lost:", 37, 105);
		BoxingCanvas.textRenderer.drawLabel(graphics, "rate:", 37, 130);
		graphics.setColor(16777215);
		graphics.fillRect(76, 56, 30, 10);
		graphics.fillRect(76, 78, 30, 10);
		graphics.fillRect(76, 103, 30, 10);
		graphics.fillRect(76, 128, 30, 10);
		BoxingCanvas.textRenderer.setFont(this.help1Image, 2);
		BoxingCanvas.textRenderer.drawLabel(graphics, "" + this.scoreScreen.playerLevel, 66, 58);
		BoxingCanvas.textRenderer.drawLabel(graphics, "" + this.scoreScreen.score, 66, 80);
		BoxingCanvas.textRenderer.drawLabel(graphics, "" + (this.scoreScreen.playerLevel - this.scoreScreen.score), 66, 105);
		if (this.scoreScreen.playerLevel != 0) {
			BoxingCanvas.textRenderer.drawLabel(graphics, "" + this.scoreScreen.score * 100 / this.scoreScreen.playerLevel, 66, 130);
		} else {
			BoxingCanvas.textRenderer.drawLabel(graphics, "00", 66, 130);
		}
	}

	/**
	 * The replay label blinks, drawn only on even stateTimer values.
	 */
	private void drawReplayButton(final Graphics graphics) {
		graphics.drawImage(this.buttonImage, 64, 20, 17);
		if ((this.stateTimer & 0x1) == 0x0) {
			graphics.drawImage(this.replayImage, 64, 30, 17);
		}
	}

	/**
	 * Covers a 10 px frame on every edge, leaving a 108x140 window for the replay.
	 */
	private static void drawBorders(final Graphics graphics) {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, 128, 10);
		graphics.fillRect(0, 0, 10, 160);
		graphics.fillRect(0, 150, 128, 10);
		graphics.fillRect(118, 0, 10, 160);
	}

	/**
	 * Fills the screen, paints the lower half from y 80, then bg0 top-centre and bg1
	 * bottom-anchored at centerX.
	 */
	private void drawBackground(final Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 128, 160);
		graphics.setColor(16777165);
		graphics.fillRect(0, 80, 128, 80);
		graphics.drawImage(this.backgroundImages[0], 64, 0, 17);
		graphics.drawImage(this.backgroundImages[1], BoxingCanvas.centerX,
				161, 33);
	}

	/**
	 * Starts run on a new thread; each call starts another loop.
	 */
	final void startThread() {
		this.thread = new Thread(this);
		this.thread.start();
	}

	/**
	 * Digit keys map to 0..9 by their offset from KEY_NUM0. Star becomes 17, pound 18, and the
	 * listed negative codes and 1 become 10..16. Any other code gives -1, which none of this
	 * class's handlers acts on.
	 */
	private static int keyToAction(final int keyCode) {
		int action = -1;
		switch (keyCode) {
		case KEY_NUM0:
		case KEY_NUM1:
		case KEY_NUM2:
		case KEY_NUM3:
		case KEY_NUM4:
		case KEY_NUM5:
		case KEY_NUM6:
		case KEY_NUM7:
		case KEY_NUM8:
		case KEY_NUM9: {
			action = keyCode - KEY_NUM0;
			break;
		}
		case -6: {
			action = 15;
			break;
		}
		case KEY_STAR: {
			action = 17;
			break;
		}
		case -4: {
			action = 14;
			break;
		}
		case KEY_POUND: {
			action = 18;
			break;
		}
		case -2: {
			action = 12;
			break;
		}
		case -7: {
			action = 16;
			break;
		}
		case -3: {
			action = 13;
			break;
		}
		case -5: {
			action = 10;
			break;
		}
		case -1:
		case 1: {
			action = 11;
			break;
		}
		}
		return action;
	}

	/**
	 * Swaps states in three steps. First it paints state 0, which draws nothing, while it releases
	 * the images of from. Then it runs gc and loads the target's images before setting state, so
	 * paint never sees the new state without them. Leaving the loading state also starts the intro
	 * music.
	 */
	final void changeState(final int from, final int state) {
		this.state = 0;
		this.repaint();
		switch (from) {
		case 1: {
			this.loadingImage = null;
			this.stopMusic();
			this.playMusic(1);
			break;
		}
		case 2: {
			this.introImage = null;
			break;
		}
		case 23:
		case 24: {
			this.menuBackground = (this.buttonImage = null);
			break;
		}
		case 11: {
			this.gameOverImage = null;
			this.gameOverText = null;
			break;
		}
		case 26:
		case 27: {
			this.titleImage = null;
			this.lostImage = null;
			this.wonImage = null;
			break;
		}
		case 6: {
			this.selectPlayerImages = null;
			break;
		}
		case 9: {
			this.rightBloodImages = null;
			this.bloodLeftImages = null;
			break;
		}
		case 16: {
			this.countdownImages = null;
			break;
		}
		case 8:
		case 10: {
			this.roundImage = null;
			this.roundNumberImage = null;
			break;
		}
		case 3:
		case 12:
		case 19:
		case 20:
		case 21: {
			this.menuBackground = (this.buttonImage = null);
			break;
		}
		case 4:
		case 14:
		case 15: {
			this.backgroundImages = null;
			this.legImages1 = null;
			this.bodyImages1 = null;
			this.bodyImages2 = null;
			this.legImages2 = null;
			this.body70Image1 = null;
			this.body90Image1 = null;
			this.body70Image2 = null;
			this.body90Image2 = null;
			break;
		}
		case 7: {
			this.instructionImage = null;
			break;
		}
		case 13: {
			this.instructionImage = null;
			break;
		}
		}
		System.gc();
		switch (state) {
		case 27: {
			this.titleImage = loadImage("/c_title.png");
			this.lostImage = loadImage("/lost.png");
			this.wonImage = loadImage("/won.png");
			break;
		}
		case 24:
		case 23: {
			// Backgrounds are reloaded only if they were released.
			if (this.backgroundImages == null) {
				this.backgroundImages = new Image[2];
				this.backgroundImages[0] = loadImage("/bg0.png");
				this.backgroundImages[1] = loadImage("/bg1.png");
			}
			this.loadFighterImages();
			this.replayImage = loadImage("/replay.png");
			this.buttonImage = loadImage("/btn0.png");
			break;
		}
		case 3: {
			if (this.menuBackground == null) {
				this.menuBackground = loadImage("/menubg.png");
			}
			this.buttonImage = loadImage("/btn0.png");
			break;
		}
		case 6: {
			this.selectPlayerImages = new Image[4];
			for (int i = 0; i < 4; ++i) {
				this.selectPlayerImages[i] = loadImage("/choose/player" + i + ".png");
			}
			break;
		}
		case 26: {
			this.titleImage = loadImage("/c_title.png");
			this.lostImage = loadImage("/lost.png");
			this.wonImage = loadImage("/won.png");
			break;
		}
		case 4:
		case 18: {
			if (this.backgroundImages == null) {
				this.backgroundImages = new Image[2];
				this.backgroundImages[0] = loadImage("/bg0.png");
				this.backgroundImages[1] = loadImage("/bg1.png");
			}
			this.rightBloodImages = new Image[4];
			for (int j = 0; j < 4; ++j) {
				this.rightBloodImages[j] = loadImage("/blood" + j + ".png");
			}
			this.bloodLeftImages = new Image[4];
			for (int k = 0; k < 4; ++k) {
				this.bloodLeftImages[k] = loadImage("/blood" + k + ".png");
			}
			this.loadFighterImages();
			break;
		}
		case 13: {
			this.instructionImage = loadImage("/instruction.png");
			this.menuBackground = loadImage("/menubg.png");
			break;
		}
		case 16: {
			this.countdownImages = new Image[10];
			for (int l = 0; l < 10; ++l) {
				this.countdownImages[l] = loadImage("/countdown/" + l + ".png");
			}
			break;
		}
		// No break: entering state 25 drops the replay art, then falls into the release of all
		// fight images shared with state 11.
		case 25: {
			this.replayImage = null;
			this.buttonImage = null;
		}
		case 11: {
			this.releaseImages();
			System.gc();
			break;
		}
		case 12:
		case 19:
		case 20:
		case 21: {
			if (this.menuBackground == null) {
				this.menuBackground = loadImage("/menubg.png");
			}
			break;
		}
		case 8:
		case 10: {
			if (this.backgroundImages == null) {
				this.backgroundImages = new Image[2];
				this.backgroundImages[0] = loadImage("/bg0.png");
				this.backgroundImages[1] = loadImage("/bg1.png");
			}
			if (this.roundImage == null) {
				this.roundImage = loadImage("/round/round.png");
			}
			if (this.roundNumberImage == null) {
				this.roundNumberImage = loadImage("/round/" + (this.context.gameThread.round + 1) + ".png");
			}
			// Star frames are reloaded on every entry into a round state.
			this.roundStarImages = new Image[2];
			for (int i = 0; i < this.roundStarImages.length; ++i) {
				this.roundStarImages[i] = loadImage("/round/star_" + i + ".png");
			}
			// Same null-guarded loads as loadFighterImages, run inline for the round states.
			if (this.legImages1 == null) {
				this.legImages1 = new Image[4];
				this.legImages1[0] = loadImage("/p" + Player2.player1Fighter + "/leg0.png");
				this.legImages1[1] = loadImage("/p" + Player2.player1Fighter + "/leg1.png");
				this.legImages1[2] = loadImage("/p" + Player2.player1Fighter + "/leg2.png");
				this.legImages1[3] = loadImage("/p" + Player2.player1Fighter + "/leg3.png");
			}
			if (this.legImages2 == null) {
				this.legImages2 = new Image[4];
				this.legImages2[0] = loadImage("/p" + Player2.player2Fighter + "/leg0.png");
				this.legImages2[1] = loadImage("/p" + Player2.player2Fighter + "/leg1.png");
				this.legImages2[2] = loadImage("/p" + Player2.player2Fighter + "/leg2.png");
				this.legImages2[3] = loadImage("/p" + Player2.player2Fighter + "/leg3.png");
			}
			if (this.bodyImages1 == null) {
				this.bodyImages1 = new Image[15];
				for (int i = 1; i < 15; ++i) {
					this.bodyImages1[i] = loadImage("/p" + Player2.player1Fighter + "/body" + i + ".png");
				}
			}
			if (this.bodyImages2 == null) {
				this.bodyImages2 = new Image[15];
				for (int i = 1; i < 15; ++i) {
					this.bodyImages2[i] = loadImage("/p" + Player2.player2Fighter + "/body" + i + ".png");
				}
				break;
			}
			break;
		}
		case 7: {
			this.instructionImage = loadImage("/instruction.png");
			break;
		}
		}
		this.state = state;
	}

	/**
	 * Does nothing when sound is off or for track 0. Any failure while creating or starting a
	 * player is ignored and leaves that track silent.
	 */
	final void playMusic(final int track) {
		if (MenuScreen.soundOn) {
			try {
				switch (track) {
				case 0: {
					return;
				}
				case 1: {
					// stopMusic is called twice before every track. Each track gets a freshly
					// created player, the old one closed, and volume is set at 20 per
					// MenuScreen.volume step.
					this.stopMusic();
					this.stopMusic();
					if (this.introPlayer != null) {
						this.introPlayer.close();
					}
					this.introPlayer = Manager.createPlayer(this.getClass()
							.getResourceAsStream("/intro.mid"), "audio/midi");
					this.introPlayer.prefetch();
					this.introPlayer.realize();
					this.introPlayer.setLoopCount(-1);
					this.introPlayer.prefetch();
					this.introPlayer.realize();
					final VolumeControl volumeControl = (VolumeControl) this.introPlayer
							.getControl("VolumeControl");
					volumeControl.setLevel(20 * MenuScreen.volume);
					this.introPlayer.setLoopCount(-1);
					this.introPlayer.start();
					break;
				}
				case 3: {
					this.stopMusic();
					this.stopMusic();
					if (this.roundPlayer != null) {
						this.roundPlayer.close();
					}
					this.roundPlayer = Manager.createPlayer(this.getClass()
							.getResourceAsStream("/round.mid"), "audio/midi");
					this.roundPlayer.prefetch();
					this.roundPlayer.realize();
					final VolumeControl volumeControl = (VolumeControl) this.roundPlayer
							.getControl("VolumeControl");
					volumeControl.setLevel(20 * MenuScreen.volume);
					this.roundPlayer.start();
					break;
				}
				case 2: {
					this.stopMusic();
					this.stopMusic();
					if (this.punchPlayer != null) {
						this.punchPlayer.close();
					}
					this.punchPlayer = Manager.createPlayer(this.getClass()
							.getResourceAsStream("/punch.mid"), "audio/midi");
					this.punchPlayer.prefetch();
					this.punchPlayer.realize();
					final VolumeControl volumeControl = (VolumeControl) this.punchPlayer
							.getControl("VolumeControl");
					volumeControl.setLevel(20 * MenuScreen.volume);
					this.punchPlayer.start();
					break;
				}
				}
				return;
			} catch (Exception ex2) {
				return;
			}
		}
	}

	/**
	 * All six calls share one try, so an exception from one player, or a null player, ends the
	 * sequence there and is ignored.
	 */
	final void stopMusic() {
		try {
			this.introPlayer.stop();
			this.introPlayer.deallocate();
			this.punchPlayer.stop();
			this.punchPlayer.deallocate();
			this.roundPlayer.stop();
			this.roundPlayer.deallocate();
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds 26 letters and, for each letter, a country list ending in 'other'; two letters have
	 * only 'other'. frameIndex and frameCount index these lists. It sets state 5 directly,
	 * bypassing changeState.
	 */
	final void initCountrySelect() {
		final Assets assets = this.countrySelect;
		assets.controller = this.context;
		assets.labels = new String[] { "a", "b", "c", "d", "e", "f", "g", "h",
				"i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
				"v", "w", "x", "y", "z" };
		assets.labelTable = new String[][] {
				{ "Algeria", "Argentina", "Armenia", "Australia", "Austria",
						"Azerbaijan", "other" },
				{ "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia",
						"Botswana", "Brazil", "Brunei", "Bulgaria", "other" },
				{ "Cambodia", "Canada", "Chile", "China", "Colombia",
						"Croatia", "Cuba", "Cyprus", "Czech Republic", "other" },
				{ "Denmark", "other" },
				{ "Ecuador", "Egypt", "Estonia", "Ethiopia", "other" },
				{ "Finland", "France", "other" },
				{ "Germany", "Ghana", "Greece", "other" },
				{ "Hong Kong", "Hungary", "other" },
				{ "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy",
						"other" },
				{ "Jamaica", "Japan", "Jordan", "other" },
				{ "Kazakhstan", "Kenya", "Kuwait", "other" },
				{ "Latvia", "Lebanon", "Libya", "Lithuania", "other" },
				{ "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico",
						"Morocco", "other" },
				{ "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria",
						"Norway", "other" },
				{ "Oman", "other" },
				{ "Pakistan", "Paraguay", "Peru", "Philippines", "Poland",
						"Portugal", "other" },
				{ "Qatar", "other" },
				{ "Romania", "Russia", "other" },
				{ "Saudi Arabia", "Serbia", "Singapore", "Slovakia",
						"Slovenia", "South Africa", "Spain", "Sri Lanka",
						"Sweden", "Switzerland", "Syria", "other" },
				{ "Taiwan", "Tanzania", "Thailand", "Turkey", "other" },
				{ "Uganda", "Ukraine", "United Arab Emirates",
						"United Kingdom", "United States", "Uruguay", "other" },
				{ "Venezuela", "Vietnam", "other" }, { "other" }, { "other" },
				{ "Yemen", "other" }, { "Zambia", "Zimbabwe", "other" } };
		// A missing arrow image leaves its slot null, since the IOException is ignored.
		assets.frames = new Image[2];
		try {
			assets.frames[0] = Image.createImage("/text/p0.png");
			assets.frames[1] = Image.createImage("/text/p1.png");
		} catch (IOException ex) {
		}
		assets.backgroundImage = this.fontImage;
		assets.iconImage = this.menu3Image;
		this.state = 5;
	}

	/**
	 * Returns null for a missing resource and prints its path, so callers that draw without a null
	 * check depend on the file being present.
	 */
	static Image loadImage(final String s) {
		try {
			return Image.createImage(s);
		} catch (IOException ex) {
			System.out.println(s);
			return null;
		}
	}

	/**
	 * Drops every fight image so the next fight reloads them for the fighters then chosen.
	 */
	private void releaseImages() {
		this.rightBloodImages = null;
		this.bloodLeftImages = null;
		this.backgroundImages = null;
		this.bodyImages1 = null;
		this.bodyImages2 = null;
		this.legImages1 = null;
		this.legImages2 = null;
		this.body70Image1 = null;
		this.body90Image1 = null;
		this.body70Image2 = null;
		this.body90Image2 = null;
	}

	/**
	 * Loads leg and body frames for both fighters only where the array is still null, so calling
	 * it repeatedly is cheap. Player2.player1Fighter and player2Fighter pick the "/pN" folders and
	 * must be set before this runs.
	 */
	private void loadFighterImages() {
		if (this.legImages1 == null) {
			this.legImages1 = new Image[4];
			this.legImages1[0] = loadImage("/p" + Player2.player1Fighter + "/leg0.png");
			this.legImages1[1] = loadImage("/p" + Player2.player1Fighter + "/leg1.png");
			this.legImages1[2] = loadImage("/p" + Player2.player1Fighter + "/leg2.png");
			this.legImages1[3] = loadImage("/p" + Player2.player1Fighter + "/leg3.png");
		}
		if (this.legImages2 == null) {
			this.legImages2 = new Image[4];
			this.legImages2[0] = loadImage("/p" + Player2.player2Fighter + "/leg0.png");
			this.legImages2[1] = loadImage("/p" + Player2.player2Fighter + "/leg1.png");
			this.legImages2[2] = loadImage("/p" + Player2.player2Fighter + "/leg2.png");
			this.legImages2[3] = loadImage("/p" + Player2.player2Fighter + "/leg3.png");
		}
		// Body arrays have 15 slots but load only 1..14, so slot 0 stays null; body0 is used only
		// on the selection screens.
		if (this.bodyImages1 == null) {
			this.bodyImages1 = new Image[15];
			for (int i = 1; i < 15; ++i) {
				this.bodyImages1[i] = loadImage("/p" + Player2.player1Fighter + "/body" + i + ".png");
			}
		}
		if (this.bodyImages2 == null) {
			this.bodyImages2 = new Image[15];
			for (int j = 1; j < 15; ++j) {
				this.bodyImages2[j] = loadImage("/p" + Player2.player2Fighter + "/body" + j + ".png");
			}
		}
	}
}
