// 主菜单内容类
public final class MenuScreen
{
    /**
     * These static fields are shared by every MenuScreen instance. selectedItem always equals
     * visibleOffset + cursorOffset, clamped into the items range.
     */
    public static int selectedItem; //真实坐标
    /**
     * Index of the first item in the visible window. Scrolling keeps it within 0..2.
     */
    public static int visibleOffset;
    /**
     * Row within the visible window, 0..4, and never above items.length - 1.
     */
    private static int cursorOffset; //游标坐标

    String[] items;
    private GameController owner;

    /**
     * Static, so the sound choice survives each rebuild of the item list.
     */
    public static boolean soundOn = true;
    /**
     * Kept within 0..5 by the left and right keys on the Sound row.
     */
    public static  int volume = 3;
    private static final byte MENU_TYPE_MAIN = 0; // 主菜单
    private static byte menuType;

    public MenuScreen()
    {
        // 设置主菜单
        setMenuType(MENU_TYPE_MAIN);
    }

    // 设置所属控制器
     final void setOwner(GameController controller)
    {
        owner = controller;
    }

    // 设置菜单类型
     final void setMenuType(byte type)
    {
        // Every call moves the selection back to the top. Any type other than 1 builds the
        // seven-item main list, whose sound label reflects soundOn at build time.
        menuType = type;
        selectedItem = 0;
        cursorOffset = 0;
        visibleOffset = 0;
        switch(menuType)
        {
        default:
        case 0: // '\0'
            String mainItems[] = new String[7];
            mainItems[0] = "Start Game";
            mainItems[1] = "Instructions";
            mainItems[2] = soundOn ? "Sound On" : "Sound Off";
            mainItems[3] = "Top Score";
            mainItems[4] = "Global Scorecard";
            mainItems[5] = "About Acme Games";
            mainItems[6] = "Exit";
            items = mainItems;
            break;

        case 1: // '\001'
            // 死亡菜单
            String deadItems[] = new String[4];
            deadItems[0] = "Continue";
            deadItems[1] = "New Game";
            deadItems[2] = "Main Menu";
            deadItems[3] = "Exit";
            items = deadItems;
            break;
        }
    }

    // 处理按键
     final void handleKey(int keyCode)
    {
        // Each direction accepts two key codes: 2/11 up, 8/12 down, 4/13 left, 6/14 right, and
        // 5/10 select.
        switch(keyCode)
        {
        case 2:
        case 11:
            // 上方向键
            if(cursorOffset > 0)
            {
                // The cursor moves up inside the window first. Only at row 0 does the window
                // itself scroll back.
                cursorOffset--;
            } else
            if(cursorOffset == 0 && visibleOffset > 0)
            {
                visibleOffset--;
            }
            selectedItem = visibleOffset + cursorOffset;
            selectedItem = selectedItem <= 0 ? 0 : selectedItem;
            break;
        case 8:
        case 12:
            // 下方向键
             if(cursorOffset == 4)
            {
                if(selectedItem >= cursorOffset && visibleOffset < 2)
                {
                    visibleOffset++;
                }
            } else
            {
                cursorOffset++;
            }
            selectedItem = visibleOffset + cursorOffset;
            // In the four-item list, a down from row 3 makes both values 4, and both are clamped
            // back to 3.
            selectedItem = selectedItem >= items.length - 1 ? items.length - 1 : selectedItem;
            cursorOffset = cursorOffset >= items.length - 1 ? items.length - 1 : cursorOffset;


            break;

         case 4:
         case 13:
            // 左方向键
             if(menuType == MENU_TYPE_MAIN && selectedItem == 2)
             {
                 volume--;
                 if(volume < 0)
                     volume = 0;
             }
             break;

         case 6:
         case 14:
         // 右方向键
             if(menuType == MENU_TYPE_MAIN && selectedItem == 2)
             {
                 volume++;
                 if(volume > 5)
                     volume = 5;
             }
             break;

        case 5:
        case 10:
            if(menuType == MENU_TYPE_MAIN)
            {
                // 主菜单项目处理
                switch(selectedItem)
                {
                default:
                    break;

                case 0: // '\0'
                    owner.resetGame();
                    break;

                case 5: // '\005'
                    owner.game.messageBox.selectItem(1);
                    owner.sendEvent(3, 20);
                    break;

                case 4: // '\004'
                    owner.game.messageBox.selectItem(2);
                    owner.sendEvent(3, 21);
                    break;

                case 3: // '\003'
                    // Top Score
                    owner.sendEvent(3, 27);
                    break;

                case 1: // '\001'
                    // Instructions
                    owner.sendEvent(3, 13);
                    break;

                case 2: // '\002'
                    // The label is rewritten in place, so the menu shows the new setting without a
                    // rebuild. Turning sound on starts music 1; turning it off stops the music.
                    soundOn = !soundOn;
                    if(soundOn)
                    {
                        items[selectedItem] = "Sound On";
                        owner.game.playMusic(1);
                    } else
                    {
                        items[selectedItem] = "Sound Off";
                        owner.game.stopMusic();
                    }
                    break;

                case 6: // '\006'
                    owner.exitApp();
                    break;

                }
            } else
            // 死亡菜单项目处理
            switch(selectedItem)
            {
            default:
                break;

            case 0: // '\0'
                // Continue
                owner.sendEvent(3, 4);
                break;

            case 1: // '\001'
                // New Game
                owner.resetGame();
                break;

            case 2: // '\002'
                // Main Menu
                setMenuType(MENU_TYPE_MAIN);
                break;

            case 3: // '\003'
                // Exit
                owner.exitApp();
                break;
            }
            break;

        default:
            break;
        }
        // Prints the three offsets after every key, handled or not.
        System.out.println("show=" + visibleOffset + " offset=" + cursorOffset + " real=" + selectedItem);
    }
}
