/*
 * Draws the first fighter at horizontal position playerX, using the leg and body images on the
 * shared BoxingCanvas, with its own offsets for each pose. paintFrame chooses the pose from
 * player1.animFrame, and each pose draws the legs first and the body over them. Legs and whole
 * figures rest on row 168, and most upper bodies on row 119. Idle and walk frames advance the
 * canvas counter leftPose on every paint. The idle body and the two whole-figure images are loaded
 * on first use and then kept on the canvas.
 */
import javax.microedition.lcdui.Graphics;

final class PageRenderer {
    private BoxingCanvas game;

    PageRenderer(BoxingCanvas boxingCanvas) {
        this.game = boxingCanvas;
    }

    /**
     * Frames 0 to 14 draw a pose, and any other value draws nothing. paintDown and paintFall are
     * never reached from here and are called directly.
     */
    public final void paintFrame(Graphics graphics) {
        switch (this.game.player1.animFrame) {
            case 0:
                paintIdle(graphics);
                return;
            case 1:
                // Walk frame: leftPose / 4 % 4 picks the leg image. For example, leftPose 6 gives
                // a quotient of 1, so legImages1[1] is drawn at playerX + 6. Each leg image lasts
                // four paints.
                this.game.leftPose++;
                int i = this.game.leftPose;
                if (i / 4 % 4 == 0) {
                    graphics.drawImage(this.game.legImages1[0], this.game.playerX - 1, 168, 33);
                } else if (i / 4 % 4 == 1) {
                    graphics.drawImage(this.game.legImages1[1], this.game.playerX + 6, 168, 33);
                } else if (i / 4 % 4 == 2) {
                    graphics.drawImage(this.game.legImages1[2], this.game.playerX - 1, 168, 33);
                } else if (i / 4 % 4 == 3) {
                    graphics.drawImage(this.game.legImages1[3], this.game.playerX + 5, 168, 33);
                }
                // Anchor 36 is Graphics.BOTTOM | LEFT, so the body's left edge is at playerX - 8
                // and its bottom on row 118, one row above the idle body.
                graphics.drawImage(this.game.bodyImages1[1], (this.game.playerX - 11) + 3, 118, 36);
                return;
            case 2:
                graphics.drawImage(this.game.legImages1[0], this.game.playerX - 11, 168, 36);
                graphics.drawImage(this.game.bodyImages1[2], (this.game.playerX - 1) + 3, 119, 36);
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
                graphics.drawImage(this.game.legImages1[0], this.game.playerX - 14, 168, 36);
                graphics.drawImage(this.game.bodyImages1[8], 3 + (this.game.playerX - 7), 119, 36);
                return;
            case 8:
                paintSidePunch(graphics);
                return;
            case 9:
                // Frames 9 and 10 each draw one whole-figure image, loaded once from the fighter's
                // folder and then reused.
                if (this.game.body90Image1 == null) {
                    this.game.body90Image1 = BoxingCanvas.loadImage(new StringBuffer().append("/p").append(Player2.player1Fighter).append("/body90.png").toString());
                }
                graphics.drawImage(this.game.body90Image1, this.game.playerX, 168, 33);
                return;
            case 10:
                if (this.game.body70Image1 == null) {
                    this.game.body70Image1 = BoxingCanvas.loadImage(new StringBuffer().append("/p").append(Player2.player1Fighter).append("/body70.png").toString());
                }
                graphics.drawImage(this.game.body70Image1, this.game.playerX, 168, 33);
                return;
            case 11:
                graphics.drawImage(this.game.legImages1[1], this.game.playerX, 168, 33);
                graphics.drawImage(this.game.bodyImages1[9], (this.game.playerX - 18) + 3, 119, 36);
                return;
            case 12:
                paintHit(graphics);
                return;
            case 13:
                graphics.drawImage(this.game.legImages1[1], this.game.playerX, 168, 33);
                graphics.drawImage(this.game.bodyImages1[11], (this.game.playerX - 14) + 3, 119, 36);
                return;
            case 14:
                paintLowHit(graphics);
                return;
            default:
                return;
        }
    }

