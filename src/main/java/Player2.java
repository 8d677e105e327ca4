/**
 * One fighter, identified by playerId 1 or 2, driven one tick at a time by update. Key presses
 * pick a state, and update advances that state's animation on stateTimer; walking states move the
 * fighter through GameController.scrollBy, which enforces range and spacing. update also watches
 * energy: crossing each lower band starts a knockdown through the controller and flags a refill
 * for resetEnergy, and reaching zero records the round on the canvas score screen. The static
 * fighter numbers and tables are shared by both instances.
 */
public final class Player2
{
    private GameController controller;

    /**
     * GameController.scrollBy keeps this within 0..128 and keeps player2 at least 40 above
     * player1.
     */
    int position;

    int posX;

    int charge;

    /**
     * 0 idle, 1 and 2 walking toward lower and higher position, 3-8 actions started by keys, and 9
     * and 10 hit reactions.
     */
    int state;

    /**
     * Frame picked by update. Frame 1 is the neutral pose that starts and ends most action
     * sequences.
     */
    int animFrame;

    /**
     * onKeyReleased acts only when the released code matches this.
     */
    private int lastCommand;

    int energy;


    int playerId; //角色编号

    private int stateTimer; // 当前状态已持续的帧数

    /**
     * One-based fighter numbers: walkSteps is read at index fighter - 1. Being static, they apply
     * to both instances.
     */
    public static int player1Fighter=3;
    public static int player2Fighter=6;
    private static byte[] walkSteps  = { 12, 8, 8, 8, 12, 8, 4, 4 };


    public static final byte[] lowPunchDamage  = { 4, 5, 5, 5, 5, 5, 10, 5 };

    public static final byte[] straightDamage  = { 3, 3, 3, 5, 5, 3, 10, 3 };

    public static final byte[] sidePunchDamage  = { 4, 8, 8, 4, 4, 4, 4, 12 };

    public static final byte[] hookDamage  = { 4, 4, 7, 7, 4, 12, 7, 7 };

    public static final byte[] cardOrder = {0, 4, 1, 5, 6, 2, 7, 3 };
    /**
     * Set at each energy-band change so that resetEnergy refills energy once.
     */
    private boolean needsReset;
    /**
     * Energy band reached: 0 at start, then 1 below 106 and 2 below 53. GameController.resetGame
     * sets it back to 0.
     */
    int phase;

    /**
     * Energy is set here because reset() does not touch it.
     */
    Player2(int player)
    {
        needsReset  = false;
        phase  = 0;
        playerId  = player;
        energy  = 160;
        reset();
    }

    /**
     * Puts the fighter back at its start position and into idle. Player 1 starts at 20 and player
     * 2 at 108, so they begin 88 apart, above the 40 minimum gap that GameController enforces. Any
     * other id leaves position unchanged.
     */
    final void reset()
    {
        switch(playerId)
        {
            case 1: // '\001'
                position  = 20;
                break;

            case 2: // '\002'
            {
                position  = 108;
                break;
            }
        }

        stateTimer  = 0;
        animFrame  = 1;
        state  = 0;
    }

    final void setController(GameController controller1)
    {
        controller  = controller1;
    }

