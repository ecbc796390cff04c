/*
 * Checks what the activity starts with and how its tabs switch pages: the game page from the
 * bundled asset on top with an anonymous user, then HomeTask and HomeProfile after each tab tap.
 */
package com.bravatro.aishangzhonghua;

import com.bravatro.aishangzhonghua.application.App;
import com.bravatro.aishangzhonghua.controller.homes.HomeTask;
import com.bravatro.aishangzhonghua.game.fragment.HomeGame;
import com.bravatro.aishangzhonghua.game.fragment.HomeProfile;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnTheGameAndSwitchesTabs() {
        HomeGame game = (HomeGame) topPage();
        assertEquals("file:///android_asset/web/game.html", game.url());
        assertTrue(App.isAnonymous());

        tap(activity.findViewById(R.id.tabTask));
        assertTrue(topPage() instanceof HomeTask);
        tap(activity.findViewById(R.id.tabProfile));
        assertTrue(topPage() instanceof HomeProfile);
        // The game page kept from before the switches must be hidden once the profile page is on
        // top.
        assertFalse(game.isVisible());
    }
}
