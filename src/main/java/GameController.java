// 游戏控制器类
public final class GameController
{
    BoxingCanvas game;
    GameThread gameThread;

    public GameController()
    {
        game = GameMIDlet.fightCanvas;// 获取战斗画布
        gameThread = GameMIDlet.gameThread;// 获取游戏线程
    }

    // 发送事件（转发到画布）
    final void sendEvent(int i, int j)
    {
        // Forwards j to the canvas as changeState(3, j). MenuScreen passes codes such as 4, 13,
        // 20, 21 and 27.
        game.changeState(3, j);
    }

    // 显示积分画面
    final void showScoreScreen(int screen)
    {
        game.scoreScreen.showScreen(screen);
    }

    // 重置游戏
    final void resetGame()
    {
        // Fighter reset() restores only position, timer, frame and state, so energy and phase are
        // set back to 160 and 0 here. The canvas switch with changeState(3, 12) comes last, after
        // both fighters and the round are reset.
        game.stopMusic();
        game.player2.reset();
        game.player2.energy = 160;
        game.player2.phase = 0;
        game.player1.reset();
        game.player1.energy = 160;
        game.player1.phase = 0;
        gameThread.resetRound();
        game.messageBox.selectItem(0);
        game.changeState(3, 12);
    }

    // 退出游戏
    public final void exitApp()
    {
        game.running = false;
        gameThread.running = false;
        GameMIDlet.exit();
    }

    // 开始倒地
    final void startKnockdown(int player)
    {
        // The canvas timer is cleared for any id, but only ids 1 and 2 change state. The canvas
        // phase copies the opposing fighter's current animFrame.
        game.stateTimer = 0;
        switch(player)
        {
        default:
            break;

        case 1: // '\001'
            game.changeState(0, 14);
            game.phase = game.player2.animFrame;
            break;

        case 2: // '\002'
            game.changeState(0, 15);
            game.phase = game.player1.animFrame;
            break;
        }
    }

    // 滚动玩家位置
    final void scrollBy(int player, int distance)
    {
        switch(player)
        {
        default:
            break;

        case 1: // '\001'
            // The move is applied first and undone if the new position is blocked, so position
            // never stays out of range.
            game.player1.position += distance;
            if(isScrollBlocked(game.player1.position))
            {
                game.player1.position -= distance;
                return;
            }
            break;

        case 2: // '\002'
            game.player2.position += distance;
            if(isScrollBlocked(game.player2.position))
            {
                game.player2.position -= distance;
            }
            break;
        }
    }

    // 检查是否被阻塞
    private boolean isScrollBlocked(int position)
    {
        // A position outside 0..128 is blocked. Inside that range, any move is blocked once
        // player2 sits fewer than 40 units past player1, whichever fighter moved. With player1 at
        // 60 and player2 at 108, a step of 8 gives a gap of 40 and is allowed; the next gives 32
        // and is undone.
        if(position <= 128 && position >= 0)
        {
            // 检查两个玩家之间的距离
            if(game.player2.position - game.player1.position < 40)
            {
                return true;
            }
            return false;
        } else
        {
            return true;
        }
    }
}