    final void update()
    {
        // The timer is incremented before it is read. After a timer reset, step 0 of an action
        // (timer >> 1) lasts one tick (timer 1), and each later step lasts two.
        stateTimer++;
        int i;
        switch (this.state) {
            case 0:
                // Idle alternates frames 0 and 1 every 4 ticks; walking alternates every 2.
                this.animFrame = (this.stateTimer >> 2 & 1);
                break;
            case 1:
                this.animFrame = (this.stateTimer >> 1 & 1);
                // Player 1 moves by walkSteps[player1Fighter - 1] and player 2 by
                // walkSteps[player2Fighter - 1], which is 8 for each with the current values. State 1
                // moves toward lower position, and scrollBy cancels the step if it is blocked.
                this.controller.scrollBy(this.playerId, -(this.playerId == 1 ? walkSteps[(player1Fighter - 1)] : walkSteps[(player2Fighter - 1)]));
                break;
            case 2:
                this.animFrame = (this.stateTimer >> 1 & 1);
                // Same step size as state 1, toward higher position.
                this.controller.scrollBy(this.playerId, this.playerId == 1 ? walkSteps[(player1Fighter - 1)] : walkSteps[(player2Fighter - 1)]);
                break;
            case 3:
                 // Frames 2, 3, 3, 2, 1 at timers 1, 2-5, 6-7 and 8-9, then back to idle at timer
                 // 10.
                 i = this.stateTimer >> 1;
                switch (i) {
                    case 0:
                        this.animFrame = 2;
                        break;
                    case 1:
                    case 2:
                        this.animFrame = 3;
                        break;
                    case 3:
                        this.animFrame = 2;
                        break;
                    case 4:
                        this.animFrame = 1;
                        break;
                    case 5:
                        this.state = 0;
                        break;
                }
                break;
            case 4:
                // Frames 1, 4, 4, 1, then idle at timer 8.
                i = this.stateTimer >> 1;
                switch (i) {
                    case 0:
                        this.animFrame = 1;
                        break;
                    case 1:
                    case 2:
                        this.animFrame = 4;
                        break;
                    case 3:
                        this.animFrame = 1;
                        break;
                    case 4:
                        this.state = 0;
                        break;
                }
                break;
            case 5:
                // Frames 5, 5, 6, 6, 5, 1, then idle at timer 12.
                i = this.stateTimer >> 1;
                switch (i) {
                    case 0:
                    case 1:
                        this.animFrame = 5;
                        break;
                    case 2:
                    case 3:
                        this.animFrame = 6;
                        break;
                    case 4:
                        this.animFrame = 5;
                        break;
                    case 5:
                        this.animFrame = 1;
                        break;
                    case 6:
                        this.state = 0;
                        break;
                }
                break;
            case 6:
                // Frames 7, 8, 8, 7, 1, then idle at timer 10.
                i = this.stateTimer >> 1;
                switch (i) {
                    case 0:
                        this.animFrame = 7;
                        break;
                    case 1:
                    case 2:
                        this.animFrame = 8;
                        break;
                    case 3:
                        this.animFrame = 7;
                        break;
                    case 4:
                        this.animFrame = 1;
                        break;
                    case 5:
                        this.state = 0;
                        break;
                }
                break;
            case 7:
                // States 7 and 8 show frame 1, then frame 9 or 10 from timer 2 onward. They have
                // no step back to idle, so they hold until onKeyPressed ends them.
                i = this.stateTimer >> 1;
                switch (i) {
                    case 0:
                        this.animFrame = 1;
                        break;
                    case 1:
                        this.animFrame = 9;
                        break;
                }
                break;
            case 8:
                i = this.stateTimer >> 1;
                switch (i) {
                    case 0:
                        this.animFrame = 1;
                        break;
                    case 1:
                        this.animFrame = 10;
                        break;
                }
                break;
            case 9:
                // Hit reaction: frames 11, 12, 11, 1, then idle at timer 8. State 10 does the same
                // with frames 13 and 14.
                i = this.stateTimer >> 1;
                switch (i) {
                    case 0:
                        this.animFrame = 11;
                        break;
                    case 1:
                        this.animFrame = 12;
                        break;
                    case 2:
                        this.animFrame = 11;
                        break;
                    case 3:
                        this.animFrame = 1;
                        break;
                    case 4:
                        this.state = 0;
                        break;
                }
                break;
            case 10:
                i = this.stateTimer >> 1;
                switch (i) {
                    case 0:
                        this.animFrame = 13;
                        break;
                    case 1:
                        this.animFrame = 14;
                        break;
                    case 2:
                        this.animFrame = 13;
                        break;
                    case 3:
                        this.animFrame = 1;
                        break;
                    case 4:
                        this.state = 0;
                }
                break;

        }


        // The thresholds 106 and 53 are about two thirds and one third of the starting 160. Phase
        // advances at each crossing, so each crossing triggers once, with countLimit 2000 and then
        // 7000.
        switch(phase)
        {
            case 0: // '\0'
                if(energy < 106)
                {
                    needsReset  = true;
                    phase = 1;
                    controller.gameThread.countLimit  = 2000;
                    controller.startKnockdown(playerId);
                }
                break;

            case 1: // '\001'
                if(energy < 53)
                {
                    needsReset  = true;
                    phase = 2;
                    controller.gameThread.countLimit  = 7000;
                    controller.startKnockdown(playerId);
                }
                break;
        }
        // At zero energy, the round is counted. GameThread.playerFirst decides which player id
        // sets playerWon true and adds a win. playerLevel (played) is incremented in every case.
        if(energy<= 0)
        {
            // With playerFirst true, player 1 reaching zero sets playerWon true and adds to score,
            // while player 2 reaching zero sets it false.
            if(GameThread.playerFirst)
            {
                if(playerId != 1)
                    controller.game.playerWon  = false;
                else
                {
                    controller.game.playerWon  = true;
                    controller.game.scoreScreen.score++;
                }
            }
            else
            if(playerId == 1)
                controller.game.playerWon  = false;
            else
            {
                controller.game.playerWon  = true;
                controller.game.scoreScreen.score++;
            }
            controller.game.scoreScreen.playerLevel++;
            controller.gameThread.countLimit  = 8000;
            controller.startKnockdown(playerId);
        }
    }

    /**
     * stateTimer is left alone, so the idle frame toggle continues from the current count.
     */
    final void idle()
    {
        state  = 0;
        animFrame  = 1;
    }

    /**
     * The timer restarts so that state 9 plays from its first step, and sound 2 is played.
     */
    final void takeHit()
    {
        animFrame  = 11;
        state  = 9;
        stateTimer  = 0;
        controller.game.playMusic(2);
    }

