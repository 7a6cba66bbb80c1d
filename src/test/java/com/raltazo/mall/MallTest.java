/*
 * Robolectric tests exercise the mall through its screens: the four mall tabs and purchase
 * records, buying dolls, tickets and props, diamond and cash top-up, the integral market where one
 * user publishes an offer and another buys it, the doll pool, and the older mall screens. Several
 * tests first give a fresh user a balance by claiming welfare items, then act, checking the
 * immediate toast and then the reloaded balances or records. The helpers share one pattern: next
 * clears the queue of started intents before an action so it can take the activity that action
 * starts; toast resets the recorded toasts so only those from its action match; and until advances
 * the main looper before every check so posted work runs.
 */
package com.raltazo.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.raltazo.AppTestCase;
import com.raltazo.R;
import com.raltazo.activity.MainActivity;
import com.raltazo.activity.home.GameDetailActivity;
import com.raltazo.activity.home.WelfareActivity;
import com.raltazo.activity.mall.DiamondTopUpActivity;
import com.raltazo.activity.mall.DollDetailsActivity;
import com.raltazo.activity.mall.IntegralReleaseActivity;
import com.raltazo.activity.mall.IntegralReleaseRecordActivity;
import com.raltazo.activity.mall.MallActivityRecord;
import com.raltazo.activity.mall.PoolActivity;
import com.raltazo.activity.mall.PoolRuleActivity;
import com.raltazo.activity.wallet.PropertyFlowActivity;
import com.raltazo.activity.wallet.WalletActivity;
import com.raltazo.game.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Issue 10: the mall. Phone numbers 1380010xxxx; the seeded 十号甲 (…011) and 十号乙 (…012) hold money. */
public class MallTest extends AppTestCase {

    /**
     * The Mine tab's mall entry must open the MallActivity in activity.mall, not the older one in
     * this package; its right image opens the purchase records with the same four tabs.
     */
    @Test
    public void mineTabOpensTheMallsFourTabsAndTheCartOpensTheFourRecordTabs() {
        login("13800100001");
        TextView mall = mine().findViewById(R.id.tv_mine_mall);
        Activity shop = next(mall::performClick);
        assertEquals(com.raltazo.activity.mall.MallActivity.class, shop.getClass());
        assertEquals("商城", title(shop));
        assertEquals("玩偶 门票 积分 道具", tabs(shop));
        // Page 0 is the doll tab, and the doll 星光兔 marks it as loaded.
        until("the dolls", () -> item(page(shop, 0), "星光兔") != null);

        Activity records = next(() -> shop.findViewById(R.id.image_right).performClick());
        assertEquals(MallActivityRecord.class, records.getClass());
        assertEquals("购买记录", title(records));
        assertEquals("玩偶 门票 积分 道具", tabs(records));
    }

    @Test
    public void aDollBoughtShowsInTheDollRecordsAndThePool() {
        login("13800100011");
        Activity shop = shop();
        until("the dolls", () -> item(page(shop, 0), "星光兔") != null);
        // The stock is cut from the row's joined text: for a row reading 星光兔 剩余：12 the regex keeps
        // 12, so after one purchase the wait expects 剩余：11.
        int stock = Integer.parseInt(text(item(page(shop, 0), "星光兔")).replaceAll(".*剩余：(\\d+).*", "$1"));
        DollDetailsActivity doll = next(() -> item(page(shop, 0), "星光兔").performClick());
        // Once the details load, the buy button's label carries the price.
        until("the price", () -> text(doll.findViewById(R.id.bt_confirm)).equals("立即购买 20余额"));
        toast("购买成功", () -> doll.findViewById(R.id.bt_confirm).performClick());
        assertTrue(doll.isFinishing());
        until("the mall reloaded", () -> text(item(page(shop, 0), "星光兔")).contains("剩余：" + (stock - 1)));

        // Freshly opened screens must show the doll in the first record tab, in the user's pool
        // with its mall source, and the buyer in the pool's record list.
        Activity records = open(MallActivityRecord.class);
        until("the doll record", () -> item(page(records, 0), "星光兔") != null);
        assertTrue(text(item(page(records, 0), "星光兔")).contains("20余额"));

        PoolActivity pool = open(PoolActivity.class);
        RecyclerView mine = pool.findViewById(R.id.recycler_view);
        until("my doll in the pool", () -> item(mine, "星光兔") != null);
        assertTrue(text(item(mine, "星光兔")).contains("来源：商城购买"));
        assertTrue(item(pool.findViewById(R.id.recycler_view_record), "十号甲") != null);
    }

