package com.dorvevia.studio.client.workbench;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Full screen handler class.
 * 
 */
public final class FullScreenHandler {
    /**
     * Menus.
     */
    private static Map<Shell,Menu> menus;

    /**
     * Full screen handler.
     * 
     * @param shell Shell.
     */
    @Execute
    public static void execute(final Shell shell) {
        boolean fullScreen=!shell.getFullScreen();
        shell.setFullScreen(fullScreen);
        if (fullScreen) {
            putMenu(shell,shell.getMenuBar());
            shell.setMenuBar(null);
        }
        else {
            shell.setMenuBar(getMenu(shell));
        }
    }

    /**
     * Get menu.
     * 
     * @param shell Shell.
     * @return Menu.
     */
    private static synchronized Menu getMenu(final Shell shell) {
        if (menus==null) {
            menus=new HashMap<Shell,Menu>(2);
        }
        return menus.remove(shell);
    }

    /**
     * Put menu.
     * 
     * @param shell Shell.
     * @param menu Menu.
     */
    private static synchronized void putMenu(final Shell shell,
                                             final Menu menu) {
        if (menus==null) {
            menus=new HashMap<Shell,Menu>(2);
        }
        menus.put(shell,menu);
    }
}
