/*
 * Draws the second fighter at horizontal position opponentX, using the leg and body images held on
 * the shared BoxingCanvas and choosing the pose from player2.animFrame. paintFrame is the
 * dispatcher: frames 0 to 14 each map to a fixed pair of images and offsets, and paintDown and
 * paintFall are called on their own. Legs are drawn before the body, so the body overlaps them.
 * Legs and whole-figure images have their bottom edge on row 168, and upper bodies on row 118.
 * Idle and walk frames advance the canvas counter rightPose on every paint, so painting them
 * changes shared state.
 */
import javax.microedition.lcdui.Graphics;

final class BattlePageRenderer {
    /**
     * Shared canvas that owns every image array, the position opponentX and the pose counter, so
     * each paint reads its current values.
     */
    private BoxingCanvas game;

    BattlePageRenderer(BoxingCanvas boxingCanvas) {
        this.game = boxingCanvas;
    }

    /**
     * Idle stance. Each call bumps rightPose, and rightPose / 4 % 4 picks one of four leg images,
     * so each leg frame lasts four paints and the cycle repeats every sixteen. For example,
     * rightPose 9 gives 9 / 4 = 2 and 2 % 4 = 2, so legImages2[2] is drawn at opponentX - 8.
     * Anchor 33 is Graphics.BOTTOM | HCENTER, so x is the horizontal centre of the legs.
     */
    final void paintIdle(Graphics graphics) {
        this.game.rightPose++;
        int i = this.game.rightPose;
        // Once rightPose wraps past Integer.MAX_VALUE the remainder is negative, no branch
        // matches, and no legs are drawn for those paints.
        if (i / 4 % 4 == 0) {
            graphics.drawImage(this.game.legImages2[0], this.game.opponentX + 1, 168, 33);
        } else if (i / 4 % 4 == 1) {
            graphics.drawImage(this.game.legImages2[1], (this.game.opponentX + 6) - 9, 168, 33);
        } else if (i / 4 % 4 == 2) {
            graphics.drawImage(this.game.legImages2[2], this.game.opponentX - 8, 168, 33);
        } else if (i / 4 % 4 == 3) {
            graphics.drawImage(this.game.legImages2[3], (this.game.opponentX + 6) - 6, 168, 33);
        }
        // Cached after the first load, from the folder chosen by Player2.player2Fighter.
        if (this.game.bodyImages2[0] == null) {
            this.game.bodyImages2[0] = BoxingCanvas.loadImage(new StringBuffer().append("/p").append(Player2.player2Fighter).append("/body0.png").toString());
        }
        // Anchor 40 is BOTTOM | RIGHT, so the body's right edge sits at opponentX + 7 and its
        // bottom at row 118, above the legs.
        graphics.drawImage(this.game.bodyImages2[0], (this.game.opponentX + 11) - 4, 118, 40);
    }

    /**
     * Hook pose, with the legs stepped 27 pixels left of opponentX. bodyImages2[3] is not loaded
     * in this class, so it must already be filled before this frame paints, or drawImage fails on
     * null.
     */
    final void paintHook(Graphics graphics) {
        graphics.drawImage(this.game.legImages2[1], this.game.opponentX - 27, 168, 33);
        graphics.drawImage(this.game.bodyImages2[3], (this.game.opponentX - 13) - 4, 118, 40);
    }

    final void paintStraight(Graphics graphics) {
        graphics.drawImage(this.game.legImages2[1], this.game.opponentX, 168, 33);
        graphics.drawImage(this.game.bodyImages2[4], (this.game.opponentX + 12) - 4, 118, 40);
    }

    final void paintCrouch(Graphics graphics) {
        graphics.drawImage(this.game.legImages2[1], this.game.opponentX, 168, 33);
        graphics.drawImage(this.game.bodyImages2[5], this.game.opponentX - 4, 118, 33);
    }

    /**
     * Low punch is a single whole-figure image anchored bottom-right on row 168, with no separate
     * legs.
     */
    final void paintLowPunch(Graphics graphics) {
        graphics.drawImage(this.game.bodyImages2[6], this.game.opponentX + 13, 168, 40);
    }

    final void paintSidePunch(Graphics graphics) {
        graphics.drawImage(this.game.legImages2[1], this.game.opponentX - 27, 168, 33);
        graphics.drawImage(this.game.bodyImages2[7], (this.game.opponentX - 16) - 4, 118, 40);
    }