    /**
     * As takeHit, but starting the state 10 sequence at frame 13.
     */
    final void takeLowHit()
    {
        animFrame  = 13;
        state  = 10;
        stateTimer  = 0;
        controller.game.playMusic(2);
    }

    public final void onKeyPressed(int command)
    {
        // Stored before the state check, so a release in states 7 and 8 still matches.
        lastCommand  = command;
        // 状态 7、8 期间任何按键都会打断动作
        if(state != 7 && state != 8)
        {
            switch(command)
            {
                default:
                    break;

                case 4: // '\004'
                case 13: // '\r'
                {
                    // Player 1 at or below 20 shifts BoxingCanvas.centerX up by 4 while it is
                    // below 130, so it peaks at 133. This happens even when the state does not
                    // change.
                    if(playerId == 1 && position <= 20 && BoxingCanvas.centerX < 130)
                        BoxingCanvas.centerX += 4;
                    // Only idle or walking the other way switches to state 1. Any other state
                    // returns unchanged.
                    switch(state)
                    {
                        case 0: // '\0'
                        case 2: // '\002'
                            state  = 1;
                            break;

                        default:
                            return;
                    }
                    break;
                }
                case 6: // '\006'
                case 14: // '\016'
                {
                    // Mirror of the left case: player 2 at or above 108 lowers centerX by 4 while
                    // it is above -2, so it bottoms out at -6.
                    if(playerId == 2 && position >= 108 && BoxingCanvas.centerX > -2)
                        BoxingCanvas.centerX -= 4;
                    switch(state)
                    {
                        case 0: // '\0'
                        case 1: // '\001'
                            state  = 2;
                            return;
                    }
                    break;
                }


                // Actions start only from states 0-2, with frame 1 and timer 0 so that update
                // plays them from the start; during another action the key is ignored. Mapping: 1
                // to 5, 3 to 6, 2 to 4, 5 to 3, 7 to 8 and 9 to 7.
                case 1: // '\001'
                {
                    switch (state) {
                        case 0:
                        case 1:
                        case 2:
                            animFrame = 1;
                            state = 5;
                            stateTimer = 0;
                            return;
                    }
                    break;
                }
                case 3: // '\003'
                {
                    switch (state) {
                        case 0:
                        case 1:
                        case 2:
                            animFrame = 1;
                            state = 6;
                            stateTimer = 0;
                            return;
                    }
                    break;
                }
                case 2: // '\002'
                {
                    switch (state) {
                        case 0:
                        case 1:
                        case 2:
                            animFrame = 1;
                            state = 4;
                            stateTimer = 0;
                            return;
                    }
                    break;

                }
                case 5: // '\005'
                {
                    switch (state) {
                        case 0:
                        case 1:
                        case 2:
                            animFrame = 1;
                            state = 3;
                            stateTimer = 0;
                            return;
                    }
                    break;
                }
                case 16: // '\020'
                case 18: // '\022'
                    // Pausing toggles in any state except 7 and 8 and leaves the fighter's state
                    // as it is.
                    controller.game.pauseFlag  = !controller.game.pauseFlag;
                    return;

                case 7: // '\007'
                {
                    switch (state) {
                        case 0:
                        case 1:
                        case 2:
                            animFrame = 1;
                            state = 8;
                            stateTimer = 0;
                            return;
                    }
                    break;
                }
                case 9: // '\t'
                {
                    switch (state) {
                        case 0:
                        case 1:
                        case 2:
                            animFrame = 1;
                            state = 7;
                            stateTimer = 0;
                            break;
                    }
                    break;
                }
            }//end switch
            return;
        }
        // Reached only in states 7 and 8: any key returns the fighter to idle.
        state  = 0;
        animFrame  = 1;
    }

    public final void onKeyReleased(int key)
    {
        // Holding 4 and then pressing 6 starts state 2; releasing 4 afterwards is ignored, so the
        // fighter keeps moving.
        if(lastCommand == key)
        {
            switch(key)
            {
                default:
                    break;

                case 4: // '\004'
                case 6: // '\006'
                case 13: // '\r'
                case 14: // '\016'
                    // Releasing a direction stops only idle or walking states; an action in
                    // progress continues.
                    switch(state)
                    {
                        case 0: // '\0'
                        case 1: // '\001'
                        case 2: // '\002'
                            state  = 0;
                            break;
                    }
                    break;

                case 15: // '\017'
                case 17: // '\021'
                    // When not paused, switches the shared menu to the four-item list and calls
                    // changeState(4, 3).
                    if(!controller.game.pauseFlag)
                    {
                        controller.game.menu.setMenuType((byte)1);
                        controller.game.changeState(4, 3);
                    }
                    break;
            }
        }
    }

    /**
     * Refills to 160 only when an energy-band change is pending; otherwise the call does nothing.
     */
    final void resetEnergy()
    {
        if(needsReset)
        {
            energy  = 160;
            needsReset  = false;
        }
    }
}
