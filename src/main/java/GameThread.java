/*
 * Runs the boxing match as a background loop that wakes every 80 ms, reads the shared BoxingCanvas
 * state and advances it. It moves timers, fighters, the computer opponent, hit detection, blood
 * markers and spots, then calls changeState to move between phases. All state lives on the canvas
 * captured at construction. During play (state 4) each tick updates both fighters and lets the
 * computer act for the side playerFirst leaves to it. It then resolves hits both ways and counts
 * the round clock down. While the canvas pauseFlag is set, the loop only sleeps.
 */
import java.util.Random;

public final class GameThread extends Thread {
	private BoxingCanvas game;
	boolean running = true;
	private Random random = new Random();
	/**
	 * When true the human controls player2 and the computer drives player1; when false the roles
	 * swap.
	 */
	public static boolean playerFirst = true;
	int round = 0;
	/**
	 * Round clock. Play subtracts 60 per tick, so 30000 lasts 500 ticks, at least 40 s given the
	 * 80 ms sleep.
	 */
	int timer = 30000;

	/**
	 * Restores the first-round clock and round count and sets both blood markers to -1. countLimit
	 * drops to 0, so state 16 ends on its first tick.
	 */
	final void resetRound() {
		round = 0;
		timer = 30000;
		countLimit = 0;
		this.game.leftBloodState = -1;
		this.game.rightBloodState = -1;
	}
	/**
	 * Value that state 16 counts stateTimer up to, in steps of 90.
	 */
	int countLimit = 0;

	public GameThread() {
		game = GameMIDlet.fightCanvas;
	}