    final void paintHit(Graphics graphics) {
        graphics.drawImage(this.game.legImages2[1], this.game.opponentX, 168, 33);
        graphics.drawImage(this.game.bodyImages2[10], (this.game.opponentX + 13) - 4, 118, 40);
    }

    final void paintLowHit(Graphics graphics) {
        graphics.drawImage(this.game.legImages2[1], this.game.opponentX, 168, 33);
        graphics.drawImage(this.game.bodyImages2[12], (this.game.opponentX + 12) - 4, 118, 40);
    }

    /**
     * Knocked-down pose: one image centred at opponentX + 15, with its bottom on row 168.
     */
    final void paintDown(Graphics graphics) {
        graphics.drawImage(this.game.bodyImages2[14], this.game.opponentX + 15, 168, 33);
    }

    /**
     * Unlike the other poses, the position comes from the caller, so a falling figure can be drawn
     * anywhere. Anchor 36 is BOTTOM | LEFT.
     */
    final void paintFall(Graphics graphics, int x, int y) {
        graphics.drawImage(this.game.bodyImages2[13], x, y, 36);
    }

    /**
     * Dispatches on player2.animFrame. Values 0 to 14 draw a pose, and any other value draws
     * nothing. The down and fall poses are never reached from here.
     */
    final void paintFrame(Graphics graphics) {
        switch (this.game.player2.animFrame) {
            case 0:
                paintIdle(graphics);
                return;
            case 1:
                // Walk frame. It steps the same rightPose counter as the idle stance, with
                // slightly different leg offsets and the body one row higher, at 117.
                this.game.rightPose++;
                int i = this.game.rightPose;
                if (i / 4 % 4 == 0) {
                    graphics.drawImage(this.game.legImages2[0], this.game.opponentX + 2, 168, 33);
                } else if (i / 4 % 4 == 1) {
                    graphics.drawImage(this.game.legImages2[1], this.game.opponentX - 1, 168, 33);
                } else if (i / 4 % 4 == 2) {
                    graphics.drawImage(this.game.legImages2[2], this.game.opponentX - 7, 168, 33);
                } else if (i / 4 % 4 == 3) {
                    graphics.drawImage(this.game.legImages2[3], (this.game.opponentX + 6) - 6, 168, 33);
                }
                graphics.drawImage(this.game.bodyImages2[1], (this.game.opponentX + 13) - 4, 117, 40);
                return;
            case 2:
                graphics.drawImage(this.game.legImages2[0], this.game.opponentX - 3, 168, 40);
                graphics.drawImage(this.game.bodyImages2[2], (this.game.opponentX - 12) - 4, 118, 40);
                return;
            case 3:
                paintHook(graphics);
                return;
            case 4:
                paintStraight(graphics);
                return;
            case 5:
                paintCrouch(graphics);
                return;
            case 6:
                paintLowPunch(graphics);
                return;
            case 7:
                graphics.drawImage(this.game.legImages2[0], this.game.opponentX - 3, 168, 40);
                graphics.drawImage(this.game.bodyImages2[8], (this.game.opponentX - 11) - 4, 118, 40);
                return;
            case 8:
                paintSidePunch(graphics);
                return;
            case 9:
                // Frames 9 and 10 each use a single whole-figure image, loaded once from the
                // selected fighter's folder and then reused from the canvas.
                if (this.game.body90Image2 == null) {
                    this.game.body90Image2 = BoxingCanvas.loadImage(new StringBuffer().append("/p").append(Player2.player2Fighter).append("/body90.png").toString());
                }
                graphics.drawImage(this.game.body90Image2, this.game.opponentX, 168, 33);
                return;
            case 10:
                if (this.game.body70Image2 == null) {
                    this.game.body70Image2 = BoxingCanvas.loadImage(new StringBuffer().append("/p").append(Player2.player2Fighter).append("/body70.png").toString());
                }
                graphics.drawImage(this.game.body70Image2, this.game.opponentX, 168, 33);
                return;
            case 11:
                graphics.drawImage(this.game.legImages2[1], this.game.opponentX, 168, 33);
                graphics.drawImage(this.game.bodyImages2[9], (this.game.opponentX + 16) - 4, 118, 40);
                return;
            case 12:
                paintHit(graphics);
                return;
            case 13:
                graphics.drawImage(this.game.legImages2[1], this.game.opponentX, 168, 33);
                graphics.drawImage(this.game.bodyImages2[11], (this.game.opponentX + 11) - 4, 118, 40);
                return;
            case 14:
                paintLowHit(graphics);
                return;
            default:
                return;
        }
    }
}