    @Test
    public void aTicketBoughtWithWelfareIntegralReachesTheRecordsAndTheMatchesTicketChoice() {
        login("13800100002");
        // The 20 welfare integral pay for the ticket; the match details open first so they are
        // still alive to offer the ticket after the purchase.
        claim("20积分");
        GameDetailActivity match = start(new Intent(app(), GameDetailActivity.class).putExtra("KEY_INTENT", "1"));
        Activity shop = shop();
        View tickets = tab(shop, 1);
        until("the balances and the tickets", () -> text(tickets.findViewById(R.id.tv_properties_credit)).equals("积分：20")
                && item(tickets, "王者荣耀单人赛门票") != null);
        Activity goods = next(() -> item(tickets, "王者荣耀单人赛门票").performClick());
        assertEquals(com.raltazo.activity.mall.GoodsDetailsActivity.class, goods.getClass());
        RecyclerView specs = goods.findViewById(R.id.rv_goods_details_specs);
        until("the prices", () -> item(specs, "5 张") != null);
        // One ticket costs 10 integral, as the credit falling from 20 to 10 shows, so five would
        // need 50 and are refused with 积分不足.
        item(specs, "5 张").performClick();
        toast("积分不足", () -> goods.findViewById(R.id.btn_goods_details_purchase).performClick());
        item(specs, "1 张").performClick();
        toast("门票购买成功", () -> goods.findViewById(R.id.btn_goods_details_purchase).performClick());
        assertTrue(goods.isFinishing());
        until("the mall reloaded", () -> text(tickets.findViewById(R.id.tv_properties_credit)).equals("积分：10"));

        // the match reloads its tickets after the purchase; a tap before they are back asks to retry
        until("the ticket choice", () -> {
            // Tapping only while no ticket dialog shows keeps the checks from stacking dialogs;
            // dialogItem reads only the latest dialog.
            if (dialogItem("王者荣耀单人赛门票") == null) match.findViewById(R.id.bt_confirm).performClick();
            return dialogItem("王者荣耀单人赛门票") != null;
        });

        // The ticket record sits on the second tab, marked 未使用, and the ticket also appears on the
        // wallet's first page.
        Activity records = open(MallActivityRecord.class);
        View bought = tab(records, 1);
        until("the ticket record", () -> item(bought, "王者荣耀单人赛门票") != null);
        assertTrue(text(item(bought, "王者荣耀单人赛门票")).contains("未使用"));
        Activity wallet = open(WalletActivity.class);
        until("the ticket in the wallet", () -> item(page(wallet, 0), "王者荣耀单人赛门票") != null);
    }