	public final void run() {
		// Null when the canvas did not exist yet at construction, in which case the thread does
		// nothing.
		if (this.game == null) {
			return;
		}
		while (this.running) {
			// While paused the loop still sleeps each pass, so resuming takes effect within one 80
			// ms tick.
			if (!this.game.pauseFlag) {
				switch (this.game.state) {
				case 1:
					this.game.stateTimer++;
					// State 1 moves on to 2 after 20 ticks, about 1.6 s.
					if (this.game.stateTimer == 20) {
						this.game.stateTimer = 0;
						this.game.changeState(1, 2);
					}
					break;
				case 4:
					if (this.timer > 0) {
						this.game.player1.update();
						this.game.player2.update();
						if (playerFirst) {
							// Here the human is player2. If the computer's player1 sits in state 7
							// or 8 while player2 is in state 0–2, it is returned to idle before
							// choosing again.
							tryCounter(this.game.player2, this.game.player1);
							// the computer moves player1 only while player2 is in a neutral stance
							switch (this.game.player2.state) {
							case 0:
							case 1:
							case 2: {
								// At bucket 0 the computer picks a basic move, key 4 or a special
								// with equal chance. Buckets 1–2 add key 6 as a fourth choice.
								// Buckets 3–4 always press 6.
								switch (distanceBucket()) {
								default:
									break;
								case 0:
									switch (randomInt(3)) {
									default:
										break;
									case 0:
										chooseMove(this.game.player1);
										break;
									case 1:
										this.game.player1.onKeyPressed(4);
										break;
									case 2:
										chooseSpecial(this.game.player1);
										break;
									}
									break;
								case 1:
								case 2:
									switch (randomInt(4)) {
									default:
										break;
									case 0:
										chooseMove(this.game.player1);
										break;
									case 1:
										this.game.player1.onKeyPressed(4);
										break;
									case 2:
										chooseSpecial(this.game.player1);
										break;
									case 3:
										this.game.player1.onKeyPressed(6);
										break;
									}
									break;
								case 3:
								case 4:
									this.game.player1.onKeyPressed(6);
									break;
								}
								break;
							}
							default:
								break;
							}
						} else {
							tryCounter(this.game.player1, this.game.player2);
							// the computer moves player2 only while player1 is in a neutral stance
							switch (this.game.player1.state) {
							case 0:
							case 1:
							case 2: {
								// Same choice as for player1, with keys 4 and 6 swapped.
								switch (distanceBucket()) {
								default:
									break;
								case 0:
									switch (randomInt(3)) {
									default:
										break;
									case 0:
										chooseMove(this.game.player2);
										break;
									case 1:
										this.game.player2.onKeyPressed(6);
										break;
									case 2:
										chooseSpecial(this.game.player2);
										break;
									}
									break;
								case 1:
								case 2:
									switch (randomInt(4)) {
									default:
										break;
									case 0:
										chooseMove(this.game.player2);
										break;
									case 1:
										this.game.player2.onKeyPressed(6);
										break;
									case 2:
										chooseSpecial(this.game.player2);
										break;
									case 3:
										this.game.player2.onKeyPressed(4);
										break;
									}
									break;
								case 3:
								case 4:
									this.game.player2.onKeyPressed(4);
									break;
								}
								break;
							}
							default:
								break;
							}
						}

						// Markers age before hits are resolved, so a marker set this tick is not
						// advanced until the next tick.
						stepLeftBlood();
						stepRightBlood();

						// Both directions are checked every tick, so both fighters can land in the
						// same tick. The fighter constant picks each attacker's entry in the
						// damage tables.
						resolveHit(this.game.player1, this.game.player2, Player2.player1Fighter);
						resolveHit(this.game.player2, this.game.player1, Player2.player2Fighter);

						this.game.spotManager.update();
						this.timer -= 60;
					} else {
						// Clock ran out: restart music track 3 and go to the round-end state 9.
						this.game.stopMusic();
						this.game.stopMusic();
						this.game.playMusic(3);
						this.game.changeState(0, 9);
						System.out.println("1111");
					}
					break;
				case 6:
					this.game.stateTimer++;
					break;
				case 8:
					this.game.player1.update();
					this.game.player2.update();
					// State 8 keeps both fighters animating while stateTimer climbs by 5 up to
					// 160, then play begins in state 4.
					if (this.game.stateTimer < 160) {
						this.game.stateTimer += 5;
						// restart the music once, partway through
						if (this.game.stateTimer > 96 && this.game.stateTimer <= 101) {
							this.game.stopMusic();
							this.game.stopMusic();
							this.game.playMusic(3);
						}
						break;
					}
					this.game.stateTimer = 0;
					this.game.changeState(8, 4);
					break;
				case 9:
					if (this.game.stateTimer < 128) {
						this.game.stateTimer += 10;
						break;
					}
					// Up to eight more rounds follow. Each reset refills both fighters to 160
					// energy and sets a shorter clock of 10000, about 167 ticks. After the eighth,
					// the match goes to state 11.
					if (this.round < 8) {
						this.round++;
						this.game.player2.reset();
						this.game.player1.reset();
						this.game.player1.energy = 160;
						this.game.player2.energy = 160;
						this.game.rightBloodState = -1;
						this.game.leftBloodState = -1;
						this.timer = 10000;
						this.game.stateTimer = 0;
						this.game.changeState(9, 10);
						// Set after changeState, so state 10 always starts at -64. Stepping by 5,
						// it hits 101 after 33 ticks, its only value in the music window, and
						// passes 128 at 131 after 39 ticks.
						this.game.stateTimer = -64;
						break;
					}
					this.game.stateTimer = 0;
					this.game.changeState(9, 11);
					break;
				case 10:
					if (this.game.stateTimer < 128) {
						this.game.stateTimer += 5;
						// restart the music once, partway through
						if (this.game.stateTimer > 96 && this.game.stateTimer <= 101) {
							this.game.stopMusic();
							this.game.stopMusic();
							this.game.playMusic(3);
						}
					} else {
						this.game.stateTimer = 0;
						this.game.changeState(10, 4);
					}
					break;
				case 11:
					// State 11 only counts up, capped near 9999, for whatever reads it.
					if (this.game.stateTimer < 9999) {
						this.game.stateTimer += 10;
					}
					break;
				case 14:
				case 15:
					// State 15 animates player1 and state 14 animates player2. Both go to state 16
					// on the seventh tick, after stateTimer counts 0 to 6.
					if (this.game.state == 15) {
						this.game.player1.update();
					} else {
						this.game.player2.update();
					}
					stepLeftBlood();
					stepRightBlood();
					this.game.spotManager.update();
					if (this.game.stateTimer < 6) {
						this.game.stateTimer++;
					} else {
						this.game.changeState(14, 16);
						this.game.stateTimer = 0;
					}
					break;
				case 16:
					if (this.game.stateTimer < countLimit) {
						// The short cast wraps any value past 32767.
						this.game.stateTimer=(short)(this.game.stateTimer+90);
					} else {
						this.game.changeState(16, 17);
						this.game.stateTimer = 0;
					}
					break;
				case 17:
					if (this.game.stateTimer < 128) {
						this.game.stateTimer += 10;
						break;
					}
					this.game.stateTimer = 0;
					// After the 128 wait, a fighter at zero energy ends the match in state 11.
					// Otherwise both fighters are reset with fresh energy and the next round opens
					// via state 18.
					if (this.game.player1.energy <= 0) {
						this.game.changeState(17, 11);
						break;
					}
					if (this.game.player2.energy <= 0) {
						this.game.changeState(17, 11);
						break;
					}
					this.game.player2.reset();
					this.game.player1.reset();
					this.game.player1.resetEnergy();
					this.game.player2.resetEnergy();
					this.game.changeState(17, 18);
					break;
				case 18:
					if (this.game.stateTimer < 128) {
						this.game.stateTimer += 10;
						break;
					}
					this.game.stateTimer = 0;
					this.game.changeState(18, 4);
					break;
				case 22:
					this.game.stateTimer = 0;
					// Shifts scrollOffset by 64 plus opponentX when player1 has more energy,
					// otherwise by playerX (ties included), and clamps it to -194..0. For example,
					// offset 0 with opponentX 40 becomes -104.
					if (game.player1.energy > game.player2.energy) {
						this.game.scrollOffset -= this.game.opponentX + 64;
						if (this.game.scrollOffset < -194) {
							this.game.scrollOffset = -194;
						}
						if (this.game.scrollOffset > 0) {
							this.game.scrollOffset = 0;
						}
						this.game.changeState(22, 24);
						break;
					}
					this.game.scrollOffset -= this.game.playerX + 64;
					if (this.game.scrollOffset < -194) {
						this.game.scrollOffset = -194;
					}
					if (this.game.scrollOffset > 0) {
						this.game.scrollOffset = 0;
					}
					this.game.changeState(22, 23);
					break;
				case 25:
					if (this.game.stateTimer < 128) {
						this.game.stateTimer += 10;
						break;
					}
					this.game.stateTimer = 0;
					this.game.changeState(25, 26);
					break;
				default:
					break;
				}
			}
			try {
				// The fixed sleep sets the game speed; each tick takes at least 80 ms.
				Thread.sleep(80L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Presses key 5, 1, 2 or 3, each a quarter of the time.
	 */
	private void chooseMove(Player2 player) {
		switch (randomInt(4)) {
		case 0:
			player.onKeyPressed(5);
			break;
		case 1:
			player.onKeyPressed(1);
			break;
		case 2:
			player.onKeyPressed(2);
			break;
		case 3:
			player.onKeyPressed(3);
			break;
		}
	}

	/**
	 * Presses key 7 or 9, each half the time.
	 */
	private void chooseSpecial(Player2 player) {
		switch (randomInt(2)) {
		case 0:
			player.onKeyPressed(7);
			break;
		case 1:
			player.onKeyPressed(9);
			break;
		}
	}

	/**
	 * Sends the computer fighter back to idle when it is in state 7 or 8 while the human is in
	 * state 0, 1 or 2.
	 */
	private static void tryCounter(Player2 human, Player2 computer) {
		if ((computer.state == 7) || (computer.state == 8)) {
			if ((human.state == 0) || (human.state == 1) || (human.state == 2)) {
				computer.idle();
			}
		}
	}

	/**
	 * Maps the gap between fighters to a bucket: up to 60 gives 0, 61–64 gives 2, 65–80 gives 3
	 * and above 80 gives 4. For example, a gap of 70 yields 3.
	 */
	private int distanceBucket() {
		int i = Math.abs(this.game.player1.position - this.game.player2.position);
		int j = -1;
		if (i <= 60) {
			j = 0;
		} else if (i <= 53) {
			j = 1;
		} else if (i <= 64) {
			j = 2;
		} else if (i <= 80) {
			j = 3;
		} else if (i > 80) {
			j = 4;
		}
		return j;
	}

	/**
	 * Takes the absolute value of a random int modulo bound, giving 0 to bound-1.
	 */
	private int randomInt(int bound) {
		return Math.abs(this.random.nextInt()) % bound;
	}

	/**
	 * Lands a hit only on the attacker's striking frames when the gap is within that punch's
	 * reach. Frame 3 reaches 58, frame 4 reaches 48, frame 6 (low) reaches 58 and frame 8 reaches
	 * 60. The defender must not be in state 9, or state 10 for the low punch. Damage comes from
	 * index moveId-1, so moveId is 1-based.
	 */
	private void resolveHit(Player2 attacker, Player2 defender, int moveId) {
		int distanceCheck;
		switch (attacker.animFrame) {
		case 3:
			distanceCheck = Math.abs(defender.position - attacker.position);
			if (distanceCheck <= 58 && defender.state != 9) {
				defender.takeHit();
				defender.energy -= Player2.hookDamage[(moveId - 1)];
				System.out.println((new StringBuffer()).append("id=").append(moveId - 1).append(" 勾拳=").append(Player2.hookDamage[moveId - 1]).toString());
				switch (attacker.playerId) {
				case 1:
					// Player 1's markers go to the right of the attacker and player 2's to the
					// left, with different marker states per side.
					this.game.leftBloodX = attacker.posX + 48;
					this.game.leftBloodState = 1;
					this.game.rightBloodX = defender.posX - 5;
					this.game.rightBloodState = 2;
					break;
				case 2:
					this.game.leftBloodX = attacker.posX - 48;
					this.game.leftBloodState = 0;
					this.game.rightBloodX = defender.posX + 5;
					this.game.rightBloodState = 0;
					break;
				}
				// Marker heights are fixed per punch: 85 for the hook, 94 for the straight, 115
				// for the low and 93 for the side punch.
				this.game.leftBloodY = 85;
				this.game.rightBloodY = 87;
				return;
			}
			break;
		case 4:
			distanceCheck = Math.abs(defender.position - attacker.position);
			if (distanceCheck <= 48 && defender.state != 9) {
				defender.takeHit();
				defender.energy -= Player2.straightDamage[(moveId - 1)];
				System.out.println((new StringBuffer()).append("id=").append(moveId - 1).append(" 直拳=").append(Player2.straightDamage[moveId - 1]).toString());
				switch (attacker.playerId) {
				case 1:
					this.game.leftBloodX = attacker.posX + 35;
					this.game.leftBloodState = 1;
					this.game.rightBloodX = defender.posX - 5;
					this.game.rightBloodState = 2;
					break;
				case 2:
					this.game.leftBloodX = attacker.posX - 35;
					this.game.leftBloodState = 0;
					this.game.rightBloodX = defender.posX + 5;
					this.game.rightBloodState = 0;
					break;
				}
				this.game.leftBloodY = 94;
				this.game.rightBloodY = 87;
				return;
			}
			break;
		case 6:
			distanceCheck = Math.abs(defender.position - attacker.position);
			if (distanceCheck <= 58 && defender.state != 10) {
				// The low hit at frame 6 calls takeLowHit and sets only the left marker; the right
				// marker keeps its previous state.
				defender.takeLowHit();
				defender.energy -= Player2.lowPunchDamage[(moveId - 1)];
				System.out.println((new StringBuffer()).append("id=").append(moveId - 1).append(" 蹲拳=").append(Player2.lowPunchDamage[moveId - 1]).toString());
				switch (attacker.playerId) {
				case 1:
					this.game.leftBloodX = attacker.posX + 52;
					this.game.leftBloodState = 1;
					break;
				case 2:
					this.game.leftBloodX = attacker.posX - 52;
					this.game.leftBloodState = 0;
					break;
				}
				this.game.leftBloodY = 115;
				return;
			}
			break;
		case 8:
			distanceCheck = Math.abs(defender.position - attacker.position);
			if (distanceCheck <= 60 && defender.state != 9) {
				defender.takeHit();
				defender.energy -= Player2.sidePunchDamage[(moveId - 1)];
				System.out.println((new StringBuffer()).append("id=").append(moveId - 1).append(" 侧拳=").append(Player2.sidePunchDamage[moveId - 1]).toString());
				switch (attacker.playerId) {
				case 1:
					this.game.leftBloodX = attacker.posX + 48;
					this.game.leftBloodState = 1;
					this.game.rightBloodX = defender.posX - 5;
					this.game.rightBloodState = 2;
					break;
				case 2:
					this.game.leftBloodX = attacker.posX - 48;
					this.game.leftBloodState = 0;
					this.game.rightBloodX = defender.posX + 5;
					this.game.rightBloodState = 0;
					break;
				}
				this.game.leftBloodY = 93;
				this.game.rightBloodY = 87;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Ages the left marker: states 0 and 1 become 2, and 2 becomes -1, so a hit marker lasts two
	 * ticks.
	 */
	private void stepLeftBlood() {
		switch (this.game.leftBloodState) {
		case 0:
		case 1:
			this.game.leftBloodState = 2;
			break;
		case 2:
			this.game.leftBloodState = -1;
		}
	}

	/**
	 * Ages the right marker through 0 to 1 or 2 to 3, then to -1, two ticks either way.
	 */
	private void stepRightBlood() {
		switch (this.game.rightBloodState) {
		case 0:
			this.game.rightBloodState = 1;
			break;
		case 2:
			this.game.rightBloodState = 3;
			break;
		case 1:
		case 3:
			this.game.rightBloodState = -1;
		}
	}
}