    /**
     * Same four-step leg cycle as the walk frame. Because it shares leftPose, switching between
     * idle and walk continues the cycle rather than restarting it.
     */
    final void paintIdle(Graphics graphics) {
        this.game.leftPose++;
        if (this.game.leftPose / 4 % 4 == 0) {
            graphics.drawImage(this.game.legImages1[0], this.game.playerX + 1, 168, 33);
        } else if (this.game.leftPose / 4 % 4 == 1) {
            graphics.drawImage(this.game.legImages1[1], this.game.playerX + 8, 168, 33);
        } else if (this.game.leftPose / 4 % 4 == 2) {
            graphics.drawImage(this.game.legImages1[2], this.game.playerX + 1, 168, 33);
        } else if (this.game.leftPose / 4 % 4 == 3) {
            graphics.drawImage(this.game.legImages1[3], this.game.playerX + 6, 168, 33);
        }
        // The idle body is loaded lazily on first paint. The path is built from
        // Player2.player1Fighter, so it follows whichever character folder that value names.
        if (this.game.bodyImages1[0] == null) {
            this.game.bodyImages1[0] = BoxingCanvas.loadImage(new StringBuffer().append("/p").append(Player2.player1Fighter).append("/body0.png").toString());
        }
        graphics.drawImage(this.game.bodyImages1[0], (this.game.playerX - 10) + 3, 119, 36);
    }

    /**
     * bodyImages1[3] must be filled before this frame paints, since this class loads only slot 0
     * and the two whole-figure images.
     */
    final void paintHook(Graphics graphics) {
        graphics.drawImage(this.game.legImages1[1], this.game.playerX + 27, 168, 33);
        graphics.drawImage(this.game.bodyImages1[3], (this.game.playerX + 11) + 3, 119, 36);
    }

    final void paintStraight(Graphics graphics) {
        graphics.drawImage(this.game.legImages1[1], this.game.playerX, 168, 33);
        graphics.drawImage(this.game.bodyImages1[4], (this.game.playerX - 15) + 3, 119, 36);
    }

    final void paintCrouch(Graphics graphics) {
        graphics.drawImage(this.game.legImages1[1], this.game.playerX, 168, 33);
        graphics.drawImage(this.game.bodyImages1[5], (this.game.playerX - 1) + 3, 119, 33);
    }

    /**
     * Whole-figure low punch, centred 24 pixels left of playerX, with no separate legs.
     */
    final void paintLowPunch(Graphics graphics) {
        graphics.drawImage(this.game.bodyImages1[6], this.game.playerX - 24, 168, 36);
    }

    final void paintSidePunch(Graphics graphics) {
        graphics.drawImage(this.game.legImages1[1], this.game.playerX + 27, 168, 33);
        graphics.drawImage(this.game.bodyImages1[7], (this.game.playerX + 13) + 3, 119, 36);
    }

    final void paintHit(Graphics graphics) {
        graphics.drawImage(this.game.legImages1[1], this.game.playerX, 168, 33);
        graphics.drawImage(this.game.bodyImages1[10], (this.game.playerX - 20) + 3, 119, 36);
    }

    final void paintLowHit(Graphics graphics) {
        graphics.drawImage(this.game.legImages1[1], this.game.playerX, 168, 33);
        graphics.drawImage(this.game.bodyImages1[12], (this.game.playerX - 14) + 3, 119, 36);
    }

    /**
     * Knocked-down pose, centred at playerX - 15, with its bottom on row 168.
     */
    final void paintDown(Graphics graphics) {
        graphics.drawImage(this.game.bodyImages1[14], this.game.playerX - 15, 168, 33);
    }

    /**
     * Uses the caller's x but a fixed bottom row of 152 whatever y is passed, anchored
     * bottom-right.
     */
    final void paintFall(Graphics graphics, int x, int y) {
        graphics.drawImage(this.game.bodyImages1[13], x, 152, 40);
    }
}