    @Test
    public void diamondTopUpFromBalanceRaisesTheDiamondsAndWeChatPaysNothing() {
        login("13800100012");
        Activity shop = shop();
        View tickets = tab(shop, 1);
        TextView diamonds = tickets.findViewById(R.id.tv_properties_diamond);
        until("the balances", diamonds::hasOnClickListeners); // the layout shows 钻石：0 until they are back
        // The label reads 钻石： followed by the number, so dropping its three leading characters
        // leaves the number: 钻石：12 gives 12.0.
        double before = Double.parseDouble(text(diamonds).substring(3));
        DiamondTopUpActivity topUp = next(diamonds::performClick);
        RecyclerView specs = topUp.findViewById(R.id.rv_diamonds_top_up_specs);
        until("the options", () -> item(specs, "60 钻") != null);
        assertTrue(text(item(specs, "60 钻")).contains("￥6"));

        // The WeChat path ends in 你还没安装微信 and leaves the screen open.
        topUp.findViewById(R.id.arb_payment_method_wechat).performClick();
        toast("你还没安装微信", () -> topUp.findViewById(R.id.btn_purchase).performClick());
        assertFalse(topUp.isFinishing());

        // Paying from the balance succeeds and finishes the screen.
        topUp.findViewById(R.id.arb_payment_method_balance).performClick();
        toast("充值成功!", () -> topUp.findViewById(R.id.btn_purchase).performClick());
        assertTrue(topUp.isFinishing());
        // A new mall screen reads the reloaded balance: 60 diamonds added to 12 expect 钻石：72, with
        // the cast dropping any fraction.
        Activity again = shop();
        TextView now = tab(again, 1).findViewById(R.id.tv_properties_diamond);
        until("the new diamonds", () -> text(now).equals("钻石：" + (long) (before + 60)));
    }

