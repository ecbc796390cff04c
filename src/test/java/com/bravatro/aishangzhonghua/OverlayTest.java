/*
 * Drives the reward dialogs through JSON calls sent to HomeGame and reads their replies as the
 * last script the web view evaluated. Ad readiness, the adDisabled and audit flags of VmConf, the
 * DOUBLE_SKIP preference and the clock all decide whether a button leads to a video, an immediate
 * success or a fail. Tests that play a video advance the clock past the reward video's delay
 * before checking the reply.
 */
package com.bravatro.aishangzhonghua;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adsdk.AdSdkManager;
import app.ad.AdSdk;
import app.ad.strategy.AdType1Strategy;
import app.ad.strategy.AdType2Strategy;
import app.ad.strategy.AdType3Strategy;
import app.overlay.reward.RewardOverlay;

import com.android.base.helper.Pref;
import com.bravatro.aishangzhonghua.game.fragment.HomeGame;
import com.bravatro.aishangzhonghua.remote.model.VmConf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reward overlays, opened by the game page's bridge calls as the page opens them. */
public class OverlayTest extends AppTest {

    private HomeGame game;

    @Before
    public void onGame() {
        game = (HomeGame) topPage();
    }

    /**
     * Replies to the page are read as the JavaScript the web view last evaluated; null means
     * nothing was evaluated yet in this test.
     */
    private String last() {
        return shadowOf(game.webView).getLastEvaluatedJavascript();
    }

    private static String text(int id) {
        return ((TextView) inDialog(id)).getText().toString();
    }

    /**
     * Gives the resource id the dialog image's drawable was created from, so image checks compare
     * ids rather than pictures.
     */
    private static int image(int id) {
        return shadowOf(((ImageView) inDialog(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * AdSdkManager.VIDEO_MS is the delay before a reward video dismisses itself and calls
     * onReward; the extra 100 ms makes sure that posted callback is due, and settle runs before
     * any reply is read.
     */
    private static void watchVideo() {
        advance(AdSdkManager.VIDEO_MS + 100);
        settle();
    }

    @Test
    public void sunshineNotEnoughReportsByItsButtons() {
        js(game, "{\"func\":\"getSunshine\"}");
        // Closing the not-enough dialog answers fail and leaves no dialog on top; confirming
        // instead plays a video and answers success.
        tap(inDialog(R.id.btnClose));
        assertEquals(answer("getSunshine", "fail"), last());
        assertNull(topDialog());

        js(game, "{\"func\":\"getSunshine\"}");
        tap(inDialog(R.id.btnConfirm));
        watchVideo();
        assertEquals(answer("getSunshine", "success"), last());

        // With adDisabled set, confirm answers success right away: no clock advance comes between
        // the tap and the check.
        VmConf.get().adDisabled = true;
        js(game, "{\"func\":\"getSunshine\"}");
        assertEquals(0x7f0c0034, image(R.id.btnConfirm));
        tap(inDialog(R.id.btnConfirm));
        assertEquals(answer("getSunshine", "success"), last());
    }

    @Test
    public void aFailedAdReportsAndCloses() {
        // A null user property makes AdSdkManager.notReady return an error, so every ad request
        // fails; AdSdk then reports not ready and the dialog hides its ad header.
        AdSdkManager.getInstance().setUserProperty(null);
        assertTrue(!AdSdk.isReady());
        js(game, "{\"func\":\"getSunshine\"}");
        assertEquals(View.GONE, inDialog(R.id.adHeader).getVisibility());
        // Confirming with no ad available answers fail and closes the dialog instead of leaving it
        // open.
        tap(inDialog(R.id.btnConfirm));
        assertEquals(answer("getSunshine", "fail"), last());
        assertNull(topDialog());
        // AdSdkManager keeps one static instance, so readiness stays lost until initIfNeeded
        // restores it, which isReady then confirms.
        AdSdk.initIfNeeded();
        assertTrue(AdSdk.isReady());
    }

    @Test
    public void rewardOverlayShowsCountAndIconAndCallsBackOnce() {
        // A one-element array lets the lambdas bump a counter, since Java lambdas may only capture
        // effectively final locals.
        int[] calls = {0};
        // The second argument picks the unit in the count text: 0 with count 5 shows x5个, 1 with
        // count 8 shows x8g. The callback fires once whether confirm or close ends the overlay, so
        // the counter reads 1 and then 2.
        RewardOverlay.create(game, 0, 5, 0, () -> calls[0]++);
        settle();
        assertEquals("x5个", text(R.id.tvRewardCount));
        assertEquals(0x7f0c00b7, image(R.id.ivRewardIcon));
        tap(inDialog(R.id.btnConfirm));
        assertEquals(1, calls[0]);

        RewardOverlay.create(game, 1, 8, 7, () -> calls[0]++);
        settle();
        assertEquals("x8g", text(R.id.tvRewardCount));
        assertEquals(0x7f0c0074, image(R.id.ivRewardIcon));
        tap(inDialog(R.id.btnClose));
        assertEquals(2, calls[0]);
    }

    @Test
    public void rankRewardShowsRankPointsAndRewardWhenThereIsOne() {
        // Rank 3 is built into the title, sunshineCount fills the points, and flowerCount 4 shows
        // both the reward count and its icon; closing answers success.
        js(game, "{\"func\":\"rankReward\",\"params\":{\"rank\":\"3\",\"sunshineCount\":\"120\",\"flowerId\":\"2\",\"flowerCount\":\"4\"}}");
        assertEquals("您的昨日排名为3,恭喜获得", text(R.id.tvRankTitle));
        assertEquals("120", text(R.id.tvPoints));
        assertEquals("4", text(R.id.tvRankReward));
        assertEquals(0x7f0c006f, image(R.id.ivRankIcon));
        tap(inDialog(R.id.btnClose));
        assertEquals(answer("rankReward", "success"), last());

        // A flowerCount of 0 means no flower reward, so the reward text and icon are both hidden.
        js(game, "{\"func\":\"rankReward\",\"params\":{\"rank\":\"9\",\"sunshineCount\":\"10\",\"flowerId\":\"2\",\"flowerCount\":\"0\"}}");
        assertEquals(View.GONE, inDialog(R.id.ivRankIcon).getVisibility());
        assertEquals(View.GONE, inDialog(R.id.tvRankReward).getVisibility());
    }

    @Test
    public void rewardDoubleCountsDownAndLetsSkipsPassUntilTheLimit() {
        String fall = "{\"func\":\"sunshineFall\",\"params\":{\"count\":\"30\"}}";
        // The dialog opens counting down from 3s with close invisible; a skip tap during the
        // countdown evaluates no script at all.
        js(game, fall);
        assertEquals("阳光30", text(R.id.tvReward));
        assertEquals("3s", text(R.id.tvSkip));
        assertEquals(View.INVISIBLE, inDialog(R.id.btnClose).getVisibility());
        tap(inDialog(R.id.tvSkip));
        assertNull(last());
        // 3200 ms is just past the three-second countdown; after it the skip text changes, and a
        // skip answers fail and stores 1 in DOUBLE_SKIP.
        advance(3200);
        assertEquals("放弃翻倍", text(R.id.tvSkip));
        tap(inDialog(R.id.tvSkip));
        assertEquals(answer("sunshineFall", "fail"), last());
        assertEquals(1, Pref.getInt("DOUBLE_SKIP", 0));

        js(game, fall);
        advance(3200);
        tap(inDialog(R.id.tvSkip));
        assertEquals(2, Pref.getInt("DOUBLE_SKIP", 0));

        // Skips one and two fail and store 1 and 2; the third reaches the limit, so the count
        // resets to 0 and the tap plays a video that ends in success instead of failing.
        js(game, fall);
        advance(3200);
        tap(inDialog(R.id.tvSkip));
        assertEquals(0, Pref.getInt("DOUBLE_SKIP", 0));
        watchVideo();
        assertEquals(answer("sunshineFall", "success"), last());
    }

    @Test
    public void rewardDoubleDoublesByVideoOrAtOnceWithAdsOff() {
        js(game, "{\"func\":\"sunshineFall\",\"params\":{\"count\":\"30\"}}");
        // Tapping double plays a video; only after it ends does the page get success.
        tap(inDialog(R.id.btnDouble));
        watchVideo();
        assertEquals(answer("sunshineFall", "success"), last());

        VmConf.get().adDisabled = true;
        js(game, "{\"func\":\"sunshineFall\",\"params\":{\"count\":\"30\"}}");
        // With ads off there is no skip countdown, and double answers success and closes the
        // overlay at once.
        assertEquals(View.INVISIBLE, inDialog(R.id.tvSkip).getVisibility());
        // Held before the tap so the dialog can still be checked after it closes.
        android.app.Dialog overlay = topDialog();
        tap(inDialog(R.id.btnDouble));
        assertEquals(answer("sunshineFall", "success"), last());
        assertTrue(!overlay.isShowing());
    }

    @Test
    public void productionCollectsWhenDueAndDoublesByVideo() {
        // Type 2 picks the product image and guide true shows the hand; hasGold 1 is below gold 3,
        // the check after collect is on the toast text, and close is then tapped by hand.
        js(game, "{\"func\":\"goto_Sow\",\"params\":{\"type\":\"2\",\"hasGold\":\"1\",\"gold\":\"3\",\"guide\":\"true\"}}");
        assertEquals(0x7f0c005c, image(R.id.productImage));
        assertEquals(View.VISIBLE, inDialog(R.id.guideHand).getVisibility());
        tap(inDialog(R.id.collectButton));
        assertEquals("", ShadowToast.getTextOfLatestToast());
        tap(inDialog(R.id.closeButton));

        // With hasGold 5 reaching gold 3, collect answers success and the dialog goes; waitFor
        // polls until that reply is the last script.
        js(game, "{\"func\":\"goto_Sow\",\"params\":{\"type\":\"2\",\"hasGold\":\"5\",\"gold\":\"3\",\"guide\":\"false\"}}");
        tap(inDialog(R.id.collectButton));
        waitFor(() -> answer("goto_Sow", "success").equals(last()));
        assertNull(topDialog());

        // Doubling plays a video first; before holds the last script so the wait ends only once a
        // newer reply replaces it.
        js(game, "{\"func\":\"goto_Sow\",\"params\":{\"type\":\"3\",\"hasGold\":\"5\",\"gold\":\"3\",\"guide\":\"false\"}}");
        String before = last();
        tap(inDialog(R.id.doubleButton));
        watchVideo();
        waitFor(() -> last() != before);
        assertEquals(answer("goto_Sow", "success"), last());
    }

    @Test
    public void productionInAuditModeHidesTheAdParts() {
        // In audit mode the double button and ad label are gone, and guide false leaves the hand
        // invisible rather than gone.
        VmConf.get().audit = true;
        js(game, "{\"func\":\"goto_Sow\",\"params\":{\"type\":\"9\",\"hasGold\":\"5\",\"gold\":\"3\",\"guide\":\"false\"}}");
        assertEquals(0x7f0c0050, image(R.id.productImage));
        assertEquals(View.GONE, inDialog(R.id.doubleButton).getVisibility());
        assertEquals(View.GONE, inDialog(R.id.adLabel).getVisibility());
        assertEquals(View.INVISIBLE, inDialog(R.id.guideHand).getVisibility());
    }

    @Test
    public void adSdkIsReadyAndGivesAStrategyPerType() {
        // getAdapter maps types 1 to 3 to one strategy each; type 4 gives null and a 配置错误! toast.
        assertTrue(AdSdk.isReady());
        assertTrue(AdSdk.getAdapter(1) instanceof AdType1Strategy);
        assertTrue(AdSdk.getAdapter(2) instanceof AdType2Strategy);
        assertTrue(AdSdk.getAdapter(3) instanceof AdType3Strategy);
        assertNull(AdSdk.getAdapter(4));
        assertEquals("配置错误!", ShadowToast.getTextOfLatestToast());
    }
}