    @Test
    public void cashTopUpIsWeChatOnlyAndNothingButWeChatMarksItPaid() {
        login("13800100003");
        // The assets screen is reached from the Mine tab's property section; its top-up button
        // works only once the header has loaded and set its click listener.
        PropertyFlowActivity assets = next(() -> mine().findViewById(R.id.ll_mine_property_section).performClick());
        until("the assets header", () -> assets.findViewById(R.id.tv_properties_top_up) != null
                && assets.findViewById(R.id.tv_properties_top_up).hasOnClickListeners());
        Activity topUp = next(() -> assets.findViewById(R.id.tv_properties_top_up).performClick());
        assertEquals(com.raltazo.activity.mall.TopUpActivity.class, topUp.getClass());
        ((EditText) topUp.findViewById(R.id.et_top_up_amount)).setText("10");
        // Cash top-up offers only WeChat, which here ends in 你还没安装微信.
        toast("你还没安装微信", () -> topUp.findViewById(R.id.btn_top_up).performClick());

        // An answer that did not come from WeChat: the SDK refuses it and nothing is marked paid.
        Intent forged = new Intent(app(), WXPayEntryActivity.class).putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", 0);
        // Resetting the toasts first lets a null latest toast show that the entry activity
        // displayed none.
        ShadowToast.reset();
        start(forged);
        // settle gives any reply from the entry activity time to arrive before the checks.
        settle();
        assertFalse(topUp.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void integralIsPublishedWithItsFeePreviewBoughtByAnotherUserAndShownInBothRecords() {
        // The seller offers 20 integral for 1 bonus; the buyer, given 1 by welfare, buys it; both
        // users' record screens then show the trade.
        String seller = "13800100004", buyer = "13800100005";
        login(seller);
        claim("20积分");
        Activity shop = shop();
        View market = tab(shop, 2);
        until("my integral", () -> text(market.findViewById(R.id.text_integral)).equals("20"));
        IntegralReleaseActivity release = next(() -> market.findViewById(R.id.text_release).performClick());
        EditText integral = release.findViewById(R.id.edit_integral), bonus = release.findViewById(R.id.edit_bonus);
        // Each check sets the bonus again until the preview shows; a bonus of 1 previews 0.95, so
        // 0.05 goes to the fee.
        until("the fee preview", () -> {
            bonus.setText("1");
            return text(release.findViewById(R.id.text_bonus)).equals("实际到账：0.95赏金");
        });
        bonus.setText("."); // a bonus begun with its point is no number yet
        assertEquals("", text(release.findViewById(R.id.text_bonus)));
        bonus.setText("1");
        // With no integral typed, the toast shows the field's own hint text.
        toast(integral.getHint().toString(), () -> release.findViewById(R.id.bt_confirm).performClick());
        integral.setText("50");
        // 50 is more than the 20 the seller owns.
        toast("积分不足", () -> release.findViewById(R.id.bt_confirm).performClick());
        integral.setText("20");
        toast("发布成功", () -> release.findViewById(R.id.bt_confirm).performClick());
        assertTrue(release.isFinishing());
        // Publishing freezes the offered integral, so the shown integral drops from 20 to 0.
        until("the frozen integral", () -> text(market.findViewById(R.id.text_integral)).equals("0"));
        IntegralReleaseRecordActivity mine = next(() -> market.findViewById(R.id.text_record).performClick());
        until("my offer", () -> item(mine.findViewById(R.id.rv_base_list), "20积分") != null);
        // The offer's record row carries its price of 1 bonus and the 下架 take-down action.
        String offer = text(item(mine.findViewById(R.id.rv_base_list), "20积分"));
        assertTrue(offer, offer.contains("1赏金") && offer.contains("下架"));

        login(buyer);
        claim("1余额");
        Activity shop2 = shop();
        View market2 = tab(shop2, 2);
        // The market row names the seller as U followed by the phone number.
        until("the offer", () -> item(market2, "U" + seller) != null);
        item(market2, "U" + seller).performClick();
        // The confirm dialog states the price and the amount before paying.
        assertEquals("您确定花费1赏金购买20积分？", text(ShadowDialog.getLatestDialog().findViewById(R.id.text_content)));
        toast("购买成功", () -> confirm());
        // After paying 1, the buyer's integral rises to 20, the shown bonus falls to 0, and the
        // sold offer leaves the market.
        until("the new balances", () -> text(market2.findViewById(R.id.text_integral)).equals("20")
                && text(market2.findViewById(R.id.text_bonus)).equals("0"));
        assertTrue(item(market2, "U" + seller) == null);
        Activity records = open(MallActivityRecord.class);
        View bought = tab(records, 2);
        until("the purchase record", () -> item(bought, "20积分") != null);
        assertTrue(text(item(bought, "20积分")).contains("1赏金"));

        // Logged in as the seller again, the offer's record shows 已完成.
        login(seller);
        IntegralReleaseRecordActivity sold = open(IntegralReleaseRecordActivity.class);
        until("the sold offer", () -> item(sold.findViewById(R.id.rv_base_list), "已完成") != null);
    }

    @Test
    public void anActiveOfferCannotBeBoughtByItsSellerAndIsTakenDownWithItsIntegralBack() {
        // The seller offers 15 of 20 integral for 3, leaving 5 unfrozen.
        String seller = "13800100006";
        login(seller);
        claim("20积分");
        Activity shop = shop();
        View market = tab(shop, 2);
        until("my integral", () -> text(market.findViewById(R.id.text_integral)).equals("20"));
        IntegralReleaseActivity release = next(() -> market.findViewById(R.id.text_release).performClick());
        ((EditText) release.findViewById(R.id.edit_integral)).setText("15");
        ((EditText) release.findViewById(R.id.edit_bonus)).setText("3");
        toast("发布成功", () -> release.findViewById(R.id.bt_confirm).performClick());
        until("my offer listed", () -> item(market, "U" + seller) != null);
        item(market, "U" + seller).performClick();
        // Buying one's own offer is refused, and the integral stays at 5.
        toast("不能购买自己发布的积分", () -> confirm());
        assertEquals("5", text(market.findViewById(R.id.text_integral)));

        IntegralReleaseRecordActivity mine = next(() -> market.findViewById(R.id.text_record).performClick());
        RecyclerView list = mine.findViewById(R.id.rv_base_list);
        until("my offer", () -> item(list, "15积分") != null);
        // Taking the offer down marks it 已下架 and returns the 15 frozen integral (5 + 15 = 20), and
        // the offer leaves the market.
        toast("成功下架", () -> item(list, "15积分").findViewById(R.id.text_down).performClick());
        until("taken down", () -> text(item(list, "15积分")).contains("已下架"));
        until("the integral back", () -> text(market.findViewById(R.id.text_integral)).equals("20")
                && item(market, "U" + seller) == null);
        // A second take-down of the same offer, followed by settle, leaves its 已下架 state
        // unchanged.
        item(list, "15积分").findViewById(R.id.text_down).performClick();
        settle();
        assertTrue(text(item(list, "15积分")).contains("已下架"));
    }

    @Test
    public void aPropIsBoughtWithWelfareDiamondsAndShowsInThePropRecords() {
        login("13800100007");
        // Five welfare diamonds are not enough for 复活卡 but enough for 改名卡.
        claim("5钻石");
        Activity shop = shop();
        View props = tab(shop, 3);
        until("my diamonds and the props", () -> text(props.findViewById(R.id.text_diamond)).equals("5")
                && item(props, "复活卡") != null && item(props, "改名卡") != null);
        item(props, "复活卡").performClick();
        toast("钻石不足", () -> confirm());
        // The row lists a VIP price of 4, yet the balance falls from 5 to 0 and the record shows
        // 5钻石, so this user pays 5.
        assertTrue(text(item(props, "改名卡")).contains("VIP价格：4钻石"));
        item(props, "改名卡").performClick();
        assertEquals("您确定购买改名卡？", text(ShadowDialog.getLatestDialog().findViewById(R.id.text_content)));
        toast("购买成功", () -> confirm());
        until("the diamonds spent", () -> text(props.findViewById(R.id.text_diamond)).equals("0"));

        Activity records = open(MallActivityRecord.class);
        View bought = tab(records, 3);
        until("the prop record", () -> item(bought, "改名卡") != null);
        assertTrue(text(item(bought, "改名卡")).contains("5钻石"));
        // The refused 复活卡 leaves no record.
        assertTrue(item(bought, "复活卡") == null);
    }

    @Test
    public void tooLittleMoneyShowsTheServersMessageAndBuysNothing() {
        login("13800100008");
        // EXTRA_KEY 3 opens a doll whose price this fresh user cannot pay.
        DollDetailsActivity doll = start(new Intent(app(), DollDetailsActivity.class).putExtra("EXTRA_KEY", "3"));
        until("the doll", () -> text(doll.findViewById(R.id.bt_confirm)).startsWith("立即购买 "));
        toast("余额不足", () -> doll.findViewById(R.id.bt_confirm).performClick());
        assertFalse(doll.isFinishing());
        DiamondTopUpActivity topUp = open(DiamondTopUpActivity.class);
        // The purchase button is enabled once the options have loaded.
        until("the options", () -> topUp.findViewById(R.id.btn_purchase).isEnabled());
        toast("余额不足", () -> topUp.findViewById(R.id.btn_purchase).performClick());
        assertFalse(topUp.isFinishing());

        // Nothing changed after the refusals: the pool still allows 3 more dolls, the doll records
        // are empty and the diamonds read 0.
        PoolActivity pool = open(PoolActivity.class);
        until("the pool", () -> text(pool.findViewById(R.id.tv_tip)).equals("您最多还可再增养3只玩偶"));
        Activity records = open(MallActivityRecord.class);
        View dolls = page(records, 0);
        // An empty list gives no state to wait on, so settle gives it time to load before the
        // adapter count is read.
        settle();
        assertEquals(0, ((RecyclerView) dolls.findViewById(R.id.rv_base_list)).getAdapter().getItemCount());
        Activity shop = shop();
        View tickets = tab(shop, 1);
        until("the diamonds", () -> text(tickets.findViewById(R.id.tv_properties_diamond)).equals("钻石：0"));
    }

    @Test
    public void thePoolFromTheMineTabShowsTotalsItsRulesAndItsAddTileOpensTheMall() {
        login("13800100009");
        // The Mine tab's pool image opens the pool; a new user has no dolls, so its only tile is
        // the add tile, which opens the MallActivity in activity.mall.
        PoolActivity pool = next(() -> mine().findViewById(R.id.iv_pool).performClick());
        until("the pool", () -> text(pool.findViewById(R.id.tv_tip)).equals("您最多还可再增养3只玩偶"));
        assertEquals("0", text(pool.findViewById(R.id.tv_son)));
        assertFalse(text(pool.findViewById(R.id.tv_doll_total)).isEmpty());
        // The right image opens the rules screen, whose text loads after the screen opens.
        PoolRuleActivity rule = next(() -> pool.findViewById(R.id.image_right).performClick());
        assertEquals("玩法规则", title(rule));
        until("the rules", () -> text(rule.findViewById(R.id.tv_content)).contains("奖金池由玩偶销售额累积"));
        RecyclerView tiles = pool.findViewById(R.id.recycler_view);
        until("the add tile", () -> tiles.getChildCount() == 1);
        Activity shop = next(() -> tiles.getChildAt(0).performClick());
        assertEquals(com.raltazo.activity.mall.MallActivity.class, shop.getClass());
    }

    @Test
    public void theOlderMallScreensOpenWithTheirTitlesAndWork() {
        // The unqualified MallActivity, GoodsDetailsActivity, HistoryPurchaseListActivity and
        // TopUpActivity resolve to classes in this test's own package, com.raltazo.mall, which are
        // the older screens alongside those in activity.mall.
        login("13800100010");
        claim("20积分");
        Activity old = open(MallActivity.class);
        assertEquals("商城", title(old));
        RecyclerView list = old.findViewById(R.id.rv_base_list);
        until("the tickets", () -> item(list, "王者荣耀单人赛门票") != null);
        Activity details = next(() -> item(list, "王者荣耀单人赛门票").performClick());
        assertEquals(com.raltazo.activity.mall.GoodsDetailsActivity.class, details.getClass());
        Activity history = next(() -> old.findViewById(R.id.image_right).performClick());
        assertEquals(HistoryPurchaseListActivity.class, history.getClass());
        assertEquals("购买记录", title(history));

        // The older GoodsDetailsActivity takes the ticket id as an int extra.
        GoodsDetailsActivity goods = start(new Intent(app(), GoodsDetailsActivity.class).putExtra("BUNDLE_KEY_TICKET_ID", 1));
        until("the prices", () -> item(goods.findViewById(R.id.rv_goods_details_specs), "1 张") != null);
        toast("门票购买成功", () -> goods.findViewById(R.id.btn_goods_details_purchase).performClick());
        HistoryPurchaseListActivity bought = open(HistoryPurchaseListActivity.class);
        until("the ticket record", () -> item(bought.findViewById(R.id.rv_base_list), "王者荣耀单人赛门票") != null);

        TopUpActivity topUp = open(TopUpActivity.class);
        assertEquals("充值", title(topUp));
        ((EditText) topUp.findViewById(R.id.et_top_up_amount)).setText("10");
        toast("你还没安装微信", () -> topUp.findViewById(R.id.btn_top_up).performClick());
        // The name is fully qualified because the imported DiamondTopUpActivity is the one in
        // activity.mall.
        com.raltazo.mall.DiamondTopUpActivity diamonds = open(com.raltazo.mall.DiamondTopUpActivity.class);
        assertEquals("钻石充值", title(diamonds));
        until("the options", () -> diamonds.findViewById(R.id.btn_purchase).isEnabled());
        // A user with no balance is refused on this screen too.
        toast("余额不足", () -> diamonds.findViewById(R.id.btn_purchase).performClick());
    }

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts an activity of the given class with no extras.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return start(new Intent(app(), type));
    }

    /** The mall (activity.mall.MallActivity). */
    private static Activity shop() {
        return open(com.raltazo.activity.mall.MallActivity.class);
    }

    /**
     * Taps the confirm button of the latest dialog, which is the one the last row tap opened.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
    }

    /** Claims welfare items by their shown names (e.g. "20积分") in WelfareActivity. */
    private static void claim(String... names) {
        // Items are claimed in the given order; for each one, the helper waits for its row, taps
        // it and expects 领取成功.
        WelfareActivity welfare = open(WelfareActivity.class);
        RecyclerView list = welfare.findViewById(R.id.rv_base_list);
        for (String name : names) {
            until("the welfare " + name, () -> item(list, name) != null);
            toast("领取成功", () -> item(list, name).performClick());
        }
    }

    /** The Mine tab of the main screen, once it shows the user. */
    private static View mine() {
        MainActivity main = open(MainActivity.class);
        // Clearing the queue right after opening the main screen drops any intents it fired on
        // start, so a later next takes only what the tapped view starts.
        shadowOf(app()).clearNextStartedActivities();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("mine");
        // The mall entry gets its click listener once the user info has loaded, which marks the
        // Mine tab as ready.
        until("the Mine tab", () -> main.findViewById(R.id.tv_mine_mall) != null
                && main.findViewById(R.id.tv_mine_mall).hasOnClickListeners());
        // The root view lets callers find any view of the main screen.
        return main.findViewById(R.id.tv_mine_mall).getRootView();
    }

    /** Runs an action and starts the activity it starts. */
    private static <T extends Activity> T next(Runnable action) {
        // Clearing first keeps an intent queued earlier from being taken instead of the one the
        // action starts.
        shadowOf(app()).clearNextStartedActivities();
        action.run();
        return startNext();
    }

    /** Runs an action and waits for the toast it shows. */
    private static void toast(String expected, Runnable action) {
        // Resetting first makes showedToast match only toasts from this action; on a timeout, the
        // message adds the latest toast shown, revealing what appeared instead.
        ShadowToast.reset();
        action.run();
        try {
            until("the toast " + expected, () -> ShadowToast.showedToast(expected));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    private static void until(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each check first advances the main looper by 20 ms, running the posted and delayed
            // callbacks through which the screens respond.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private static void settle() {
        // Thirty rounds advance the looper by 600 ms in all, while the 10 ms sleeps give other
        // threads about 300 ms of real time; this is used where there is no state to wait for.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String title(Activity a) {
        return text(a.findViewById(R.id.text_title));
    }

    /**
     * Joins the tab labels with single spaces, giving 玩偶 门票 积分 道具 for the mall's four tabs.
     */
    private static String tabs(Activity a) {
        TabLayout t = a.findViewById(R.id.tablayout);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < t.getTabCount(); i++) b.append(i == 0 ? "" : " ").append(t.getTabAt(i).getText());
        return b.toString();
    }

    /** Taps the pager tab and returns its page once shown. */
    private static View tab(Activity a, int index) {
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(index).select();
        // Selecting the tab lets the pager create its page; until then the page is null.
        until("the tab " + index, () -> page(a, index) != null);
        return page(a, index);
    }

    private static View page(Activity a, int index) {
        // Pages are looked up by the tag f plus their index, the tag that ViewPager2's
        // FragmentStateAdapter gives a page whose item id is its position.
        androidx.fragment.app.Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("f" + index);
        return f == null ? null : f.getView();
    }

    /** The list row (under root) whose texts contain the given text, or null. */
    private static View item(View root, String text) {
        // The rows of a RecyclerView are its direct children, matched on their joined text; other
        // groups are searched depth first, and the first match wins.
        if (root == null) return null;
        if (root instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) root;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                // A child with no adapter position, such as a row being removed, is skipped.
                if (rv.getChildAdapterPosition(row) != RecyclerView.NO_POSITION && text(row).contains(text)) return row;
            }
            return null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = item(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View dialogItem(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has shown or the latest one is closed.
        return d == null || !d.isShowing() ? null : item(d.getWindow().getDecorView(), text);
    }

    /** All texts shown in a view, joined by spaces. */
    private static String text(View v) {
        // Views that are hidden or gone add nothing, and neither do their children.
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                // Non-empty texts are joined by one space in child order: a row holding 星光兔 and
                // 剩余：5 gives 星光兔 剩余：5.
                if (!t.isEmpty()) b.append(b.length() == 0 ? "" : " ").append(t);
            }
        return b.toString();
    }
}
